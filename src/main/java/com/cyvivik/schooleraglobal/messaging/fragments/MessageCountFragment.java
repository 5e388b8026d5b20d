package com.cyvivik.schooleraglobal.messaging.fragments;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.PreferenceUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;

/**
 * Base of the inbox and compose screens. It keeps the unread counts of doubts, notes,
 * notifications and messages in the preferences under their extra_*_count keys.
 */
public class MessageCountFragment extends BaseFragment {

    /**
     * Stores the counts the server sent with the inbox. A null count leaves the stored ones.
     */
    protected void saveNotificationCounts(InboxResponseModel.NotificationModel.NotificationCount count) {
        if (count == null) {
            return;
        }
        saveCount("extra_doubt_count", count.getDoubt_count());
        saveCount("extra_notes_count", count.getNotes_count());
        saveCount("extra_notification_count", count.getNotification_count());
        saveCount("extra_message_count", count.getMessage_count());
        mActivity.supportInvalidateOptionsMenu();
    }

    private void saveCount(String key, String value) {
        if (!StringUtils.isBlank(value)) {
            try {
                PreferenceUtils.putInt(mActivity, key, Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lowers the stored count under key by the given number, never below zero.
     */
    protected void decrementCount(String key, int by) {
        int count = PreferenceUtils.getInt2(mActivity, key, 0) - by;
        PreferenceUtils.putInt(mActivity, key, count < 0 ? 0 : count);
    }

    /**
     * Lowers the stored count under key by the number of items just read or deleted, and has
     * the host redraw its menu with the new counts.
     */
    protected void updateCounts(String key, int count) {
        decrementCount(key, count);
        mActivity.supportInvalidateOptionsMenu();
    }
}
