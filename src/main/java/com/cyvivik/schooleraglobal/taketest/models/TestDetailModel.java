/*
 * Holds the per-question state of a test in progress: the question itself, whether it is flagged
 * for review or marked favourite, a status string and the time spent on it. All fields are plain
 * mutable values with no checks, so the meaning of each status is left to the callers.
 */
package com.cyvivik.schooleraglobal.taketest.models;

public class TestDetailModel {

    private QuestionInfoModel questionModel;
    private boolean isReviewLater;
    private boolean isFavourite;
    private String status;
    private int timeSpentInSec;

    /**
     * The accessor names drop the unit, but the backing field is timeSpentInSec, which names
     * seconds as the unit.
     */
    public int getTimeSpent() {
        return timeSpentInSec;
    }

    public void setTimeSpent(int timeSpent) {
        this.timeSpentInSec = timeSpent;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }


    public boolean isReviewLater() {
        return isReviewLater;
    }

    public void setReviewLater(boolean isReviewLater) {
        this.isReviewLater = isReviewLater;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public QuestionInfoModel getQuestionModel() {
        return questionModel;
    }

    public void setQuestionModel(QuestionInfoModel questionModel) {
        this.questionModel = questionModel;
    }
}
