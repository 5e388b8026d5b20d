// Stand-in for Google Play services analytics: HitBuilders.ScreenViewBuilder under its obfuscated
// name com.google.android.gms.analytics.o. a(a.b) = setProductAction, a(a.a_2) = addProduct,
// a() = build.
package com.google.android.gms.analytics;

import java.util.Map;

public class o extends HitBuilder {

    private int products;

    public o() {
        super("screenview");
    }

    public o a(com.google.android.gms.analytics.a.b productAction) {
        params.putAll(productAction.params());
        return this;
    }

    public o a(com.google.android.gms.analytics.a.a_2 product) {
        products++;
        for (Map.Entry<String, String> e : product.params().entrySet()) {
            params.put("&pr" + products + e.getKey(), e.getValue());
        }
        return this;
    }

    public Map<String, String> a() {
        return build();
    }
}
