/*
 * Handles replies to the offline-result uploads. A reply that arrives with showMsg true is parsed,
 * and if its status is true, the matching test is marked as synced in the local store for the
 * current user.
 */
package com.cyvivik.schooleraglobal.taketest.services;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.models.SubmitSyncResponseModel;

class SyncResponseHandler implements UpdateViewListener {
    final SyncInBgService service;
    final TestDataStore db;

    SyncResponseHandler(SyncInBgService service, TestDataStore db) {
        this.service = service;
        this.db = db;
    }

    @Override
    public void updateView(String response, boolean showMsg, int resultCode) {
        // A reply that arrives with showMsg false is ignored, so the stored record is left
        // unchanged.
        if (showMsg) {
            try {
                SubmitSyncResponseModel resModel = new Gson().fromJson(response,
                        SubmitSyncResponseModel.class);
                if (resModel.isStatus()) {
                    String userId = UserPrefs.getUserId(service);
                    // The test id comes from the reply body, so the row that is updated is the one
                    // the server names.
                    db.updateSyncStatus(userId, resModel.getTest_id(), "true");
                }

            } catch (Exception e) {
                // Parse or database failures are only printed, and the record keeps its previous
                // sync status.
                e.printStackTrace();
            }
        }
    }
}
