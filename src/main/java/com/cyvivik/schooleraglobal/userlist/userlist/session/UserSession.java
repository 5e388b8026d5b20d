package com.cyvivik.schooleraglobal.userlist.userlist.session;

import android.content.Context;
import android.net.Uri;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel.LoginResultModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.TutorProfileResponseModel;
import com.cyvivik.schooleraglobal.subscription.constansts.SubscriptionType;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The logged-in user: the login result, the tutor profile, the courses and the subscription and
 * trial state. Both results are kept in UserPrefs as JSON, so they survive a restart; init()
 * reads them back.
 */
public class UserSession {

    /**
     * Days left below which a subscription or trial counts as expiring soon.
     */
    private static final int EXPIRY_WARNING_DAYS = 7;

    private static UserSession instance;

    private Context context;
    private LoginResultModel loginResult;
    private TutorProfileResponseModel.Result_data resultData;

    private UserSession(Context context) {
        this.context = context;
        refresh();
    }

    public static void init(Context context) {
        instance = new UserSession(context.getApplicationContext());
    }

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * Reads the stored login result and tutor profile again.
     */
    public void refresh() {
        try {
            Gson gson = new Gson();
            String loginData = UserPrefs.getLoginLostData(context);
            if (!StringUtils.isBlank(loginData)) {
                loginResult = gson.fromJson(loginData, LoginResultModel.class);
            }
            String profileData = UserPrefs.getTutorProfileData(context);
            if (!StringUtils.isBlank(profileData)) {
                resultData = gson.fromJson(profileData, TutorProfileResponseModel.Result_data.class);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public LoginResultModel getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResultModel loginResult) {
        this.loginResult = loginResult;
        UserPrefs.setLoginLostData(context, loginResult == null ? "" : new Gson().toJson(loginResult));
    }

    public TutorProfileResponseModel.Result_data getResultData() {
        return resultData;
    }

    public void setResultData(TutorProfileResponseModel.Result_data resultData) {
        this.resultData = resultData;
        UserPrefs.setTutorProfileData(context, resultData == null ? "" : new Gson().toJson(resultData));
    }

    /**
     * The courses of the login result, or null before login.
     */
    public ArrayList<CourseData> getCourses() {
        return loginResult == null ? null : loginResult.getCourse();
    }

    /**
     * The course saved as the user's preference, else the first course; null when there is none.
     */
    public CourseData getSelectedCourse() {
        ArrayList<CourseData> courses = getCourses();
        if (courses == null || courses.isEmpty()) {
            return null;
        }
        String courseId = UserPrefs.getCourseId(context);
        for (CourseData course : courses) {
            if (course.getCourse_id() != null && course.getCourse_id().equals(courseId)) {
                return course;
            }
        }
        return courses.get(0);
    }

    public String getAppDownloadLink() {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * The invite link of the login result; the app's download link when there is none.
     */
    public Uri getInviteUri() {
        if (loginResult != null && !StringUtils.isBlank(loginResult.getInvite_url())) {
            return Uri.parse(loginResult.getInvite_url());
        }
        return Uri.parse(getAppDownloadLink());
    }

    /**
     * True for a basic, premium or hardware subscription.
     */
    public boolean isSubscribed() {
        if (loginResult == null || StringUtils.isBlank(loginResult.getSubscriptionType())) {
            return false;
        }
        return !SubscriptionType.UNSUBSCRIBE.getSubsriptionType()
                .equalsIgnoreCase(loginResult.getSubscriptionType());
    }

    /**
     * True while a free trial has been taken, is not used up and has days left.
     */
    public boolean isTrialActive() {
        return loginResult != null && loginResult.isFreeTrialTaken() && !loginResult.isTrialConsumed()
                && loginResult.getSubscriptionRemainingDays() > 0;
    }

    /**
     * Paid content is open to a subscriber and during a trial.
     */
    public boolean hasFullAccess() {
        return isSubscribed() || isTrialActive();
    }

    /**
     * The reward points that came with the user's data at login; "0" when none came.
     */
    public String getRewardPoints() {
        return loginResult == null || loginResult.getReward_points() == null ? "0" : loginResult.getReward_points();
    }

    public int getDaysLeft() {
        return loginResult == null ? 0 : loginResult.getSubscriptionRemainingDays();
    }

    public boolean isExpiringSoon() {
        return getDaysLeft() < EXPIRY_WARNING_DAYS;
    }
}
