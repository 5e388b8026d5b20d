/*
 * Acts on a tapped push notification inside a CyvivikBaseActivity. handleIntent logs a click
 * event, then reads the notification extras. If a type or a deep link is present and no user is
 * logged in, it sends the user to SplashActivity and stops. A non-blank deep link comes next: it
 * goes to DeepLinkHandler and, for general notifications, is marked read on the server while the
 * local unread count is lowered. Otherwise the integer type picks a screen, by starting an
 * activity or by replacing a fragment in the calling activity.
 */
package com.cyvivik.schooleraglobal.gcm.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.SplashActivity;
import com.cyvivik.schooleraglobal.course.fragments.AllFeaturedCourseFragment;
import com.cyvivik.schooleraglobal.course.fragments.CoursesFragment;
import com.cyvivik.schooleraglobal.dashboard.fragments.DiscussionDetailFragment;
import com.cyvivik.schooleraglobal.dashboard.fragments.DiscussionFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.DoubtThreadFragment;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.fragments.MyDownloadTabFragment;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.request.RequestSender;
import com.cyvivik.schooleraglobal.taketest.fragments.AssessmentsFragment;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;

import java.util.HashMap;

public class GcmIntentHandler {
    /**
     * context both hosts fragment replacements and is finished when leaving; only the splash and
     * tutor branches finish it, while the cart branch starts its activity on top.
     */
    public static void handleIntent(Intent intent, CyvivikBaseActivity context) {
        try {

            // Runs before the login check, so clicks are counted even when the user is sent to the
            // splash screen.
            trackNotificationClick(intent);

            // -1 marks a missing type; with no deep link it skips the login check and matches no
            // case, so nothing happens.
            int type = intent.getIntExtra("key_daily_dose_type", -1);
            String gradeId = intent.getStringExtra("key_daily_dose_grade_id");
            String subjectId = intent.getStringExtra("key_daily_dose_subject_id");
            String requestId = intent.getStringExtra("key_request_id");
            String id = intent.getStringExtra("key_id");
            String detailId = intent.getStringExtra("key_detail_id");
            String courseId = intent.getStringExtra("courseId");

            String deeplink = intent.getStringExtra("deeplink");
            String notificationId = intent.getStringExtra("notificationId");

                /*
                 * If not logged in, always go to the splash screen first.
				 */
            if (type != -1 || !StringUtils.isBlank(deeplink)) {
                String userId = UserPrefs.getUserId(context);
                boolean isLoggedIn = UserPrefs.isLoggedIn(context);
                // A blank stored user id counts as logged out even when the login flag is set.
                if (StringUtils.isBlank(userId) || !isLoggedIn) {
                    Intent intent2 = new Intent(context, SplashActivity.class);
                    // If SplashActivity is already in the task, CLEAR_TOP clears the activities
                    // above it instead of stacking a new one.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent2);
                    context.finish();
                    return;
                }
            }

            if (!StringUtils.isBlank(deeplink)) {
                Intent deeplinkIntent = new Intent();
                deeplinkIntent
                        .putExtra("navigate_for_gcm", true);
                Uri data = Uri.parse(deeplink);
                deeplinkIntent.setData(data);
                DeepLinkHandler.handleDeepLink(context, deeplinkIntent);

                // Caught separately so a failure while marking the notification read is only
                // logged and does not undo the navigation already done.
                try {
                    if (intent.getBooleanExtra("is_gcm_general",
                            false)) {
                        final HashMap<String, String> apiCallParams = new HashMap<String, String>();
                        apiCallParams.put("userId",
                                com.cyvivik.base.prefs.UserPrefs.getUserId(context));
                        apiCallParams.put("token",
                                com.cyvivik.base.prefs.UserPrefs.getToken(context));
                        // A blank id is sent as an empty string, so the notification_id parameter
                        // is always present.
                        if (StringUtils.isBlank(notificationId)) {
                            apiCallParams.put("notification_id",
                                    "");
                        } else
                            apiCallParams.put("notification_id",
                                    notificationId);

                        // RequestSender only queues the POST and ignores the reply, so the local
                        // count is lowered without waiting for the server.
                        new RequestSender().postRequest(context,
                                "https://api.server.example:3000/notification/setNotificationAsRead",
                                apiCallParams);

                        int notificationCount = com.cyvivik.base.prefs.UserPrefs.getNotificationCount(
                                context);
                        // The count never goes below zero: a stored 3 becomes 2 and a local
                        // broadcast tells listeners to refresh, while 0 stays 0 and sends nothing.
                        if (notificationCount > 0) {
                            notificationCount--;
                            com.cyvivik.base.prefs.UserPrefs.setNotificationCount(context,
                                    notificationCount);
                            Intent gcmIntent = new Intent(
                                    "action_notification");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(gcmIntent);
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
                // Returning here means a deep link always wins over the type switch, even when a
                // known type is also present.
                return;
            }
            // For example, type 1003 opens AllFeaturedCourseFragment with the course, grade and
            // subject ids, while an unlisted value such as 2 falls to default and does nothing
            // here.
            switch (type) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26: {
                    // Forwards id, request id, the type and is_for_tuition set to true, then
                    // finishes the current activity.
                    Intent intent2 = new Intent(context, TutorBaseActivity.class);

                    intent2.putExtra("key_id", id);
                    intent2.putExtra("key_request_id", requestId);
                    intent2.putExtra("key_daily_dose_type", type);
                    intent2.putExtra("is_for_tuition", true);
                    context.startActivity(intent2);
                    context.finish();

                    break;
                }

                case 31: {
                    context.replaceFragment(new CoursesFragment(), null, false);
                    break;
                }

                case 1001:
                case 1002:
                case 1003:
                case 1010: {
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseId);
                    bundle.putString("key_daily_dose_grade_id", gradeId);
                    bundle.putString("key_daily_dose_subject_id", subjectId);
                    context.replaceFragment(new AllFeaturedCourseFragment(), bundle, false);
                    break;
                }

                case 1005: {

                    Bundle bundle = new Bundle();
                    bundle.putInt("tab_index", 1);
                    context.replaceFragment(new AssessmentsFragment(), bundle, false);
                    break;
                }

                case 1006:
                case 1007: {
                    Bundle bundle = new Bundle();
                    // Types 1006, 1007 and 1008 all pass key_detail_id and differ only in the
                    // fragment that receives it.
                    bundle.putString("key_detail_id", detailId);
                    context.replaceFragment(new DoubtThreadFragment(), bundle, false);
                    break;
                }

                case 1008: {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_detail_id", detailId);
                    context.replaceFragment(new DiscussionDetailFragment(), bundle, false);
                    break;
                }

                case 32: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_is_start_discussion", false);
                    context.replaceFragment(new DiscussionFragment(), bundle, false);
                    break;
                }

                case 1112: {
                    // The only fragment case that passes true as replaceFragment's last argument;
                    // all others pass false.
                    context.replaceFragment(new MyDownloadTabFragment(), null, true);
                    break;
                }

                case 1011: {
                    Intent intent2 = new Intent(context, CyvivikCartActivity.class);
                    context.startActivity(intent2);
                    break;
                }

                default:
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the type to an analytics label: 2, 5, 6 and 7 get their own labels, and every other
     * value, including a missing type, is reported as notification:message. Its own catch keeps a
     * logging failure from stopping navigation.
     */
    private static void trackNotificationClick(Intent intent) {

        try {
            int type = intent.getIntExtra("key_daily_dose_type", -1);
            String title = intent.getStringExtra("messageTitle");

            String notificationType;

            switch (type) {

                case 2:
                    notificationType = "notification:popup";
                    break;

                case 6:
                    notificationType = "funzone:news";
                    break;

                case 7:
                    notificationType = "funzone:videos";
                    break;

                case 5:
                    notificationType = "funzone:funfacts";
                    break;

                default:
                    notificationType = "notification:message";
            }

            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("notification_title", title);
            dataMap.put("notification_type", notificationType);

            StatsUtils.sendEventWithParams("gcm_notification_clicked",
                    dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
