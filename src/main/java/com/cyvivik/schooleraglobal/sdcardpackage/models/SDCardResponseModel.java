/*
 * Response model that adds to BaseResponse a flag for whether an SD card is available and an
 * activation message, each with a plain getter and setter.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.models;

import com.cyvivik.base.models.BaseResponse;

public class SDCardResponseModel extends BaseResponse {

    private boolean sd_card_available;
    private String activationMsg;

    public boolean isSd_card_available() {
        return sd_card_available;
    }

    public void setSd_card_available(boolean sd_card_available) {
        this.sd_card_available = sd_card_available;
    }

    public String getActivationMsg() {
        return activationMsg;
    }

    public void setActivationMsg(String activationMsg) {
        this.activationMsg = activationMsg;
    }

}
