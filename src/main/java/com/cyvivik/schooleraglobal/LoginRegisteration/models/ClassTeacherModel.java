package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;

/**
 * The class teacher of ClassInfoModel; ClassInfoModel writes and reads it inline in its parcel.
 */
public class ClassTeacherModel {

	public ClassTeacherModel(Parcel in) {
	}

	public void writeToParcel(Parcel dest, int flags) {
	}
}
