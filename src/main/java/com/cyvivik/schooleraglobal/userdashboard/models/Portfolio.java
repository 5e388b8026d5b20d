/*
 * Carries one portfolio item (id, description, file path and file type) through Android parcels.
 * writeToParcel and the Parcel constructor must handle the four strings in the same order, and the
 * platform rebuilds items and arrays through CREATOR.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a tutor's portfolio: an uploaded file (image, document, audio or video) with its
 * description.
 */
public class Portfolio implements Parcelable {
    private String id;
    private String description;
    private String file_path;
    private String file_type;

    /**
     * The four reads follow writeToParcel's order exactly, so a new field has to go at the same
     * position in both methods.
     */
    public Portfolio(Parcel in) {
        id = in.readString();
        description = in.readString();
        file_path = in.readString();
        file_type = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_type() {
        return file_type;
    }

    public static final Parcelable.Creator<Portfolio> CREATOR = new Parcelable.Creator<Portfolio>() {
        public Portfolio createFromParcel(Parcel in) {
            return new Portfolio(in);
        }

        public Portfolio[] newArray(int size) {
            return new Portfolio[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(file_path);
        dest.writeString(file_type);
    }
}
