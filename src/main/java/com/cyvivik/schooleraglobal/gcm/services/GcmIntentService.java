/*
 * Receives GCM pushes and turns each one into a system notification. Pushes are dropped while no
 * user is logged in or notifications are off. Otherwise the result_data JSON is decoded into a
 * GcmResponseModel, and message, target user and panel type are then overlaid from the bundle.
 * Pushes flagged isComeFromMessage bump the unread counter and go to showNotification; all others
 * go to dispatchPanelNotification, which hands display to NotificationHelper. Exceptions are
 * caught and printed, so a malformed push shows nothing.
 */
package com.cyvivik.schooleraglobal.gcm.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.cyvivik.schooleraglobal.gcm.activities.GcmDialogActivity;
import com.cyvivik.schooleraglobal.gcm.models.GcmResponseModel;
import com.cyvivik.schooleraglobal.gcm.models.GcmResults;
import com.cyvivik.schooleraglobal.gcm.notification.NotificationHelper;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.Random;

public class GcmIntentService extends GcmListenerService {
    private NotificationManager notificationManager;
    /**
     * Picked per push in onMessageReceived and used by showNotification both as the notification
     * id and as the PendingIntent request code, so separate pushes get separate notifications and
     * tap Intents unless two draws collide.
     */
    private int notificationId;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {

            Random generator = new Random();
            // nextInt(8999) yields 0 to 8998, so ids fall in 1000 to 9998; for example, a draw of
            // 42 gives 1042.
            notificationId = generator.nextInt(9999 - 1000) + 1000;  // Start at 1000

            // Pushes that arrive while no user is logged in, or while notifications are switched
            // off in Settings, are dropped here.
            if (UserPrefs.isLoggedIn(CyvivikApplication.getAppContext())
                    && UserPrefs.isNotificationEnabled(CyvivikApplication.getAppContext())) {

                if (!data.isEmpty()) {

                    final String gcmJsonObject = data.getString("result_data");
                    final String toUserId = data.getString("toUserId");
                    final String message = data.getString("message");
                    final String panelGcmType = data.getString("panelGcmType");

                    Gson gcmJson = new Gson();

                    GcmResponseModel gcmResponseModel = null;

                    // Gson returns null for a null or empty JSON string, which makes the next line
                    // throw, and the outer catch then drops the push.
                    gcmResponseModel = gcmJson.fromJson(gcmJsonObject, GcmResponseModel.class);
                    // Integer.parseInt throws on a missing or non-numeric panelGcmType, which
                    // likewise drops the push; these three bundle values replace whatever the JSON
                    // held for the same fields.
                    gcmResponseModel.setPanelGcmType(Integer.parseInt(panelGcmType));
                    gcmResponseModel.setMessage(message);
                    gcmResponseModel.setToUserId(toUserId);

                    if (gcmResponseModel.isComeFromMessage()) {
                        notifyNotificationReceived();
                        showNotification(gcmResponseModel);
                    } else {
                        dispatchPanelNotification(gcmResponseModel);
                    }

                    Log.i("GCM Demo", "Received: " + data.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments the stored unread count, then broadcasts action_notification through
     * LocalBroadcastManager. A failure while updating the count is printed and the broadcast is
     * still sent. Example: a stored count of 4 becomes 5.
     */
    private void notifyNotificationReceived() {
        try {
            int unreadCount = UserPrefs.getNotificationCount(getBaseContext());
            ++unreadCount;
            UserPrefs.setNotificationCount(getBaseContext(), unreadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("action_notification");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Builds the tap Intent from the first result item and the panel type, then hands both to
     * NotificationHelper. Listed types open MainActivity, type 3 opens GcmDialogActivity, and any
     * other type leaves pendingIntent null. An empty result list throws at the first get(0).
     */
    private void dispatchPanelNotification(GcmResponseModel gcmResponseModel) {
        PendingIntent pendingIntent = null;
        Intent dialogIntent = null;

        int gcmType = gcmResponseModel.getPanelGcmType();

        switch (gcmType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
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
            case 26:
            case 28:
            case 31:
            case 32:
            case 1001:
            case 1002:
            case 1003:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1010:
            case 1011: {
                CyvivikApplication.setOfflineMode(false);
                Intent gcmIntent = new Intent(getBaseContext(), MainActivity.class);

                gcmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Feature notifications also bump the unread count and mark the Intent with
                // is_gcm_general.
                if ("featureNotification".equalsIgnoreCase(gcmResponseModel.getResult_data().get(0).getType_name())){
                    notifyNotificationReceived();
                    gcmIntent.putExtra("is_gcm_general",true);
                }
                // Type 1 only opens the app; every other type here is passed on as
                // key_daily_dose_type, so type 12 gives key_daily_dose_type=12.
                if (gcmType == 1){
                    gcmIntent.putExtra("isOpenAppOnly", true);
                } else {
                    gcmIntent.putExtra("key_daily_dose_type", gcmType);
                }
                gcmIntent.putExtra("deeplink", gcmResponseModel.getResult_data().get(0).getDeeplink());
                gcmIntent.putExtra("notificationId", gcmResponseModel.getResult_data().get(0).getNotificationId());
                gcmIntent.putExtra("messageTitle", gcmResponseModel.getResult_data().get(0).getMessageTitle());
                gcmIntent.putExtra("messageDetails", gcmResponseModel.getResult_data().get(0).getMessageDetails());
                String subjectId = gcmResponseModel.getResult_data().get(0).getSubject_id();
                String gradeId = gcmResponseModel.getResult_data().get(0).getGrade_id();
                String requestId = gcmResponseModel.getResult_data().get(0).getRequestId();
                String detailId = gcmResponseModel.getResult_data().get(0).getId();
                int testId = gcmResponseModel.getResult_data().get(0).getTest_id();
                String itemId = gcmResponseModel.getResult_data().get(0).getDetail_id();
                // The int becomes text such as "0", which is never blank, so key_test_id is added
                // on every push in this branch.
                if (!StringUtils.isBlank("" + testId)) {
                    gcmIntent.putExtra("key_test_id", testId);
                }
                // Blank string ids are left out, so the receiver sees no extra rather than an
                // empty value.
                if (!StringUtils.isBlank(gradeId)) {
                    gcmIntent.putExtra("key_daily_dose_grade_id", gradeId);
                }
                if (!StringUtils.isBlank(subjectId)) {
                    gcmIntent.putExtra("key_daily_dose_subject_id", subjectId);
                }
                if (!StringUtils.isBlank(itemId)) {
                    gcmIntent.putExtra("key_detail_id", itemId);
                }
                if (!StringUtils.isBlank(requestId)) {
                    gcmIntent.putExtra("key_request_id", requestId);
                }
                if (!StringUtils.isBlank(detailId)) {
                    gcmIntent.putExtra("key_id", detailId);
                }
                gcmIntent.putExtra("key_popup_required", gcmResponseModel.getResult_data().get(0).isIs_pop_req());
                gcmIntent.putExtra("courseId", gcmResponseModel.getResult_data().get(0).getCourseId());

                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching
                // PendingIntent for MainActivity before creating this one, so tapping an older
                // panel notification no longer fires.
                pendingIntent = PendingIntent.getActivity(this, 0, gcmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            break;
            case 3: {
                CyvivikApplication.setOfflineMode(false);

                dialogIntent = new Intent(getBaseContext(), GcmDialogActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                dialogIntent.putExtra("messageTitle", gcmResponseModel.getResult_data().get(0).getMessageTitle());
                dialogIntent.putExtra("messageDetails", gcmResponseModel.getResult_data().get(0).getMessageDetails());
                dialogIntent.putExtra("messageWebLink", gcmResponseModel.getResult_data().get(0).getWebLink());
                dialogIntent.putExtra("isLink", true);
                dialogIntent.putExtra("data_url", gcmResponseModel.getResult_data().get(0).getWebLink());

                // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent with code 0 and
                // swaps in these extras, so earlier dialog notifications open with the newest
                // text.
                pendingIntent = PendingIntent.getActivity(this, 0, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            break;
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String details = gcmResponseModel.getResult_data().get(0).getMessageDetails();
        String url = StringUtils.isBlank(details) ?
                gcmResponseModel.getResult_data().get(0).getMessageSubject() : details;

        // Called for every panel type, with a null pendingIntent when the type matched no case.
        NotificationHelper.showNotification(gcmResponseModel.getResult_data().get(0), pendingIntent,getApplicationContext());
    }

    /**
     * Chooses the tap target from login state, connectivity and whether toUserId matches the
     * stored user id, then posts the notification itself. A connected device that is not the
     * target returns silently. An offline one still notifies, but the tap opens login and a
     * warning toast is shown. A null toUserId throws here and is caught below.
     */
    private void showNotification(GcmResponseModel gcmData) {
        try {
            CyvivikApplication appContext = ((CyvivikApplication) this.getApplication());
            if (appContext.isConnected()) {
                // not doing anything .
            }

            boolean isUserLoggedIn = UserPrefs.isLoggedIn(this);

            PendingIntent pendingIntent = null;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (!isUserLoggedIn) {
                Intent intent = new Intent(this, LoginActivity.class);
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                new Handler().post(new NotLoggedInRunnable(this));
            } else if (appContext.isConnected() && !gcmData.getToUserId().equalsIgnoreCase(UserPrefs.getUserId(getApplicationContext()))) {
                return;
            } else if (!gcmData.getToUserId().equalsIgnoreCase(UserPrefs.getUserId(getApplicationContext()))) {
                // Toasts must be shown from a thread with a looper, so this one is posted to the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new NotIntendedUserRunnable(this));
                Intent intent = new Intent(this, LoginActivity.class);
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                CyvivikApplication.setOfflineMode(false);

                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isOpenAppOnly", false);
                // Passed as a Parcelable, so MainActivity receives only message, toUserId and each
                // item's count, type, category, subject, sender id and sender name.
                intent.putExtra("gcmData", gcmData);
                // Using notificationId as the request code keeps this PendingIntent distinct from
                // those of earlier message notifications, so FLAG_UPDATE_CURRENT does not
                // overwrite their gcmData.
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The expanded text takes the type of the first item but the subject of the last; with
            // three items, the content text reads "3 unread notifications pending".
            String notificationType = gcmData.getResult_data().get(0).getType();
            int respnseLength = gcmData.getResult_data().size();

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(getSmallIcon())
                            .setContentTitle("Study Portal")
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(notificationType + ":"
                                            + gcmData.getResult_data().get(respnseLength - 1).getMessageSubject()))
                            .setAutoCancel(true);


            if (gcmData.getResult_data().size() > 1) {
                mBuilder.setContentText(gcmData.getResult_data().size() + " unread notifications pending");
            } else {
                mBuilder.setContentText(notificationType + ":"
                        + gcmData.getResult_data().get(0).getMessageSubject());
            }
            // The pattern is in milliseconds, alternating wait and vibrate: wait 1 s, vibrate 1 s,
            // pause 1 s, vibrate 1 s, pause 1 s.
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // With no type on the first item, the notification is built but never posted.
            if (notificationType != null) {

                mBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(notificationId, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 21 the status bar draws only the icon's alpha channel, so a silhouette drawable is
     * used there and the launcher icon below that level.
     */
    private int getSmallIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_silhouette : R.drawable.ic_launcher;
    }

}
