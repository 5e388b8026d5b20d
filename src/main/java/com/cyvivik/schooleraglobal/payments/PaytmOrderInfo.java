package com.cyvivik.schooleraglobal.payments;

/**
 * One Paytm order: the app's transaction id as order id, the buyer's contact details, the amount
 * and the customer id.
 */
public class PaytmOrderInfo {
    private final String orderId;
    private final String email;
    private final String mobileNumber;
    private final String amount;
    private final String customerId;

    public PaytmOrderInfo(String orderId, String email, String mobileNumber, String amount, String customerId) {
        this.orderId = orderId;
        this.email = email;
        this.mobileNumber = mobileNumber;
        this.amount = amount;
        this.customerId = customerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getCustomerId() {
        return customerId;
    }
}
