/*
 * Holds one answer record for a question, with its id, chosen option id, status string, time taken
 * and marks. It is Parcelable so it can move between Android components, and the Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionModel implements Parcelable {

	private String id;
	private String selectedOptionid;
	private String status;
	private int timetaken;
	private int marks;

	/**
	 * Reads id, selectedOptionid, status, timetaken and marks in that order. Changing the order
	 * here or in writeToParcel without the other would shift every later field.
	 */
	public QuestionModel(Parcel in) {
		id = in.readString();
		selectedOptionid = in.readString();
		status = in.readString();
		timetaken = in.readInt();
		marks  = in.readInt();
	}
	/**
	 * Used to build a record field by field with the setters.
	 */
	public QuestionModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSelectedOptionid() {
		return selectedOptionid;
	}

	public void setSelectedOptionid(String selectedOptionid) {
		this.selectedOptionid = selectedOptionid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTimetaken() {
		return timetaken;
	}

	public void setTimetaken(int timetaken) {
		this.timetaken = timetaken;
	}

	public int getMarks() {
		return marks;
	}

	public void setMarks(int marks) {
		this.marks = marks;
	}

	/**
	 * Android uses this to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<QuestionModel> CREATOR = new Parcelable.Creator<QuestionModel>() {
		public QuestionModel createFromParcel(Parcel in) {
			return new QuestionModel(in);
		}

		public QuestionModel[] newArray(int size) {
			return new QuestionModel[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null strings are written as nulls and read back as nulls.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(selectedOptionid);
		dest.writeString(status);
		dest.writeInt(timetaken);
		dest.writeInt(marks);
	}
}
