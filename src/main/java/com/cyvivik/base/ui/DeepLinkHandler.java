/*
 * Routes deep links to screens and keeps the user's grade, category, subcategory and subject ids
 * in preferences. handleDeepLink takes the URI from an intent, saves the four ids from its query
 * when all are present, and then switches on the second path segment to start an activity or show
 * a dialog. handleStoredDeepLink replays a link saved in preferences through that same method. The
 * static currentActivity is set only by handleDeepLink and is read by postPreferences,
 * buildPreferenceParams and the preference response callback. handleDeepLinkUrl only stores ids
 * parsed from path segments and posts nothing.
 */
package com.cyvivik.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.beatmyscore.callbacks.SubscriptionInfoDialog;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.course.activities.AllFeaturedCourseActivity;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.dashboard.activities.DiscussionActivity;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.cyvivik.schooleraglobal.notification.NotificationsActivity;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.subscription.helpers.SubscriptionHelper;
import com.cyvivik.schooleraglobal.taketest.activities.MoreTestsActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;

import java.util.HashMap;
import java.util.List;

public class DeepLinkHandler {

    /**
     * Intent extra key that most routes below set to true.
     */
    public static String fromDeepLinkKey = "is_from_deep_link";
    /**
     * Intent extra key that many routes below set to the value 1.
     */
    public static String backComponentKey = "back_component_name";

    /**
     * The activity from the latest handleDeepLink call. It is null until the first call and
     * afterwards keeps a static reference to that activity. postPreferences, buildPreferenceParams
     * and PreferenceUpdateCallback all read it.
     */
    static Activity currentActivity;

    /**
     * The code chosen by the nested tutor switch and sent as key_daily_dose_type. Because it is
     * static, it keeps the last value between calls.
     */
    private static int dailyDoseType;


    /**
     * Returns handleDeepLink's result for the link stored in preferences, or false when the stored
     * link is blank.
     */
    public static boolean handleStoredDeepLink(FragmentActivity activity) {

        String deeplink = UserPrefs.getPendingDeepLink(activity);
        boolean flag = false;

        if (!StringUtils.isBlank(deeplink)) {
            Uri data = Uri.parse(deeplink);
            // The stored link is cleared before it is handled, so it is consumed once even if
            // handling then fails.
            UserPrefs.setPendingDeepLink(activity, "");
            // The URI is wrapped in a bare intent because handleDeepLink reads its input only
            // through getData.
            Intent intent = new Intent();
            intent.setData(data);
            flag = handleDeepLink(activity, intent);

        }
        return flag;
    }

