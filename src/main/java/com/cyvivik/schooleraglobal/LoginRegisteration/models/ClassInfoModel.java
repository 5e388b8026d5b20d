/*
 * Holds a class's teacher and its units and carries them between components as a Parcelable. A
 * leading marker says whether teacher data follows, and then the unit list is written as a typed
 * list and read back into the preset empty list.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClassInfoModel implements Parcelable {


	private ClassTeacherModel class_teacher;
	/**
	 * Starts as an empty list so the Parcel constructor can read units straight into it.
	 */
	private ArrayList<ClassUnitModel> class_unit = new ArrayList<>();

	public ClassTeacherModel getClass_teacher() {
		return class_teacher;
	}

	public void setClass_teacher(ClassTeacherModel class_teacher) {
		this.class_teacher = class_teacher;
	}

	public ArrayList<ClassUnitModel> getClass_unit() {
		return class_unit;
	}

	public void setClass_unit(ArrayList<ClassUnitModel> class_unit) {
		this.class_unit = class_unit;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (this.class_teacher == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeInt(1);
			this.class_teacher.writeToParcel(dest, flags);
		}
		dest.writeTypedList(this.class_unit);
	}

	private ClassInfoModel() {
	}

	public ClassInfoModel(Parcel in) {
		this();
		// Only a marker of 1 means teacher data follows; otherwise class_teacher stays null.
		if (in.readByte() == 1)
			this.class_teacher = new ClassTeacherModel(in);

		in.readTypedList(this.class_unit, ClassUnitModel.CREATOR);
	}

	public static final Creator<ClassInfoModel> CREATOR = new ClassInfoModelCreator();
}
