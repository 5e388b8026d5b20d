// Stand-in for Google Play services analytics: HitBuilders.ExceptionBuilder under its obfuscated
// name com.google.android.gms.analytics.m. a(String) = setDescription, a(boolean) = setFatal,
// a() = build.
package com.google.android.gms.analytics;

import java.util.Map;

public class m extends HitBuilder {

    public m() {
        super("exception");
    }

    public m a(String description) {
        set("&exd", description);
        return this;
    }

    public m a(boolean fatal) {
        set("&exf", fatal ? "1" : "0");
        return this;
    }

    public Map<String, String> a() {
        return build();
    }
}
