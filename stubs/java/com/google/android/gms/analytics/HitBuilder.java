// Stand-in for Google Play services analytics: the common part of the hit builders
// (HitBuilders.HitBuilder), holding the hit's parameters in the order they are set.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

class HitBuilder {

    final Map<String, String> params = new LinkedHashMap<String, String>();

    HitBuilder(String hitType) {
        params.put("&t", hitType);
    }

    void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    Map<String, String> build() {
        return new LinkedHashMap<String, String>(params);
    }
}
