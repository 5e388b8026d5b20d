// Stand-in for Google Play services analytics: com.google.android.gms.analytics.HitBuilders and
// its nested builders. HitBuilder holds the hit's parameters in the order they are set.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {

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

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(params);
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setCustomDimension(int index, String dimension) {
            set("&cd" + index, dimension);
            return this;
        }
    }

    public static class ExceptionBuilder extends HitBuilder {

        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            set("&exd", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            set("&exf", fatal ? "1" : "0");
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        private int products;

        public ScreenViewBuilder() {
            super("screenview");
        }

        /**
         * Unlike the real builder, which keeps the product action and products and writes their
         * keys only in build(), this stub copies them into the hit at once, so a second
         * setProductAction merges with the first rather than replacing it.
         */
        public ScreenViewBuilder setProductAction(com.google.android.gms.analytics.ecommerce.ProductAction productAction) {
            params.putAll(productAction.params());
            return this;
        }

        public ScreenViewBuilder addProduct(com.google.android.gms.analytics.ecommerce.Product product) {
            products++;
            for (Map.Entry<String, String> e : product.params().entrySet()) {
                params.put("&pr" + products + e.getKey(), e.getValue());
            }
            return this;
        }
    }

    public static class TimingBuilder extends HitBuilder {

        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            set("&utc", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            set("&utt", String.valueOf(value));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            set("&utv", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            set("&utl", label);
            return this;
        }
    }
}
