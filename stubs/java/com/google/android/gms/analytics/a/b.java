// Stand-in for Google Play services analytics: ecommerce ProductAction under its obfuscated name
// com.google.android.gms.analytics.a.b. new b(action); b(String) = setTransactionAffiliation,
// a(String) = setTransactionId, a(double) = setTransactionRevenue.
package com.google.android.gms.analytics.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public b(String action) {
        params.put("&pa", action);
    }

    public b b(String affiliation) {
        params.put("&ta", affiliation);
        return this;
    }

    public b a(String transactionId) {
        params.put("&ti", transactionId);
        return this;
    }

    public b a(double revenue) {
        params.put("&tr", String.valueOf(revenue));
        return this;
    }

    public Map<String, String> params() {
        return params;
    }
}
