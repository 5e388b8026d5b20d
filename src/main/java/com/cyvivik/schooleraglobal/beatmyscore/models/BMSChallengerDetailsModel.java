package com.cyvivik.schooleraglobal.beatmyscore.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * The answer of /bms/submitBms: the challenger's marks, name, picture and answers.
 */
public class BMSChallengerDetailsModel extends BaseResponse {
    private BMSChallengerDetailsResultDataModel result_data;

    public BMSChallengerDetailsResultDataModel getResult_data() {
        return result_data;
    }

    public void setResult_data(BMSChallengerDetailsResultDataModel result_data) {
        this.result_data = result_data;
    }
}
