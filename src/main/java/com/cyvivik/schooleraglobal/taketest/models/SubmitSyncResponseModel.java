package com.cyvivik.schooleraglobal.taketest.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * The answer of /test/saveTestOffline: the id of the test whose result was stored.
 */
public class SubmitSyncResponseModel extends BaseResponse {
    private String test_id;

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }
}
