#!/usr/bin/env bash
# Compiles the whole tree (excludes ignored) into a private temp folder, so that several people
# can check at once without touching target/. Runs aapt first into the same temp folder.
# Needs one `mvn -q generate-sources` (or build/prepare-android.sh) run before, for the AARs.
#   build/check.sh [ERRFILE]   prints the error count; errors go to ERRFILE (default /tmp/check-$$.txt)
set -uo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
W="$(mktemp -d)"
ERR="${1:-/tmp/check-$$.txt}"
RES_ARGS=(); PKGS=()
for dir in "$T"/aar-unpacked/*; do
  case "$(basename "$dir")" in androidx.test.*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
PKGS+=(com.calrador.android)
mkdir -p "$W/r" "$W/out"
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$W/r" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" > "$ERR" 2>&1; then
  echo "aapt failed: see $ERR"; rm -rf "$W"; exit 1
fi
CP="$(cat "$T/compile-classpath.txt"):$(ls "$T"/aar-unpacked/*/classes.jar "$T"/aar-unpacked/*/libs/*.jar 2>/dev/null | grep -v androidx.test | tr '\n' ':')"
{ find src/main/java stubs/java -name '*.java' 2>/dev/null; find "$W/r" -name '*.java'; } > "$W/files"
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$W/out" -cp "$CP" @"$W/files" > "$ERR" 2>&1
echo "$(grep -c ': error:' "$ERR") errors in $(grep ': error:' "$ERR" | cut -d: -f1 | sort -u | wc -l) files; details in $ERR"
rm -rf "$W"
