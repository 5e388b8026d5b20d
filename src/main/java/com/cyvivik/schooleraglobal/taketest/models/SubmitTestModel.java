/*
 * Collects a finished test's ids, summary counts, total time, marks and per-question data, and is
 * Parcelable so it can move between Android components. Only the two ids and six counters go
 * through the Parcel, in the same order on both sides. Both question lists are left out, so a copy
 * rebuilt from a Parcel has them null.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubmitTestModel implements Parcelable {
	
	private String testId;
	private String testTransId;
	/**
	 * Full question objects, kept in memory only and never written to the Parcel.
	 */
	private ArrayList<QuestionInfoModel> questions2; 
	/**
	 * Per-question answer records, also not written to the Parcel even though QuestionModel is
	 * Parcelable.
	 */
	private  ArrayList<QuestionModel> questions;
	private  int totalTimeTaken;
	private  int attemptedCount;
	private  int unattemptedCount;
	private  int correctCount;
	private  int inCorrectCount;
	private  int marksObtained;
	
	
	/**
	 * Reads testId, testTransId, totalTimeTaken, attemptedCount, unattemptedCount, correctCount,
	 * inCorrectCount and marksObtained, matching writeToParcel, and leaves both lists null.
	 */
	public SubmitTestModel(Parcel in) {
		testId = in.readString();
		testTransId = in.readString();
		totalTimeTaken = in.readInt();
		attemptedCount = in.readInt();
		unattemptedCount = in.readInt();
		correctCount = in.readInt();
		inCorrectCount  = in.readInt();
		marksObtained  = in.readInt();
	}
	/**
	 * Used to build a submission with the setters.
	 */
	public SubmitTestModel() {
	}
	
	public String getTestId() {
		return testId;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
	public String getTestTransId() {
		return testTransId;
	}
	public void setTestTransId(String testTransId) {
		this.testTransId = testTransId;
	}
	public int getTotalTimeTaken() {
		return totalTimeTaken;
	}
	public void setTotalTimeTaken(int totalTimeTaken) {
		this.totalTimeTaken = totalTimeTaken;
	}
	public int getAttemptedCount() {
		return attemptedCount;
	}
	public void setAttemptedCount(int attemptedCount) {
		this.attemptedCount = attemptedCount;
	}
	public int getUnattemptedCount() {
		return unattemptedCount;
	}
	public void setUnattemptedCount(int unattemptedCount) {
		this.unattemptedCount = unattemptedCount;
	}
	public int getCorrectCount() {
		return correctCount;
	}
	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}
	public int getInCorrectCount() {
		return inCorrectCount;
	}
	public void setInCorrectCount(int inCorrectCount) {
		this.inCorrectCount = inCorrectCount;
	}
	public int getMarksObtained() {
		return marksObtained;
	}
	public void setMarksObtained(int marksObtained) {
		this.marksObtained = marksObtained;
	}
	public ArrayList<QuestionInfoModel> getQuestions2() {
		return questions2;
	}
	public void setQuestions2(ArrayList<QuestionInfoModel> questions2) {
		this.questions2 = questions2;
	}
	public ArrayList<QuestionModel> getQuestions() {
		return questions;
	}
	public void setQuestions(ArrayList<QuestionModel> questions) {
		this.questions = questions;
	}







	/**
	 * Android uses this to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<SubmitTestModel> CREATOR = new Parcelable.Creator<SubmitTestModel>() {
		public SubmitTestModel createFromParcel(Parcel in) {
			return new SubmitTestModel(in);
		}

		public SubmitTestModel[] newArray(int size) {
			return new SubmitTestModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument arg1 is not read. A new field must be added at the same position here and
	 * in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(testId);
		dest.writeString(testTransId);
		dest.writeInt(totalTimeTaken);
		dest.writeInt(attemptedCount);
		dest.writeInt(unattemptedCount);
		dest.writeInt(correctCount);
		dest.writeInt(inCorrectCount);
		dest.writeInt(marksObtained);
	}
}
