/*
 * Uploads test results that are stored locally but not yet synced. IntentService runs
 * onHandleIntent on a worker thread, so the database read and the request building happen off the
 * main thread. Each pending result is parsed, has questions2 cleared and is queued as a POST
 * through the application's request queue. SyncResponseHandler later marks the accepted results as
 * synced.
 */
package com.cyvivik.schooleraglobal.taketest.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.models.SubmitTestModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncInBgService extends IntentService {

    public SyncInBgService() {
        super(SyncInBgService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncPendingTests();
    }

    private void syncPendingTests() {
        String userId = UserPrefs.getUserId(this);
        final TestDataStore db = new TestDataStore(this);
        // Without a stored user id, nothing is read or sent.
        if (userId != null) {
            try {

                // One handler serves every request in the loop and shares this service and the
                // same TestDataStore.
                SyncResponseHandler responseHandler = new SyncResponseHandler(this, db);

                List<String> pendingTests = db.getUnsyncedResults(userId);
                // Each entry is the JSON of a SubmitTestModel. The inner try lets one malformed
                // entry be logged and skipped while the rest are still sent.
                for (String test : pendingTests) {
                    try {
                        final SubmitTestModel request = new Gson().fromJson(test, SubmitTestModel.class);
                        // Clearing questions2 leaves it out of the posted JSON, because Gson omits
                        // null fields by default.
                        request.setQuestions2(null);

                        // The request is only queued here; the reply is handled later through the
                        // listener, which is built with the shared handler and the code 133.
                        ParamStringRequest stringRequest =
                                ParamStringRequest.newPostRequest("https://api.testsync.example:3000/test/saveTestOffline",
                                        new StringResponseListener(responseHandler, 133),
                                        buildParams(new Gson().toJson(request)));
                        ((CyvivikApplication) getApplicationContext()).getPreferences()
                                .addToRequestQueue(stringRequest, "https://api.testsync.example:3000/test/saveTestOffline");
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Every request carries the user id and token, read again from preferences, plus the test JSON
     * under the jsonResult key.
     */
    private Map<String, String> buildParams(final String jsonString) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        params.put("jsonResult", jsonString);
        return params;
    }
}
