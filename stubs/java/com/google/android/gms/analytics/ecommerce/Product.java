// Stand-in for Google Play services analytics: com.google.android.gms.analytics.ecommerce.Product.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public Product setId(String id) {
        params.put("id", id);
        return this;
    }

    public Product setName(String name) {
        params.put("nm", name);
        return this;
    }

    public Product setCategory(String category) {
        params.put("ca", category);
        return this;
    }

    public Product setPrice(double price) {
        params.put("pr", String.valueOf(price));
        return this;
    }

    public Map<String, String> params() {
        return new LinkedHashMap<String, String>(params);
    }
}
