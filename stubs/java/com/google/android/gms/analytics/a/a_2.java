// Stand-in for Google Play services analytics: ecommerce Product under its obfuscated name
// com.google.android.gms.analytics.a.a_2. a(String) = setId, b(String) = setName,
// c(String) = setCategory, a(double) = setPrice.
package com.google.android.gms.analytics.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public a_2 a(String id) {
        params.put("id", id);
        return this;
    }

    public a_2 b(String name) {
        params.put("nm", name);
        return this;
    }

    public a_2 c(String category) {
        params.put("ca", category);
        return this;
    }

    public a_2 a(double price) {
        params.put("pr", String.valueOf(price));
        return this;
    }

    public Map<String, String> params() {
        return new LinkedHashMap<String, String>(params);
    }
}
