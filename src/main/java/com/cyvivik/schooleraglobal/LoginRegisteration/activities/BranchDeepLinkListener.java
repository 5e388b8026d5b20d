/*
 * Handles the result of a Branch session start for the splash screen. On success with a "deeplink"
 * key, it records the link in user prefs and hands it to DeepLinkHandler. It also stores the link
 * as the data Uri of a new Intent on the SplashActivity, and may flag a trial dialog in
 * QuotesStore. setupSplashActivity runs last in every case: after a Branch error, after an
 * exception while reading the params, and on success.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;

import org.json.JSONObject;

class BranchDeepLinkListener implements io.branch.referral.Branch.BranchReferralInitListener {
    final SplashActivity activity;

    BranchDeepLinkListener(SplashActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, io.branch.referral.BranchError error) {
        if (error == null) {
            try {
                if (referringParams.has("deeplink")) {
                    String deepLink = referringParams.getString("deeplink");
                    // The trial flag is set only when a deep link is also present; "activateTrial"
                    // on its own is ignored.
                    if (referringParams.has("activateTrial")) {
                        QuotesStore.getInstance(this.activity).setToShowTrialDialog(true);
                    }
                    // The same URL goes to the pending deep link pref and to intentDeeplink, so
                    // each reader sees one value.
                    UserPrefs.setPendingDeepLink(this.activity.activity, deepLink);
                    DeepLinkHandler.handleDeepLinkUrl(deepLink);
                    // A fresh Intent replaces any earlier one and carries only the link as its
                    // data Uri.
                    this.activity.intentDeeplink = new Intent();
                    this.activity.intentDeeplink.setData(Uri.parse(deepLink));
                }
            } catch (Exception e) {
                MessageUtils.showMessage(this.activity.activity, "Some Exception Occured");
                ErrorLogger.reportError(e);
            }
            Log.i("BranchConfigTest", "deep link data: " + referringParams.toString());
        } else {
            Log.e("SplashActivity", "Branch service down = " + error.getMessage());
        }
        // This is reached on both branches, so the splash flow continues whether or not Branch
        // answered.
        this.activity.setupSplashActivity();
    }
}
