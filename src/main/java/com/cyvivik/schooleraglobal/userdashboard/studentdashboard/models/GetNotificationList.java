/*
 * Holds a status flag and a Result_data_Noti payload, which stay false and null until their
 * setters run.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

public class GetNotificationList {
    private boolean status;
    private Result_data_Noti result_data;

    public Result_data_Noti getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data_Noti result_data) {
        this.result_data = result_data;
    }


    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
