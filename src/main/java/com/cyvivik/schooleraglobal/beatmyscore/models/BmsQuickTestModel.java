/*
 * Describes a quick test offered for a challenge (id, type, name, total marks, question count,
 * time limit, chapter and course) and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that writes and reads the same seven values
 * in the same order, and CREATOR is what Android calls to rebuild an instance from a parcel.
 * chapterId and questions_details are not part of that pair, so a rebuilt copy holds their Java
 * defaults.
 */
package com.cyvivik.schooleraglobal.beatmyscore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BmsQuickTestModel implements Parcelable{

    int testId;
    String testType;
    String testName;
    String testTotalMarks;
    int totalQuestions;
    int totalTimeLimit;
    int chapterId;
    ArrayList<question_details> questions_details;
    String courseName;



    /**
     * Leaves every field at its Java default, for callers that fill the model through setters.
     */
    public BmsQuickTestModel() {

    }

    /**
     * Sets five fields; testTotalMarks, chapterId, courseName and the question list keep their
     * defaults.
     */
    public BmsQuickTestModel(String testName, int testId, String testType, int totalQuestions, int totalTimeLimit) {
        this.testName = testName;
        this.testId = testId;
        this.testType = testType;
        this.totalQuestions = totalQuestions;
        this.totalTimeLimit = totalTimeLimit;
    }

    /**
     * Reads an int, four strings and then two ints, the exact order writeToParcel uses; changing
     * one side without the other shifts every later value.
     */
    protected BmsQuickTestModel(Parcel in) {
        testId = in.readInt();
        testType = in.readString();
        testName = in.readString();
        testTotalMarks = in.readString();
        courseName = in.readString();
        totalQuestions = in.readInt();
        totalTimeLimit = in.readInt();
    }

    /**
     * Android calls this to rebuild single instances and arrays when the parcel is unpacked.
     */
    public static final Creator<BmsQuickTestModel> CREATOR = new Creator<BmsQuickTestModel>() {
        @Override
        public BmsQuickTestModel createFromParcel(Parcel in) {
            return new BmsQuickTestModel(in);
        }

        @Override
        public BmsQuickTestModel[] newArray(int size) {
            return new BmsQuickTestModel[size];
        }
    };



    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getTotalTimeLimit() {
        return totalTimeLimit;
    }

    public void setTotalTimeLimit(int totalTimeLimit) {
        this.totalTimeLimit = totalTimeLimit;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getTestTotalMarks() {
        return testTotalMarks;
    }

    public void setTestTotalMarks(String testTotalMarks) {
        this.testTotalMarks = testTotalMarks;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted; a new field must be added here and in the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(testId);
        parcel.writeString(testType);
        parcel.writeString(testName);
        parcel.writeString(testTotalMarks);
        parcel.writeString(courseName);
        parcel.writeInt(totalQuestions);
        parcel.writeInt(totalTimeLimit);
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing BmsQuickTestModel.
     */
    class question_details{
        int question_id;
        int correct_option;
        int user_option;
        int is_right;
        int question_attempt_status;
    }
}
