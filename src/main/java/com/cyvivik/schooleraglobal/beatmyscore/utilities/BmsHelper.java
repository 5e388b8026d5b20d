/*
 * Helpers for the challenge feature: key strings, a dp-to-pixel conversion, builders of request
 * parameter maps from stored user preferences, and a Branch share sheet for a challenge deep link.
 * buildChallengeParams packs the results of a finished test either as a new challenge or as the
 * completion of an existing one, and logs each value except the token. The user name it sends
 * passes through stripPrefix first. shareChallengeLink needs an Activity as its context.
 */
package com.cyvivik.schooleraglobal.beatmyscore.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsQuickTestModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsSubjectModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsUserModel;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.taketest.models.SubmitTestModel;
import com.cyvivik.schooleraglobal.taketest.models.TestResultResponseModel.TestResultModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.SharingHelper.SHARE_WITH;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BmsHelper {

    public static String isFromDeeplinkKey="IS_FROM_DEEPLINK";
    public static String challengerKey="BMS_CHALLENGER";
    public static String challengeIdKey="BMS_CHALLENGE_ID";
    public static String challengerIdKey="BMS_CHALLENGER_ID";
    public static String challengeIdForSharingKey="BMS_CHALLENGE_ID_FOR_SHARING";
    public static String sourceKey="BMS_SOURCE";
    public static String courseIdKey="BMS_COURSE_ID";
    public static String challengeShareUrl="http://www.quizhost.example/quiz/bms?challenger_id=2365779&challenge_id=103&bms_src='share'&test_id=74497&test_name='bmstest'&test_duration=600&no_of_questions=10&chapter_id=275";


    /**
     * Uses the system display density rather than a Context, and the cast truncates toward zero:
     * with density 2.625, 10 dp gives 26.25 and returns 26.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The course id goes out as subjectId. Numbers are turned into text with + "" so every value
     * is a String, which also turns a null token into the text "null".
     */
    public static Map<String, String> buildSubjectParams(Context context, int courseId) {
        Map<String, String> params = new HashMap<>();
        params.put("result", "json");
        params.put("vendorKey", "YOUR_VENDOR_KEY");
        params.put("vendorName", "sample vendor");
        params.put("gradeId", UserPrefs.getGradeId(context));
        params.put("subjectId", courseId + "");
        params.put("userId", UserPrefs.getUserId(context) + "");
        params.put("token", UserPrefs.getToken(context) + "");
        return params;
    }

    // iscompleter: the current user completes an existing challenge; otherwise a new challenge is created
    public static Map<String, String> buildChallengeParams(Context context, BmsUserModel user, BmsSubjectModel subject, BmsQuickTestModel quickTest, AssessmentTestModel generatedTest, SubmitTestModel submitTestModel, TestResultModel testResultModel, boolean iscompleter, int challengeId, int challengerId) {
        // Both modes need generatedTest, testResultModel and submitTestModel. user and subject are
        // read only when a new challenge is created, and challengeId and challengerId only when an
        // existing challenge is completed.
        Map<String, String> params = new HashMap<>();
        // Completing a challenge: the current user is sent as challengeCompleterId, with the
        // challenge and challenger ids supplied by the caller.
        if (iscompleter) {
            params.put("gradeId", UserPrefs.getGradeId(context));
            params.put("testId", generatedTest.getTest_id() + "");
            params.put("chapterId", generatedTest.getChapter_id() + "");
            params.put("challengeId", challengeId + "");
            params.put("challengerId", challengerId + "");
            params.put("challengeCompleterId", UserPrefs.getUserId(context));
            params.put("challengeCompleterName", stripPrefix(UserPrefs.getUserName(context)));
            params.put("token", UserPrefs.getToken(context));
            params.put("marksObtained", testResultModel.getMarksObtained());
            params.put("totalTime", testResultModel.getTotalTimeTaken() + "");
            // The submitted answers are turned into JSON array text with Gson and sent as a single
            // value under questionList.
            Gson gson = new Gson();
            String questionsJsonArray =gson.toJson(submitTestModel.getQuestions2());
            params.put("questionList", questionsJsonArray);
            params.put("source", "bms");

        } else {
            // Creating a challenge: the current user becomes challengerId and the chosen user
            // becomes opponentId, with subject details taken from the subject and test details
            // taken from the generated test.
            params.put("gradeId", UserPrefs.getGradeId(context));
            params.put("challengerId", UserPrefs.getUserId(context));
            params.put("challengerName", stripPrefix(UserPrefs.getUserName(context)));
            params.put("token", UserPrefs.getToken(context));
            params.put("opponentId", user.getUserId() + "");
            params.put("subjectId", subject.getSubjectId() + "");
            params.put("subjectName", subject.getSubjectName() + "");
            params.put("testId", generatedTest.getTest_id() + "");
            params.put("testDuration", generatedTest.getTest_duration() + "");
            params.put("totalQuestions", generatedTest.getTotal_question());
            params.put("chapterId", generatedTest.getChapter_id() + "");
            params.put("source", "bms");
            params.put("marksObtained", testResultModel.getMarksObtained());
            params.put("totalTime", testResultModel.getTotalTimeTaken() + "");
            Gson gson = new Gson();
            String questionsJsonArray =gson.toJson(submitTestModel.getQuestions2());
            params.put("questionList", questionsJsonArray);
        }
        // Logs each parameter at debug level with its key as the log tag, so a value can be found
        // by filtering on the parameter name.
        Set keys = params.keySet();
        Iterator itr = keys.iterator();
        String key;
        while (itr.hasNext()) {
            key = (String) itr.next();
            // the session token is not written to the log
            if ("token".equals(key)) {
                continue;
            }
            Log.d(key, params.get(key));
        }
        return params;

    }

    // drops the first three characters of the stored name
    public static String stripPrefix(String anyString) {
        // A three-character name becomes empty and "abcName" becomes "Name". A name shorter than
        // three characters throws StringIndexOutOfBoundsException, and a null name throws
        // NullPointerException.
        return anyString.substring(3);
    }

    /**
     * Follows the session singleton down to the personal image, so it needs a login result to be
     * present in UserSession.
     */
    public static String getProfileImageUrl(){
        return UserSession.getInstance().getLoginResult().getPersonal().getImage();
    }


    public static void shareChallengeLink(Context context, String title, String desc, String deeplinkUrl) {
        String ogTile;
        ogTile = title;

        // The deep link URL is attached as metadata under the key "deeplink", and the public
        // indexing mode allows the content to be indexed publicly.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setTitle(ogTile)
                .setContentDescription(desc)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata("deeplink", deeplinkUrl);


        // Tags the link with the channel "facebook" and a feature, and sends desktop and Android
        // visitors to the app's store page.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .setFeature("email")
                .addControlParameter("$desktop_url", "https://play.google.com/store/apps/details?id=com.example.app")
                .addControlParameter("$android_url", "https://play.google.com/store/apps/details?id=com.example.app");

        // The sheet shows the title and description, gives the copy and more options system icons,
        // and lists Facebook and email first.
        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(context, title, desc)
                .setCopyUrlStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SHARE_WITH.EMAIL);


        // The cast throws ClassCastException if context is not an Activity. Share events go to
        // BmsBranchCallback, which ignores them.
        branchUniversalObject.showShareSheet((Activity) context, linkProperties, shareSheetStyle, new BmsBranchCallback());
    }
}
