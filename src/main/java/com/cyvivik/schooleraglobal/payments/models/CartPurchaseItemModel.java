package com.cyvivik.schooleraglobal.payments.models;

import java.io.Serializable;

/**
 * One line of the cart: a package (or a chapter of it) at one price and validity. It is parsed
 * from the cart list response and also built locally for express checkout, where it travels as
 * the "cart_purchase_item_model" extra. Costs arrive as strings.
 */
public class CartPurchaseItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String package_id;
    private String package_subscription_id;
    private String package_type;
    private String package_name;
    private String hardware_name;
    private String duration;
    private String subscription_cost;
    private String actual_subscription_cost;
    private String discount_percentage;
    /** Empty for a whole package: only a chapter purchase names its chapter. */
    private String chapterId = "";
    /** Empty unless the package is a test series. */
    private String is_from_test_series = "";

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_subscription_id() {
        return package_subscription_id;
    }

    public void setPackage_subscription_id(String package_subscription_id) {
        this.package_subscription_id = package_subscription_id;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getHardware_name() {
        return hardware_name;
    }

    public void setHardware_name(String hardware_name) {
        this.hardware_name = hardware_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The price to pay, in whole rupees. A null or unparseable cost yields 0; a decimal cost is
     * rounded.
     */
    public int getSubscription_cost() {
        int cost = 0;
        try {
            cost = Math.round(Float.parseFloat(subscription_cost));
        } catch (Exception e) {
        }
        return cost;
    }

    public void setSubscription_cost(String subscription_cost) {
        this.subscription_cost = subscription_cost;
    }

    public String getActual_subscription_cost() {
        return actual_subscription_cost;
    }

    public void setActual_subscription_cost(String actual_subscription_cost) {
        this.actual_subscription_cost = actual_subscription_cost;
    }

    public String getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(String discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getIs_from_test_series() {
        return is_from_test_series;
    }

    public void setIs_from_test_series(String is_from_test_series) {
        this.is_from_test_series = is_from_test_series;
    }
}
