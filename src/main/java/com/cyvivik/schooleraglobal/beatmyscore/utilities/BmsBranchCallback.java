package com.cyvivik.schooleraglobal.beatmyscore.utilities;

import io.branch.referral.o;
import io.branch.referral.x;

/**
 * Every callback is empty, so share results and errors are ignored.
 */
final class BmsBranchCallback implements o {
    @Override
    public void a(String sharedLink, String sharedChannel, x error) {

    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void a(String channelName) {

    }
}
