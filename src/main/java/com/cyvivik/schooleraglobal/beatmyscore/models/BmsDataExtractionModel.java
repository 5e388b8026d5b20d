/*
 * Response wrapper that adds one result_data payload, holding subject, user and test lists, to
 * whatever BaseResponse carries.
 */
package com.cyvivik.schooleraglobal.beatmyscore.models;

import com.cyvivik.base.models.BaseResponse;

public class BmsDataExtractionModel extends BaseResponse {

    BmsResultDataModel result_data;
    public BmsResultDataModel getResult_data() {
        return result_data;
    }

    public void setResult_data(BmsResultDataModel result_data) {
        this.result_data = result_data;
    }
}
