/*
 * Parsed reply of the call that opens a transaction. status and message tell whether a transaction
 * was opened, and the nested Result_data carries what a gateway screen needs to start it.
 * landing_page is an int here, while PaymentStatusModel carries it as a string.
 */
package com.cyvivik.schooleraglobal.payments.models;

/**
 * Reply of the payment call that opens a transaction: the new transaction id with its success and
 * failure URLs, and the page to land on once it is paid.
 */
public class PayModel {
    private boolean status;
    private String message;
    /**
     * Held as an int, so a reply without this field leaves it at 0.
     */
    private int landing_page;
    /**
     * This refers to the nested PayModel.Result_data, not to the City or address classes of the
     * same name.
     */
    private Result_data result_data;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLanding_page() {
        return landing_page;
    }

    public void setLanding_page(int landing_page) {
        this.landing_page = landing_page;
    }

    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    /**
     * Gateway inputs for one transaction: txnId identifies it, successUrl and failureUrl are where
     * the gateway reports back, and item_ref names the item for a gateway that takes one.
     */
    public static class Result_data {
        private String txnId;
        private String successUrl;
        private String failureUrl;
        private String udf1;
        private String desc;
        private String item_ref;

        public String getTxnId() {
            return txnId;
        }

        public void setTxnId(String txnId) {
            this.txnId = txnId;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public void setSuccessUrl(String successUrl) {
            this.successUrl = successUrl;
        }

        public String getFailureUrl() {
            return failureUrl;
        }

        public void setFailureUrl(String failureUrl) {
            this.failureUrl = failureUrl;
        }

        public String getudf1() {
            return udf1;
        }

        public void setudf1(String udf1) {
            this.udf1 = udf1;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getItem_ref() {
            return item_ref;
        }

        public void setItem_ref(String item_ref) {
            this.item_ref = item_ref;
        }
    }
}
