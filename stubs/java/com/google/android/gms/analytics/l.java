// Stand-in for Google Play services analytics: HitBuilders.EventBuilder under its obfuscated
// name com.google.android.gms.analytics.l. a(String) = setCategory, b(String) = setAction,
// a(int, String) = setCustomDimension, a() = build.
package com.google.android.gms.analytics;

import java.util.Map;

public class l extends HitBuilder {

    public l() {
        super("event");
    }

    public l a(String category) {
        set("&ec", category);
        return this;
    }

    public l b(String action) {
        set("&ea", action);
        return this;
    }

    public l a(int index, String dimension) {
        set("&cd" + index, dimension);
        return this;
    }

    public Map<String, String> a() {
        return build();
    }
}
