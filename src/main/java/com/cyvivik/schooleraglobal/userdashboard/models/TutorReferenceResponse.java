/*
 * Wraps one TutorReference object in result_data beside the status and message inherited from
 * BaseResponse; nothing else is added.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

public class TutorReferenceResponse extends BaseResponse {

    private TutorReference result_data;

    public TutorReference getResult_data() {
        return result_data;
    }

    public void setResult_data(TutorReference result_data) {
        this.result_data = result_data;
    }

}
