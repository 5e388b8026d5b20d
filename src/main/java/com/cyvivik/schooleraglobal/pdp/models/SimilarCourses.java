/*
 * Carries a list of course records through an Android Parcel. writeToParcel writes the list, and
 * the CREATOR rebuilds it through the Parcel constructor, so both sides must keep the same
 * single-list layout.
 */
package com.cyvivik.schooleraglobal.pdp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

import java.util.ArrayList;

public class SimilarCourses implements Parcelable {

	private ArrayList<CourseInfoRecord> list;



	public SimilarCourses() {
		list = new ArrayList<>();
	}
	public ArrayList<CourseInfoRecord> getList() {
		return list;
	}

	public void setList(ArrayList<CourseInfoRecord> list) {
		this.list = list;
	}

	SimilarCourses(Parcel in) {
		
		// Reads back the list that writeToParcel wrote, resolving element classes with this
		// class's loader.
		list = in.readArrayList(getClass().getClassLoader());
	}

	public static final Creator<SimilarCourses> CREATOR = new Creator<SimilarCourses>() {
		@Override
		public SimilarCourses createFromParcel(Parcel in) {
			return new SimilarCourses(in);
		}

		@Override
		public SimilarCourses[] newArray(int size) {
			return new SimilarCourses[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeList(list);
	}
}
