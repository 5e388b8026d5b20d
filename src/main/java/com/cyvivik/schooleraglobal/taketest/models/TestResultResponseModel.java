/*
 * Carries a test-result reply. The outer class adds the result_data payload to the BaseResponse it
 * extends, and the nested TestResultModel holds the scores and counts. TestResultModel is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must move the same thirteen fields in the same order, and CREATOR is how the
 * platform rebuilds an instance. Most values are strings, so callers parse counts and marks
 * themselves; only the total duration is an int.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.models.BaseResponse;

public class TestResultResponseModel extends BaseResponse {
    /**
     * This stays null until the setter or a reader fills it; nothing here checks that a result was
     * present.
     */
    private TestResultModel result_data;

    public TestResultModel getResult_data() {
        return result_data;
    }

    public void setResult_data(TestResultModel result_data) {
        this.result_data = result_data;
    }

    public static class TestResultModel implements Parcelable {

        /**
         * The order of these declarations has no effect on parcelling; only the order of the write
         * and read calls below matters.
         */
        private String testId;
        private String testTransId;
        /**
         * This is the only primitive field, so an unset value is 0 rather than null, and it is
         * parcelled with writeInt and readInt, not as a string.
         */
        private int testTotalDuration;
        private String testTotalMarks;
        private String attemptedCount;
        private String unattemptedCount;
        private String correctCount;
        private String incorrectCount;
        private String marksObtained;
        private String testTotalQuestions;
        private String totalTimeTaken;
        private String rank;
        private String total_student;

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

        public int getTestTotalDuration() {
            return testTotalDuration;
        }

        public void setTestTotalDuration(int testTotalDuration) {
            this.testTotalDuration = testTotalDuration;
        }

        public String getAttemptedCount() {
            return attemptedCount;
        }

        public void setAttemptedCount(String attemptedCount) {
            this.attemptedCount = attemptedCount;
        }

        public String getUnattemptedCount() {
            return unattemptedCount;
        }

        public void setUnattemptedCount(String unattemptedCount) {
            this.unattemptedCount = unattemptedCount;
        }

        public String getCorrectCount() {
            return correctCount;
        }

        public void setCorrectCount(String correctCount) {
            this.correctCount = correctCount;
        }

        /**
         * The getter and setter spell InCorrect with a capital C while the field is
         * incorrectCount, so callers must use this spelling.
         */
        public String getInCorrectCount() {
            return incorrectCount;
        }

        public void setInCorrectCount(String incorrectCount) {
            this.incorrectCount = incorrectCount;
        }

        public String getMarksObtained() {
            return marksObtained;
        }

        public void setMarksObtained(String marksObtained) {
            this.marksObtained = marksObtained;
        }

        public String getTestTotalMarks() {
            return testTotalMarks;
        }

        public void setTestTotalMarks(String testTotalMarks) {
            this.testTotalMarks = testTotalMarks;
        }

        public String getTestTotalQuestions() {
            return testTotalQuestions;
        }

        public void setTestTotalQuestions(String testTotalQuestions) {
            this.testTotalQuestions = testTotalQuestions;
        }

        public String getTotalTimeTaken() {
            return totalTimeTaken;
        }

        public void setTotalTimeTaken(String totalTimeTaken) {
            this.totalTimeTaken = totalTimeTaken;
        }

        /**
         * The empty constructor leaves every String field null and the duration 0; the Parcel
         * constructor calls it first.
         */
        public TestResultModel() {

        }

        /**
         * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays; a
         * Parcelable read without this static field fails at runtime.
         */
        public static final Parcelable.Creator<TestResultModel> CREATOR = new Creator<TestResultModel>() {
            @Override public TestResultModel createFromParcel(Parcel in) {
                return new TestResultModel(in);
            }

            @Override public TestResultModel[] newArray(int size) {
                return new TestResultModel[size];
            }
        };

        /**
         * Returning zero declares that the parcel holds no file descriptors.
         */
        @Override public int describeContents() {
            return 0;
        }

        /**
         * Writes each field in a fixed sequence, and writeString accepts null, so unset strings
         * come back as null. A new field has to be added here and in the Parcel constructor at the
         * same position: for example, if it is written after total_student, it must also be read
         * after total_student.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(testId);
            dest.writeString(testTransId);
            dest.writeInt(testTotalDuration);
            dest.writeString(testTotalMarks);
            dest.writeString(attemptedCount);
            dest.writeString(unattemptedCount);
            dest.writeString(correctCount);
            dest.writeString(incorrectCount);
            dest.writeString(marksObtained);
            dest.writeString(testTotalQuestions);
            dest.writeString(totalTimeTaken);
            dest.writeString(rank);
            dest.writeString(total_student);

        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them. If, for example,
         * the correctCount and incorrectCount reads were swapped, each field would receive the
         * other's value.
         */
        public TestResultModel(Parcel in) {
            this();
            this.testId = in.readString();
            this.testTransId = in.readString();
            this.testTotalDuration = in.readInt();
            this.testTotalMarks = in.readString();
            this.attemptedCount = in.readString();
            this.unattemptedCount = in.readString();
            this.correctCount = in.readString();
            this.incorrectCount = in.readString();
            this.marksObtained = in.readString();
            this.testTotalQuestions = in.readString();
            this.totalTimeTaken = in.readString();
            this.rank = in.readString();
            this.total_student = in.readString();

        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getTotal_student() {
            return total_student;
        }

        public void setTotal_student(String total_student) {
            this.total_student = total_student;
        }
    }
}
