/*
 * Click handler that opens the link of the fragment's notification through MediaPlayerUtils. It
 * reads mActivity and notification from the fragment at click time, so it uses whatever they hold
 * then.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.view.View;

import com.cyvivik.base.utils.MediaPlayerUtils;

/**
 * Opens the link of the note shown in MessageDetailFragment.
 */
class LinkClickListener implements View.OnClickListener {
    final MessageDetailFragment fragment;

    LinkClickListener(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MediaPlayerUtils.openUrl(fragment.mActivity, fragment.notification.getLink());
    }
}
