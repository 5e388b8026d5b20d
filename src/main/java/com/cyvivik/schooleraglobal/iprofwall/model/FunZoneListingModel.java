/*
 * A fun zone page reply: the BaseResponse status plus a result_data object holding the entry list.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import com.cyvivik.base.models.BaseResponse;

public class FunZoneListingModel extends BaseResponse {

    private GcmResultDataModel result_data;

    public GcmResultDataModel getResultData() {
        return result_data;
    }

    public void setResultData(GcmResultDataModel result_data) {
        this.result_data = result_data;
    }
}
