/*
 * Response wrapper that adds a result_data payload holding the ad list on top of the common fields
 * inherited from BaseResponse.
 */
package com.cyvivik.schooleraglobal.nativeads.models;

import com.cyvivik.base.models.BaseResponse;

public class AdResponseModel extends BaseResponse {
    private AdResultDataModel result_data;

    public AdResultDataModel getResult_data() {
        return result_data;
    }

    public void setResult_data(AdResultDataModel result_data) {
        this.result_data = result_data;
    }

}
