/*
 * Holds one challenger's side of a challenge: their marks, user id, name, image link, the
 * per-question details of their test and an id kept for sharing a new challenge. Every field is
 * set and read through plain accessors with no checks, so an unset int reads 0 and an unset
 * reference reads null. Because the class is Serializable, an instance can be written whole with
 * Java serialization, which also walks the question list and each of its elements.
 */
package com.cyvivik.schooleraglobal.beatmyscore.models;

import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BMSChallengerDetailsResultDataModel implements Serializable{
            private int challengerMarks;
            private int challengerUserId;
            private String challengerUserName,challengerImageURL;
            /**
             * The getter hands back this same list rather than a copy, so changes a caller makes
             * to it show up here.
             */
            private ArrayList<QuestionInfoModel> challengerTestDetails;
            private int newChallengeIdForSharing;

            public int getChallengerMarks() {
                return challengerMarks;
            }

            public void setChallengerMarks(int challengerMarks) {
                this.challengerMarks = challengerMarks;
            }

            public ArrayList<QuestionInfoModel> getChallengerTestDetails() {
                return challengerTestDetails;
            }

            public void setChallengerTestDetails(ArrayList<QuestionInfoModel> challengerTestDetails) {
                this.challengerTestDetails = challengerTestDetails;
            }

            public int getChallengerUserId() {
                return challengerUserId;
            }

            public void setChallengerUserId(int challengerUserId) {
                this.challengerUserId = challengerUserId;
            }

            public String getChallengerUserName() {
                return challengerUserName;
            }

            public void setChallengerUserName(String challengerUserName) {
                this.challengerUserName = challengerUserName;
            }

            public String getChallengerImageURL() {
                return challengerImageURL;
            }

            public void setChallengerImageURL(String challengerImageURL) {
                this.challengerImageURL = challengerImageURL;
            }

    public int getNewChallengeIdForSharing() {
        return newChallengeIdForSharing;
    }

    public void setNewChallengeIdForSharing(int newChallengeIdForSharing) {
        this.newChallengeIdForSharing = newChallengeIdForSharing;
    }
}
