/*
 * Listener for a reply that, when its JSON carries a true "status" flag, deletes every download
 * through the CyvivikDownloadManager singleton.
 */
package com.cyvivik.schooleraglobal.pdp.similarcourses;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;

import org.json.JSONObject;

class DeleteDownloadsCallback implements UpdateViewListener {
        private final SimilarCoursesFragment fragment;

        DeleteDownloadsCallback(SimilarCoursesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void updateView(String response, boolean isSuccess, int reqType) {
            try {
                // The isSuccess flag is not checked, so only the parsed "status" decides. A
                // non-JSON reply or a missing "status" key throws, and the exception is only
                // printed.
                if (new JSONObject(response).getBoolean("status")) {
                    CyvivikDownloadManager cyvivikDownloadManager = CyvivikDownloadManager.getInstance();
                    cyvivikDownloadManager.DeleteAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
