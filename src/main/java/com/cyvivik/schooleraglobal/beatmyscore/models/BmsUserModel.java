/*
 * Describes a user who can be chosen as a challenge opponent (id, image link, name, an extra
 * details text and a selection flag) and passes it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must keep the same order of five values, and CREATOR
 * rebuilds instances from a parcel.
 */
package com.cyvivik.schooleraglobal.beatmyscore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BmsUserModel implements Parcelable{
    private int userId;
    private String userImageUrl;
    private String userName;
    private String extraDetails;
    private boolean isSelected;

    public BmsUserModel() {

    }

    /**
     * Leaves extraDetails null and isSelected false.
     */
    public BmsUserModel(int userId, String userImageUrl, String userName) {
        this.userId = userId;
        this.userImageUrl = userImageUrl;
        this.userName = userName;
    }

    /**
     * Reads an int, three strings and then one byte; any byte other than 0 reads back as selected.
     */
    protected BmsUserModel(Parcel in) {
        userId = in.readInt();
        userImageUrl = in.readString();
        userName = in.readString();
        extraDetails = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<BmsUserModel> CREATOR = new Creator<BmsUserModel>() {
        @Override
        public BmsUserModel createFromParcel(Parcel in) {
            return new BmsUserModel(in);
        }

        @Override
        public BmsUserModel[] newArray(int size) {
            return new BmsUserModel[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The flag is kept only on this object and goes into the parcel as its last value.
     */
    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getExtraDetails() {
        return extraDetails;
    }

    public void setExtraDetails(String extraDetails) {
        this.extraDetails = extraDetails;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(userId);
        parcel.writeString(userImageUrl);
        parcel.writeString(userName);
        parcel.writeString(extraDetails);
        // The flag is stored as a byte, 1 for true and 0 for false, which matches the != 0 test on
        // read.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
