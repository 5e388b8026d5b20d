/*
 * Gson target for the renew popup JSON: result_data holds the batch list and status a boolean
 * flag, each filled from the JSON key of the same name.
 */
package com.cyvivik.schooleraglobal.renewpopup.models;

public class RenewResponseModel {
    private Result_data result_data;
    private boolean status;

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
