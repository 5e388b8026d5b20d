/*
 * Handles the server reply to a delete-all-downloads request. It parses the JSON "status" field
 * and, only when it is true, calls DeleteAll on the CyvivikDownloadManager singleton. The status
 * and requestCode arguments are not read. Malformed JSON or a missing "status" key only prints a
 * stack trace and leaves local downloads untouched.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;

import org.json.JSONObject;

class DeleteAllDownloadsCallback implements UpdateViewListener {

    final AllFeaturedCourseFragment fragment;

    DeleteAllDownloadsCallback(AllFeaturedCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void updateView(String responseStr, boolean status, int requestCode) {
        try {
            JSONObject jsonObject1 = new JSONObject(responseStr);
            Boolean statusresult = jsonObject1.getBoolean("status");
            if (statusresult) {
                CyvivikDownloadManager.getInstance().DeleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
