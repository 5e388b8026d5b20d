/*
 * Carries a response with a message, a status flag and a Result_data holding courses; each field
 * is set separately through its setter and starts as null, null and false.
 */
package com.cyvivik.schooleraglobal.batchunjoin.model;

public class UnjoinModel {
    private String message;

    private Result_data result_data;

    private boolean status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
