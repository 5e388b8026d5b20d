/*
 * Wraps a list of Recommended_tutor so the whole list can travel through an Android Parcel as one
 * object. writeToParcel hands the list to writeList, which parcels each element through that
 * element's own writeToParcel. The Parcel constructor reads the list back with readArrayList,
 * rebuilding each element through its CREATOR.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SelctedTutorListModel implements Parcelable {

    /**
     * The field is public, so code can replace the list directly without going through setNewList.
     */
    public List<Recommended_tutor> newList;

    public List<Recommended_tutor> getNewList() {
        return newList;
    }

    public void setNewList(List<Recommended_tutor> newList) {
        this.newList = newList;
    }

    public static Creator<SelctedTutorListModel> CREATOR = new Creator<SelctedTutorListModel>() {
        @Override
        public SelctedTutorListModel createFromParcel(Parcel source) {
            return new SelctedTutorListModel(source);
        }

        @Override
        public SelctedTutorListModel[] newArray(int size) {
            return new SelctedTutorListModel[size];
        }
    };

    public SelctedTutorListModel(List<Recommended_tutor> newList) {
        this.newList = newList;
    }

    public SelctedTutorListModel(Parcel in) {
        // Recommended_tutor's class loader lets the parceled elements be resolved back into
        // Recommended_tutor objects. A null list, written as -1, reads back as null.
        newList = in.readArrayList(Recommended_tutor.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(newList);
    }
}
