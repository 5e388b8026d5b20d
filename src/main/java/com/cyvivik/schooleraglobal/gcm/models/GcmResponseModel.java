/*
 * Holds one decoded push: a list of GcmResults items plus the message text, target user id, panel
 * type and flags that GcmIntentService reads to choose a notification path. Gson fills it from the
 * push's JSON by field name. The service then overwrites message, toUserId and panelGcmType from
 * the raw bundle. It is Parcelable so it can travel in an Intent extra to MainActivity.
 */
package com.cyvivik.schooleraglobal.gcm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GcmResponseModel implements Parcelable {

    private String message;
    /**
     * Gson matches JSON keys to field names, so the item array must arrive under the key gcm_dat
     * even though the accessors call it result data.
     */
    private ArrayList<GcmResults> gcm_dat;
    private int panelGcmType;
    private boolean status;
    private String error;
    private String toUserId;
    private boolean isComeFromMessage;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public ArrayList<GcmResults> getResult_data() {
        return gcm_dat;
    }

    public void setResult_data(ArrayList<GcmResults> gcm_dat) {
        this.gcm_dat = gcm_dat;
    }



    public int getPanelGcmType() {
        return panelGcmType;
    }



    public void setPanelGcmType(int panelGcmType) {
        this.panelGcmType = panelGcmType;
    }

    public boolean isComeFromMessage() {
        return isComeFromMessage;
    }

    public void setComeFromMessage(boolean comeFromMessage) {
        isComeFromMessage = comeFromMessage;
    }



    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only message, toUserId and the item list are written, so panelGcmType, status, error and
        // isComeFromMessage come back as 0, false or null after a round trip.
        dest.writeString(this.message);
        dest.writeString(this.toUserId);
        dest.writeTypedList(this.gcm_dat);
    }

    public GcmResponseModel() {
    }

    public GcmResponseModel(Parcel in) {
        // The list must exist before readTypedList fills it, and the reads follow the write order
        // exactly.
        this.gcm_dat = new ArrayList<GcmResults>();
        this.message = in.readString();
        this.toUserId = in.readString();
        in.readTypedList(this.gcm_dat, GcmResults.CREATOR);
    }

    public static final Parcelable.Creator<GcmResponseModel> CREATOR = new Parcelable.Creator<GcmResponseModel>() {
        @Override
        public GcmResponseModel createFromParcel(Parcel source) {
            return new GcmResponseModel(source);
        }

        @Override
        public GcmResponseModel[] newArray(int size) {
            return new GcmResponseModel[size];
        }
    };
}
