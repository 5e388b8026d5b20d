/*
 * Rebuilds a ClassInfoModel from a Parcel through its public Parcel constructor, since the
 * no-argument constructor is private, and allocates typed arrays.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ClassInfoModelCreator implements Parcelable.Creator<ClassInfoModel> {
    @Override
    public ClassInfoModel createFromParcel(Parcel source) {
        return new ClassInfoModel(source);
    }

    @Override
    public ClassInfoModel[] newArray(int size) {
        return new ClassInfoModel[size];
    }
}
