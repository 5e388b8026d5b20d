/*
 * Rebuilds a BatchData from a Parcel through its Parcel constructor and allocates typed BatchData
 * arrays for Android's Parcelable handling.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BatchDataCreator implements Parcelable.Creator<BatchData> {
    @Override
    public BatchData createFromParcel(Parcel source) {
        return new BatchData(source);
    }

    @Override
    public BatchData[] newArray(int size) {
        return new BatchData[size];
    }
}
