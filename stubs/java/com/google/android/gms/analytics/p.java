// Stand-in for Google Play services analytics: HitBuilders.TimingBuilder under its obfuscated
// name com.google.android.gms.analytics.p. b(String) = setCategory, a(long) = setValue,
// a(String) = setVariable, c(String) = setLabel, a() = build.
package com.google.android.gms.analytics;

import java.util.Map;

public class p extends HitBuilder {

    public p() {
        super("timing");
    }

    public p b(String category) {
        set("&utc", category);
        return this;
    }

    public p a(long value) {
        set("&utt", String.valueOf(value));
        return this;
    }

    public p a(String variable) {
        set("&utv", variable);
        return this;
    }

    public p c(String label) {
        set("&utl", label);
        return this;
    }

    public Map<String, String> a() {
        return build();
    }
}
