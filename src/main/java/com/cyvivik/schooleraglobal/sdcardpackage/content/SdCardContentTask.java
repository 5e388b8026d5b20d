/*
 * Runs the SD card content lookup as an AsyncTask with a storage permission step around it.
 * onPreExecute requests the storage permission on Marshmallow or later when it is missing.
 * doInBackground calls fetchContent with the call type passed to execute, and onPostExecute hands
 * the string to deliverResult on the UI thread. fetchContent locates the card, opens an
 * SdCardDatabase, checks the device, activation and expiry for most call types, and dispatches on
 * callType[0]. deliverResult replaces a null or blank result with a "Content is not available"
 * message before calling responseCallback.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.content;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.sdcardpackage.storage.SdCardDetector;
import com.ralbedor.iprofapp.R;

import java.util.Map;

public class SdCardContentTask extends AsyncTask<Integer, Void, String> {

    /**
     * These messages are built when the class loads, so CyvivikApplication.getInstance() must
     * already return the application by then.
     */
    private static final String courseExpiredMsg = "{\"status\":false,\"message\":\""
            + CyvivikApplication.getInstance().getString(R.string.sd_card_course_expiry_msg) + "\"}";
    private static final String timeMismatchMsg = "{\"status\":false,\"message\":\""
            + CyvivikApplication.getInstance().getString(R.string.sd_card_time_mismatch) + "\"}";
    private static final String sdCardNotFoundMsg = "{\"status\":false,\"message\":\""
            + CyvivikApplication.getInstance().getString(R.string.sdcard_not_found) + "\"}";
    private static final String activationMsg = "{\"status\":true,\"activationMsg\":\""
            + CyvivikApplication.getInstance().getString(R.string.sd_card_activation_msg) + "\"}";
    private SdCardDatabase dataStore = null;
    private Context context = null;
    private StringResponseListener responseCallback;
    private Map<String, String> params;
    String secureFolder = ".secure_cyvivik";
    final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private boolean permissionGranted = true;

    public SdCardContentTask(StringResponseListener responseCallback,
                             Map<String, String> params, Context context) {
        this.context = context;
        this.responseCallback = responseCallback;
        this.params = params;
    }

    /**
     * Initializes the data store parameters using the sdCardPath.
     *
     * @param sdCardPath
     * @param deviceId
     */
    private void initDataStore(String sdCardPath,
                               String deviceId) {
        // dbName joins the second argument, which fetchContent passes as the courseId param, to
        // the file name. A failure is logged rather than thrown, and dataStore keeps its old value
        // (null on a new instance), so the next dataStore call in fetchContent throws and is
        // caught there.
        try {
            String dbName = deviceId + "_cyviVikApp.sqlite";
            String fullPath = sdCardPath + SdCardDetector.slashPattern
                    + "cyviVikApp.sqlite";
            dataStore = new SdCardDatabase(fullPath, dbName,
                    deviceId);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Returns the result of the sdCard content for the given call type.
     *
     * @param callType
     * @return the result of the sdCard content
     */
    protected String fetchContent(Integer... callType) {
        try {
            // The permission request made in onPreExecute does not wait for the user's answer, so
            // if the permission is still missing here an empty string is returned, which
            // deliverResult maps to the not-available message.
            if (AndroidVersionUtils.isMarshmallowOrAbove()) {
                if (!PermissionUtils.hasPermission(context, PermissionUtils.STORAGE_PERMISSIONS[0])) {
                    return "";

                }
            }
            String[] result = SdCardDetector.findSdCardPath();
            System.out.println("sdCardMsg->" + result);
            // A non-null result[0] is returned as the response as is; otherwise result[1] holds
            // the card path.
            if (result[0] != null) {
                return result[0];
            } else {
                initDataStore(result[1],
                        params.get("courseId"));
                // This flag is read after the store is opened but before the table check; when it
                // is true, the request ends with the fixed message.
                if(CyvivikApplication.isOtherSdCardRequired())
                {
                    return "{\"status\":false,\"message\": \"Please insert your other EduApp SD card to play this course.\"}";
                }
                // A card without the expected table yields sdCardNotFoundMsg.
                if (!dataStore.hasTable(null)) {
                    return sdCardNotFoundMsg;
                }

                // Only callType[0] is read; calling execute with no argument throws
                // ArrayIndexOutOfBoundsException here, which is caught and gives null. Call types
                // 181 and 184 skip the device, activation and expiry checks.
                if (!(callType[0] == 181 || callType[0] == 184)) {
                    String deviceIdMsg = dataStore.validateDevice(
                            params.get("userId"),
                            params.get("deviceId"));
                    if (deviceIdMsg != null) {
                        return deviceIdMsg;
                    }

                    // A course that is not yet activated returns activationMsg, which has status
                    // true but carries no content.
                    if (!dataStore.isCourseActivated(
                            params.get("userId"), params.get("courseId"),
                            params.get("deviceId"))) {
                        return activationMsg;
                    } else {
                        long daysDifference = DateFormatter
                                .getDaysDifference("yyyy-MM-dd", params.get("expiry_date"));

                        // Only a difference above 1 counts as expired: 2 returns courseExpiredMsg,
                        // while 1, 0 or a negative value falls through to the switch.
                        if (daysDifference > 1) {
                            return courseExpiredMsg;
                        }
                    }
                }

                // Call types 186 and 184 both return test questions; 180 returns a fixed ok
                // message; 181 records an activation dated today and returns the same ok message;
                // any other code ends in null.
                switch (callType[0]) {
                    case 182:
                        return dataStore.getChapters(params.get("userId"),
                                getParam("courseId"), getParam("subjectId"));

                    case 179:
                        return dataStore.getChapterToc(params.get("userId"),
                                getParam("courseId"), getParam("subjectId"),
                                getParam("chapterId"));

                    case 183:
                        return dataStore.getTestStatus(params.get("userId"),
                                getParam("testId"));

                    case 186:
                        return dataStore.getTestQuestions(params.get("userId"),
                                getParam("testId"));

                    case 184:
                        return dataStore.getTestQuestions(params.get("userId"),
                                getParam("testId"));
                    case 180:
                        return "{\"status\":true,\"message\": \"Content is ok.\"}";
                    case 181:
                        String activatedOn = DateFormatter.getCurrentDate("yyyy-MM-dd");
                        dataStore.insertActivation(params.get("userId"), getParam("courseId"),
                                getParam("deviceId"), activatedOn);
                        return "{\"status\":true,\"message\": \"Content is ok.\"}";
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the method returns null, which deliverResult turns into
            // the not-available message.
            ErrorLogger.logException(e);
        }
        return null;
    }

    private String getParam(String param) {
        return params.get(param);
    }

    @Override
    protected String doInBackground(Integer... callType) {
        return fetchContent(callType);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        String response;

        // With no callback set, the result is dropped.
        if (responseCallback != null) {
            // Blank covers the empty string returned when the permission is missing, as well as
            // null from errors or unknown call types.
            if (StringUtils.isBlank(result)) {
                response = "{\"status\":false,\"message\": \"Content is not available.\"}";
            } else {
                response = result;
            }

            responseCallback.onResponse(response);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (AndroidVersionUtils.isMarshmallowOrAbove()) {
            if (!PermissionUtils.hasPermission(context, PermissionUtils.STORAGE_PERMISSIONS[0])) {
                // Request code 4 identifies this request in the Activity's permission result
                // callback, and context must be an Activity for the cast to work.
                PermissionUtils.requestPermissionWithRationale((Activity) context, 4, PermissionUtils.STORAGE_PERMISSIONS, PermissionUtils.STORAGE_PERMISSIONS[0], "This lets EduApp access your device storage.", "You denied permission,unable to read storage.");
            }
        }
    }


}
