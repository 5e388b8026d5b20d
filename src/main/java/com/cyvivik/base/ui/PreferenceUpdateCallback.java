/*
 * Handles the server response to the preference post that DeepLinkHandler queues. It dismisses
 * that post's progress dialog and reports the result on the handler's static currentActivity.
 */
package com.cyvivik.base.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.MessageUtils;

final class PreferenceUpdateCallback implements UpdateViewListener {

    @Override
    public void updateView(String string, boolean success, int uniqueId) {
        try {
            // Uses the same two-way cast as postPreferences to remove the dialog shown there.
            if (DeepLinkHandler.currentActivity instanceof BaseActivity) {
                ((BaseActivity) DeepLinkHandler.currentActivity).removeProgressDialog();
            } else {
                ((CyvivikBaseActivity) DeepLinkHandler.currentActivity).removeProgressDialog();
            }

            // On success, a false status only adds a toast with the server's message; wall data is
            // still fetched and preferences are still marked changed. On failure, the response
            // string itself is shown as a message.
            if (success) {
                BaseResponse response = new Gson().fromJson(string, BaseResponse.class);
                if (!response.isStatus()) {
                    Toast.makeText(DeepLinkHandler.currentActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                DialogUtils.fetchWallData(DeepLinkHandler.currentActivity);

                UserPrefs.setPreferencesChanged(DeepLinkHandler.currentActivity, true);
            } else {
                MessageUtils.showMessage(DeepLinkHandler.currentActivity, string);
            }
        } catch (Exception e) {

            // Any exception, such as a failed cast or a JSON parse error, is printed and the
            // response is otherwise ignored.
            e.printStackTrace();
        }
    }
}
