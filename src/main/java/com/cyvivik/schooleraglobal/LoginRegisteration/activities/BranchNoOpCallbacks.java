package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import io.branch.referral.o;
import io.branch.referral.x;

/**
 * Share sheet listener of LoginActivity.shareWithUser; the share needs no follow-up.
 */
class BranchNoOpCallbacks implements o {
    final LoginActivity activity;

    BranchNoOpCallbacks(LoginActivity owner) {
        this.activity = owner;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void a(String sharedLink, String sharedChannel, x error) {
    }

    @Override
    public void a(String channelName) {
    }
}
