package com.cyvivik.schooleraglobal.payments.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * Reply of the payment success and failure calls: the transaction id and the page the app should
 * land on ("1" my courses, "2" tutor home, "3" address list, "4" address form, "5" home after a
 * subscription).
 */
public class PaymentStatusModel extends BaseResponse {
    private String landing_page;
    private String txnid;

    public String getLanding_page() {
        return landing_page;
    }

    public void setLanding_page(String landing_page) {
        this.landing_page = landing_page;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }
}
