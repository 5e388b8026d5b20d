/*
 * Describes one item a user is about to buy: a package id, its subscription id and a type string
 * fixed at construction, plus an optional chapter id, test-series marker and direct-buy flag set
 * afterwards.
 */
package com.cyvivik.schooleraglobal.payments.models;

public class PurchaseInfo {
    /**
     * Candidate values for type; the constructor accepts any string and does not check it against
     * these.
     */
    public static final String TYPE_PACKAGE = "package";
    public static final String TYPE_CHAPTER = "chapter";
    public static final String TYPE_SERVICE = "service";
    String packageId;
    String packageSubscriptionId;
    String type;
    String chapterId;
    String isFromTestSeries;
    boolean isForDirectBuy;

    public PurchaseInfo(String packageId, String packageSubscriptionId, String type) {
        this.packageId = packageId;
        this.packageSubscriptionId = packageSubscriptionId;
        this.type = type;
    }

    /**
     * Writes the same field as setForDirectBuy, so either setter has the same effect.
     */
    public void setIsForDirectBuy(boolean forDirectBuy) {
        isForDirectBuy = forDirectBuy;
    }

    public String getIsFromTestSeries() {
        return isFromTestSeries;
    }

    public void setIsFromTestSeries(String isFromTestSeries) {
        this.isFromTestSeries = isFromTestSeries;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public boolean isForDirectBuy() {
        return isForDirectBuy;
    }

    public void setForDirectBuy(boolean forDirectBuy) {
        isForDirectBuy = forDirectBuy;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageSubscriptionId() {
        return packageSubscriptionId;
    }

    public String getType() {
        return type;
    }
}
