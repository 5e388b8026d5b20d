/*
 * Builds a challenge link for the test just completed and hands it to BmsHelper to share, along
 * with a subject and a message. The link carries the current user as challenger, a challenge ID,
 * and the test's id, duration, question count and chapter. All of these are read from the host
 * BMSActivity through the fragment.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;

/**
 * Challenge friends button click listener
 */
class ChallengeFriendsClickListener implements View.OnClickListener {
    final TestCompletedFragment target;
    ChallengeFriendsClickListener(TestCompletedFragment target){
        this.target = target;
    }
    @Override
    public void onClick(View v) {
        int newChallengeId;
        // While isplayingAchallenge is true, the ID comes from the challenger result model;
        // otherwise the activity's challengeIdForSharing is used.
        if (target.bmsActivity.isplayingAchallenge) {
            newChallengeId = target.bmsActivity.challengerDetailsResultDataModel.getNewChallengeIdForSharing();
        } else {
            newChallengeId = target.bmsActivity.challengeIdForSharing;
        }
        // Values are appended as they are, with no encoding, so the single quotes around share and
        // bmstest become part of those parameter values.
        String url = "http://www.quizapp.example/app/bms?"
                + "challenger_id=" + UserPrefs.getUserId(target.bmsActivity.getApplicationContext())
                + "&challenge_id=" + newChallengeId
                + "&bms_src='share'"
                + "&test_id=" + target.bmsActivity.assessmentTestModel.getTest_id() + ""
                + "&test_name='bmstest'"
                + "&test_duration=" + target.bmsActivity.assessmentTestModel.getTest_duration()
                + "&no_of_questions=" + target.bmsActivity.assessmentTestModel.getTotal_question()
                + "&chapter_id=" + target.bmsActivity.assessmentTestModel.getChapter_id();

        String htmlPage = "<a href=\"" + url + "\">Join</a>";
        String dynamicMessage = "Hey there! Take this quiz i just completed and Beat My Score on this cool app Quizly ";
        String subject = "Beat My Score";
        BmsHelper.shareChallengeLink(target.bmsActivity,subject,dynamicMessage,url);
    }
}
