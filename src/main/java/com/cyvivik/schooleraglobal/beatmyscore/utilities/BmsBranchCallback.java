/*
 * Share-sheet listener handed to Branch by BmsHelper.shareChallengeLink. All four callbacks have
 * empty bodies, so share results, errors, dialog events and chosen channels are ignored.
 */
package com.cyvivik.schooleraglobal.beatmyscore.utilities;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

final class BmsBranchCallback implements Branch.BranchLinkShareListener {
    @Override
    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {

    }

    @Override
    public void onShareLinkDialogLaunched() {

    }

    @Override
    public void onShareLinkDialogDismissed() {

    }

    @Override
    public void onChannelSelected(String channelName) {

    }
}
