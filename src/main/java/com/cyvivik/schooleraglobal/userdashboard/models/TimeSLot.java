/*
 * Holds a time slot with an id, a display name and an availability flag, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor use the same order:
 * id, name, then flag.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSLot implements Parcelable {
    private String preferred_id;
    private String name;
    private boolean is_available;

    public String getPreferred_id() {
        return preferred_id;
    }

    public void setPreferred_id(String preferred_id) {
        this.preferred_id = preferred_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_available() {
        return is_available;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }

    public static Creator<TimeSLot> getCreator() {
        return CREATOR;
    }

    public TimeSLot(Parcel in) {
        preferred_id = in.readString();
        name = in.readString();
        // The flag travels as a byte: writeToParcel writes true as 1 and false as 0, and any
        // non-zero byte reads back as true.
        is_available = in.readByte() != 0;
    }

    public static final Creator<TimeSLot> CREATOR = new Creator<TimeSLot>() {
        @Override
        public TimeSLot createFromParcel(Parcel in) {
            return new TimeSLot(in);
        }

        @Override
        public TimeSLot[] newArray(int size) {
            return new TimeSLot[size];
        }
    };

    public TimeSLot() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(preferred_id);
        dest.writeString(name);
        dest.writeByte((byte) (is_available ? 1 : 0));
    }
}
