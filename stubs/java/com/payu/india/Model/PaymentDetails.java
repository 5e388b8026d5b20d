// Stand-in for the PayU India SDK: com.payu.india.Model.PaymentDetails, one netbanking option
// (bank name and bank code).
package com.payu.india.Model;

public class PaymentDetails {

    private final String bankName;
    private final String bankCode;

    public PaymentDetails(String bankName, String bankCode) {
        this.bankName = bankName;
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