    /**
     * Starts the screen for the intent's URI and returns true when a route ran. It returns false
     * when the URI is null, when the path has no segments, or when anything throws while routing.
     */
    public static boolean handleDeepLink(FragmentActivity activity, Intent intent) {

        currentActivity = activity;
        boolean flag = false;
        // Clearing the stored link here means that a link handled directly also discards any older
        // pending link.
        UserPrefs.setPendingDeepLink(activity, "");

        try {
            Uri data = intent.getData();
            // Clear the intent's data so the same deep link is not handled again
            intent.setData(null);
            if (data != null) {

                List<String> params = data.getPathSegments();

                // Without path segments there is no route to choose.
                if (params == null || params.size() == 0) {
                    return false;
                }

                // This runs for every link before routing. When grade_id, category_id,
                // sub_category_id and subject_id are all non-blank, they are saved and, since
                // recurring is true, posted to the server. For example,
                // grade_id=5&category_id=2&sub_category_id=7&subject_id=3 saves all four, but if
                // subject_id is absent nothing is saved.
                saveSelectedCategories(data.getQueryParameter("grade_id"),
                        data.getQueryParameter("category_id"), data.getQueryParameter("sub_category_id"),
                        data.getQueryParameter("subject_id"), activity, true);

                Intent in;
                // The route is the second path segment: for the path /app/courses it is courses. A
                // path with only one segment makes get(1) throw, and the catch then returns false.
                String param = params.get(1);


                // Every case that runs to its end sets flag to true, including the default case.
                switch (param) {
                    // Copies the test and challenge query values into extras. An absent parameter
                    // becomes a null extra.
                    case "bms":
                        in = new Intent(activity, BMSActivity.class);
                        in.putExtra("key_test_id", data.getQueryParameter("test_id"));
                        in.putExtra("key_test_duration", data.getQueryParameter("test_duration"));
                        in.putExtra("key_test_name", data.getQueryParameter("test_name"));
                        in.putExtra("key_test_total_ques", data.getQueryParameter("no_of_questions"));
                        in.putExtra("key_test_challenger_id", data.getQueryParameter("challenger_id"));
                        in.putExtra("key_test_challenge_id", data.getQueryParameter("challenge_id"));
                        in.putExtra(BmsHelper.courseIdKey, data.getQueryParameter("chapter_id"));
                        in.putExtra(BmsHelper.isFromDeeplinkKey, true);
                        in.putExtra(BmsHelper.sourceKey, true);
                        in.putExtra(BmsHelper.sourceKey, data.getQueryParameter("bms_src"));
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "subscription":
                        in = new Intent(activity, SubscriptionActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra("isFromSubscription", 4);
                        activity.startActivity(in);
                        flag = true;
                        break;


                    // Both routes show the same dialog. The bundle flag is true only for
                    // trial_ended, so subscription_ended passes false.
                    case "trial_ended":
                    case "subscription_ended":


                        SubscriptionInfoDialog subscription = new SubscriptionInfoDialog();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(SubscriptionHelper.trialEndedKey, "trial_ended".equals(param));
                        subscription.setArguments(bundle);

                        subscription.show(activity.getSupportFragmentManager(), "");
                        flag = true;
                        break;

                    case "my_cart":
                        in = new Intent(activity, CyvivikCartActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "tests":
                        in = new Intent(activity, TestListingActivity.class);

                        // Only a test_category of attempted, in any letter case, selects tab 0.
                        // Any other value, or a missing one, selects tab 1.
                        if ("attempted".equalsIgnoreCase(data.getQueryParameter("test_category"))) {
                            in.putExtra("tab_index", 0);
                        } else {
                            in.putExtra("tab_index", 1);
                        }

                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "test_feature_listing":
                        in = new Intent(activity, TestListingActivityNew.class);
                        in.putExtra("tab_index", 0);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "courses":
                        in = new Intent(activity, CourseListingActivity.class);

                        // Maps course_type joined, feature and purchased to tabs 1, 0 and 2. For
                        // any other or missing type, no tab_index extra is put at all.
                        String type = data.getQueryParameter("course_type");
                        if ("joined".equalsIgnoreCase(type)) {
                            in.putExtra("tab_index", 1);
                        } else if ("feature".equalsIgnoreCase(type)) {
                            in.putExtra("tab_index", 0);
                        } else if ("purchased".equalsIgnoreCase(type)) {
                            in.putExtra("tab_index", 2);
                        }
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    // feature_course, joined_course and purchased_course fix the tab at 0, 1 and
                    // 2. These are the same tabs the courses route picks from course_type.
                    case "feature_course":
                        in = new Intent(activity, CourseListingActivity.class);
                        in.putExtra("tab_index", 0);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "joined_course":
                        in = new Intent(activity, CourseListingActivity.class);
                        in.putExtra("tab_index", 1);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "purchased_course":
                        in = new Intent(activity, CourseListingActivity.class);
                        in.putExtra("tab_index", 2);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    // Both routes open the course detail screen for course_id. Only test_series
                    // adds is_from_test_series.
                    case "test_series":
                    case "course_pdp":
                        String id = data.getQueryParameter("course_id");
                        in = new Intent(activity, CourseDetailActivity.class);
                        in.putExtra("key_override_animation", true);
                        in.putExtra("courseId", id);
                        in.putExtra("extra_is_from_suggested_course", true);
                        in.putExtra("is_from_my_course", false);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);

                        if ("test_series".equals(param)) {
                            in.putExtra("is_from_test_series", true);
                        }

                        activity.startActivity(in);
                        flag = true;
                        break;

                    // joined_test and purchased_test open the new test listing on tabs 1 and 2,
                    // while test_feature_listing uses tab 0.
                    case "joined_test":
                        in = new Intent(activity, TestListingActivityNew.class);
                        in.putExtra("tab_index", 1);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);

                        flag = true;
                        break;

                    case "purchased_test":
                        in = new Intent(activity, TestListingActivityNew.class);
                        in.putExtra("tab_index", 2);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    // course_listing_type and subject_id go into a nested bundle under
                    // key_bundle_to_listing, not into top-level extras. all_test_listing builds
                    // the same shape for the more-tests screen.
                    case "all_courses_listing":
                        String courseListingType = data.getQueryParameter("course_listing_type");
                        Intent intent2 = new Intent(activity, AllFeaturedCourseActivity.class);
                        intent2.putExtra("key_override_animation", true);
                        intent2.putExtra("key_courselisting_type", 123);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("key_id_more_featured", courseListingType);
                        bundle2.putString("subjectId", data.getQueryParameter("subject_id"));
                        intent2.putExtra("key_bundle_to_listing", bundle2);

                        intent2.putExtra(fromDeepLinkKey, true);
                        intent2.putExtra(backComponentKey, 1);
                        activity.startActivity(intent2);
                        flag = true;
                        break;

                    case "all_test_listing":
                        String courseListingType2 = data.getQueryParameter("course_listing_type");
                        Intent intent3 = new Intent(activity, MoreTestsActivity.class);
                        intent3.putExtra("key_override_animation", true);
                        intent3.putExtra("key_courselisting_type", 123);

                        Bundle bundle3 = new Bundle();
                        bundle3.putString("key_id_more_featured", courseListingType2);
                        bundle3.putString("subjectId", data.getQueryParameter("subject_id"));
                        intent3.putExtra("key_bundle_to_listing", bundle3);

                        intent3.putExtra(fromDeepLinkKey, true);
                        intent3.putExtra(backComponentKey, 1);
                        activity.startActivity(intent3);
                        flag = true;
                        break;

                    // test_id and chapter_id must parse as integers: a missing or non-numeric
                    // value makes Integer.valueOf throw, and the catch returns false. The fields
                    // built with "" + value turn a missing no_of_questions or test_duration into
                    // the text null.
                    case "take_test":
                        AssessmentTestModel assessmentTestModel = new AssessmentTestModel();
                        assessmentTestModel.settotal_question("" + data.getQueryParameter("no_of_questions"));
                        assessmentTestModel.setTest_id(Integer.valueOf(data.getQueryParameter("test_id")));
                        assessmentTestModel.setTest_duration("" + data.getQueryParameter("test_duration"));
                        assessmentTestModel.setTest_name(data.getQueryParameter("test_name"));
                        assessmentTestModel.setMarks(data.getQueryParameter("total_marks"));
                        assessmentTestModel.setCourse_name("");
                        assessmentTestModel.setChapter_id(Integer.valueOf(data.getQueryParameter("chapter_id")));

                        TestInstructionFragment.open(activity, assessmentTestModel);
                        flag = true;
                        break;

                    // Seven tutor routes open the tutor screen with the id and request_id query
                    // values, plus a type code chosen per route below.
                    case "request_a_call_back":
                    case "verification_on_hold_because_of_wrong_documents":
                    case "documents_verification_accepted":
                    case "students_looking_for_tuitions_near_by_you":
                    case "incomplete_docs":
                    case "incomplete_profile":
                    case "tutor_listing":
                        String detailId = data.getQueryParameter("id");
                        String requestId = data.getQueryParameter("request_id");

                        // Only students_looking_for_tuitions_near_by_you reaches the default
                        // branch, since every other outer case is named here. For example,
                        // incomplete_docs gives 9.
                        switch (param) {
                            case "tutor_listing":
                                dailyDoseType = 23;
                                break;
                            case "incomplete_profile":
                                dailyDoseType = 8;
                                break;
                            case "incomplete_docs":
                                dailyDoseType = 9;
                                break;
                            case "documents_verification_accepted":
                                dailyDoseType = 10;
                                break;
                            case "verification_on_hold_because_of_wrong_documents":
                                dailyDoseType = 11;
                                break;
                            case "request_a_call_back":
                                dailyDoseType = 18;
                                break;
                            default:
                                // students_looking_for_tuitions_near_by_you: the tutor's home
                                dailyDoseType = 19;
                                break;
                        }

                        in = new Intent(activity, TutorBaseActivity.class);
                        in.putExtra("key_id", detailId);
                        in.putExtra("key_request_id", requestId);
                        in.putExtra("key_daily_dose_type", dailyDoseType);
                        in.putExtra("is_for_tuition", true);
                        activity.startActivity(in);
                        flag = true;

                        break;

                    // Both doubt routes open the doubts screen and pass detail_id together with
                    // the launch_doubt_thread flag.
                    case "doubt_reply":
                    case "doubt_raised":
                        String key_detail_id = data.getQueryParameter("detail_id");
                        in = new Intent(activity, DoubtsActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra("launch_doubt_thread", true);
                        in.putExtra("key_detail_id", key_detail_id);
                        activity.startActivity(in);
                        flag = true;

                        break;

                    // This route opens one discussion by detail_id. The discussion route below
                    // instead opens a course's discussion by course_id and batch_id.
                    case "discussion_started":
                        String detail_id = data.getQueryParameter("detail_id");
                        in = new Intent(activity, DiscussionActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra("launch_discussion_detail", true);
                        in.putExtra("key_detail_id", detail_id);
                        activity.startActivity(in);
                        flag = true;

                        break;

                    case "discussion":
                        String course_id = data.getQueryParameter("course_id");
                        String batch_id = data.getQueryParameter("batch_id");
                        in = new Intent(activity, DiscussionActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra("courseId", course_id);
                        in.putExtra("extra_batch_id", batch_id);
                        activity.startActivity(in);

                        flag = true;
                        break;

                    // Marks preferences as changed, then starts the main screen with CLEAR_TOP and
                    // SINGLE_TOP. If an instance already exists in the task, the activities above
                    // it are finished and that instance is reused.
                    case "cyvivik_wall":
                        in = new Intent(activity, MainActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        UserPrefs.setPreferencesChanged(activity, true);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "tuition_home":
                        in = new Intent(activity, TutorBaseActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        in.putExtra(backComponentKey, 1);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    case "show_notification":
                        in = new Intent(activity, NotificationsActivity.class);
                        in.putExtra(fromDeepLinkKey, true);
                        activity.startActivity(in);
                        flag = true;
                        break;

                    // This route sets no fromDeepLinkKey extra; the preference screen gets its own
                    // deep link flag instead.
                    case "select_preference":
                        in = new Intent(activity, PrefereceActivity.class);
                        in.putExtra(PrefereceActivity.REQUEST_UPDATE_PREFERENCE_THROUGH_DEEPLINK, true);

                        activity.startActivity(in);
                        flag = true;
                        break;

                    // Any unrecognised route falls back to the main screen and still returns true.
                    // A true result therefore does not mean the route was known.
                    default:
                        in = new Intent(activity, MainActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(in);

                        flag = true;
                        break;


                }


            }

        } catch (Exception e) {
            // Any failure, including one thrown by startActivity, makes the method return false.
            // The intent's data has already been cleared by this point.
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }


    // Saves the categories found in the url's path without posting them
    public static void handleDeepLinkUrl(String url) {
        // A blank url does nothing.
        if (!StringUtils.isBlank(url)) {
            Uri data = Uri.parse(url);
            if (data != null) {

                List<String> params = null;
                params = data.getPathSegments();

                if (params == null || params.size() == 0) {
                    return;
                }

                // Needs at least five path segments. For /a/b/5/2/7?subject_id=3, grade 5,
                // category 2, subcategory 7 and subject 3 are saved. Passing recurring as false
                // keeps postPreferences from running.
                if (params.size() > 4) {

                    saveSelectedCategories(params.get(2), params.get(3), params.get(4),
                            data.getQueryParameter("subject_id"), null, false);
                }

            }
        }
    }


    /**
     * Writes the four ids through the application context only when none of them is blank;
     * otherwise nothing is written. With recurring set to true, it also posts them through
     * postPreferences.
     */
    public static void saveSelectedCategories(String gradeId, String catId,
                                              String subCatId, String subId,
                                              Activity activity, boolean recurring) {

        if (!StringUtils.isBlank(gradeId) && !StringUtils.isBlank(catId) && !StringUtils.isBlank(subCatId) && !StringUtils.isBlank(subId)) {

            UserPrefs.setGradeId(gradeId, CyvivikApplication.getAppContext());
            UserPrefs.saveCategoryId(catId, CyvivikApplication.getAppContext());
            UserPrefs.saveSubcategoryId(subCatId, CyvivikApplication.getAppContext());
            UserPrefs.saveSubjectId(subId, CyvivikApplication.getAppContext());
            if (recurring) {
                postPreferences();
            }
        }


    }

    /**
     * Shows a progress dialog on currentActivity, then queues a POST whose response goes to
     * PreferenceUpdateCallback with request code 119, and that callback dismisses the dialog. If
     * currentActivity is neither a BaseActivity nor castable in the else branch, or is null, the
     * thrown exception is only logged and no request is queued.
     */
    static void postPreferences() {

        try {
            if (currentActivity instanceof BaseActivity) {
                ((BaseActivity) currentActivity).showProgressDialog();
            } else {
                ((CyvivikBaseActivity) currentActivity).showProgressDialog();
            }
            String url = "https://api.example:3000/user/setPreference";
            ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                    new StringResponseListener(currentActivity, new PreferenceUpdateCallback(), 119), buildPreferenceParams());
            ((CyvivikApplication) currentActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Builds the POST body from the token, the user id and the four ids, all read back from
     * preferences through currentActivity. The posted values are therefore the ones just saved.
     */
    private static HashMap<String, String> buildPreferenceParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserPrefs.getToken(currentActivity));
        map.put("userId", UserPrefs.getUserId(currentActivity));
        map.put("gradeId", UserPrefs.getGradeId(currentActivity));
        map.put("subjectId", UserPrefs.getSubjectId(currentActivity));
        map.put("categoryId", UserPrefs.getCategoryId(currentActivity));
        map.put("subcategoryId", UserPrefs.getSubcategoryId(currentActivity));
        return map;
    }

}
