package com.cyvivik.schooleraglobal.payments;

/**
 * One PayChamp order: the item reference from the server, the price, the app's transaction id
 * and the image shown on the payment page.
 */
public class PaychampOrderInfo {
    private final String itemRef;
    private final double price;
    private final String txnId;
    private final String imageUrl;

    public PaychampOrderInfo(String itemRef, double price, String txnId, String imageUrl) {
        this.itemRef = itemRef;
        this.price = price;
        this.txnId = txnId;
        this.imageUrl = imageUrl;
    }

    public String getItemRef() {
        return itemRef;
    }

    public double getPrice() {
        return price;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
