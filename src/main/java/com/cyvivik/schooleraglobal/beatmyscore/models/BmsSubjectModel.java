/*
 * Holds one Beat My Score subject so it can pass through a Parcel, for example in a Bundle. The
 * CREATOR rebuilds each instance through the Parcel constructor, which reads back the three fields
 * writeToParcel wrote. A subject built with the two-argument constructor starts unselected.
 */
package com.cyvivik.schooleraglobal.beatmyscore.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject offered for Beat My Score. The parcel read and write order must match: subjectId,
 * subjectName, isSelected.
 */
public class BmsSubjectModel implements Parcelable {
    private int subjectId;
    private String subjectName;
    /**
     * Set through setIsSelected and carried in the parcel, so a rebuilt subject keeps its
     * selection.
     */
    private boolean isSelected;

    public BmsSubjectModel() {

    }

    public BmsSubjectModel(int subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    protected BmsSubjectModel(Parcel in) {
        subjectId = in.readInt();
        subjectName = in.readString();
        // A non-zero byte reads as true, which matches the 1 or 0 writeToParcel stores.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<BmsSubjectModel> CREATOR = new Creator<BmsSubjectModel>() {
        @Override
        public BmsSubjectModel createFromParcel(Parcel in) {
            return new BmsSubjectModel(in);
        }

        @Override
        public BmsSubjectModel[] newArray(int size) {
            return new BmsSubjectModel[size];
        }
    };

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subjectId);
        dest.writeString(subjectName);
        // A Parcel of this kind has no boolean slot here, so the flag goes in as one byte: 1 for
        // true, 0 for false.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
