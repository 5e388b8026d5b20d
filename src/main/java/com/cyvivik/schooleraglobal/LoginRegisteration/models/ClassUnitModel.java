/*
 * A Parcelable with no fields: writeToParcel writes nothing and the private constructor reads
 * nothing, so both stay in step. CREATOR therefore always yields an empty instance.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One class unit of ClassInfoModel.
 */
public class ClassUnitModel implements Parcelable {

	private ClassUnitModel(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<ClassUnitModel> CREATOR = new Creator<ClassUnitModel>() {
		@Override
		public ClassUnitModel createFromParcel(Parcel source) {
			return new ClassUnitModel(source);
		}

		@Override
		public ClassUnitModel[] newArray(int size) {
			// The array starts full of nulls for the framework to fill.
			return new ClassUnitModel[size];
		}
	};
}
