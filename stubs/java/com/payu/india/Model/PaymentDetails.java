// Stand-in for the PayU India SDK: com.payu.india.Model.PaymentDetails, one netbanking option:
// a() = getBankName, b() = getBankCode.
package com.payu.india.Model;

public class PaymentDetails {

    private final String bankName;
    private final String bankCode;

    public PaymentDetails(String bankName, String bankCode) {
        this.bankName = bankName;
        this.bankCode = bankCode;
    }

    /** getBankName */
    public String a() {
        return bankName;
    }

    /** getBankCode */
    public String b() {
        return bankCode;
    }
}
