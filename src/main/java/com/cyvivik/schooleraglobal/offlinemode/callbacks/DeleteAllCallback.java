/*
 * Response handler that clears every download through CyvivikDownloadManager once the reply parses
 * as JSON with a true status field; isLocal and statusCode are ignored.
 */
package com.cyvivik.schooleraglobal.offlinemode.callbacks;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;

import org.json.JSONObject;

class DeleteAllCallback implements UpdateViewListener {

    final MyCoursesFragment adapter;

    DeleteAllCallback(MyCoursesFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void updateView(String result, boolean isLocal, int statusCode) {
        // A reply that is not JSON, lacks status or holds a non-boolean status throws, lands in
        // the catch and is only logged, so nothing is deleted.
        try {
            JSONObject j = new JSONObject(result);
            boolean flag = j.getBoolean("status");
            if (flag) {
                CyvivikDownloadManager.getInstance().DeleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
