/*
 * Typed form of the refine response that Gson fills in TeacherActivity, which reads the author
 * list through result_data; status is carried but not read there.
 */
package com.cyvivik.schooleraglobal.newrefine.models;

public class RefineResponseModel {
    private boolean status;
    private Result_data result_data;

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
