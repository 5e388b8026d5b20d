#!/usr/bin/env python3
"""Finds the files of src/main/java that do not compile yet and writes them into the pom's
compiler <excludes> (between the BEGIN/END markers). It compiles the tree with javac,
leaves out each file that has an error, and repeats until the rest compiles.
Run after `mvn -q generate-sources` (it needs target/aar-unpacked and target/generated-sources/r).
  build/update-excludes.py          update the pom
  build/update-excludes.py --list   only print what is left out
"""
import glob, os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp_file = 'target/compile-classpath.txt'
subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file,
                '-Dmdep.includeScope=provided'], check=True, stdout=subprocess.DEVNULL)
cp = [p for p in open(cp_file).read().strip().split(':') if p.endswith('.jar')]
cp += glob.glob('target/aar-unpacked/*/classes.jar') + glob.glob('target/aar-unpacked/*/libs/*.jar')
cp = [p for p in cp if 'androidx.test' not in p]
main = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
extra = glob.glob('stubs/java/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True)
left = set(main)
out = tempfile.mkdtemp()
err_re = re.compile(r'^(\S+\.java):\d+: error:', re.M)
while True:
    args = ['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-d', out,
            '-cp', ':'.join(cp)] + sorted(left) + extra
    argfile = os.path.join(out, 'args')
    open(argfile, 'w').write('\n'.join('"%s"' % a for a in args[1:]))
    r = subprocess.run(['javac', '@' + argfile], capture_output=True, text=True)
    bad = {os.path.relpath(f) for f in err_re.findall(r.stderr)}
    outside = [b for b in bad if not b.startswith('src/main/java/')]
    if outside:
        sys.stderr.write(r.stderr[:20000])
        sys.exit('errors outside src/main/java: ' + ', '.join(sorted(outside)[:20]))
    if not bad:
        break
    left -= bad
    print('%d files compile, %d left out' % (len(left), len(main) - len(left)), file=sys.stderr)
excluded = sorted(os.path.relpath(f, 'src/main/java') for f in set(main) - left)
if '--list' in sys.argv:
    print('\n'.join(excluded))
    sys.exit(0)
pom = open('pom.xml').read()
block = ''.join('            <exclude>%s</exclude>\n' % e for e in excluded)
pom = re.sub(r'(<!-- BEGIN excludes[^\n]*\n)(.*?)(\s*<!-- END excludes)', lambda m: m.group(1) + block.rstrip('\n') + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files compile; %d excluded' % (len(left), len(main), len(excluded)))
