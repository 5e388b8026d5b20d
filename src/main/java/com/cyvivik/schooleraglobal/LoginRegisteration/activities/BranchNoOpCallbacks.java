/*
 * Branch share-sheet listener whose four callbacks are all empty, so opening, dismissing, choosing
 * a channel or finishing a share changes nothing on the login screen.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * Share sheet listener of LoginActivity.shareWithUser; the share needs no follow-up.
 */
class BranchNoOpCallbacks implements Branch.BranchLinkShareListener {
    final LoginActivity activity;

    BranchNoOpCallbacks(LoginActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onShareLinkDialogLaunched() {
    }

    @Override
    public void onShareLinkDialogDismissed() {
    }

    /**
     * Receives the shared link and channel, which are ignored.
     */
    @Override
    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
    }

    @Override
    public void onChannelSelected(String channelName) {
    }
}
