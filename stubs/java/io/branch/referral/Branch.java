// Stand-in for the Branch SDK: io.branch.referral.Branch, with its listeners
// BranchReferralInitListener (initSession), BranchLinkCreateListener
// (BranchUniversalObject.generateShortUrl) and BranchLinkShareListener (showShareSheet).
// initSession(listener, data, activity) hands the listener, on the main thread, the deep-link
// data of the launching intent: every query value of its data URI (its "deeplink" and the others)
// as the referring parameters; without a data URI the parameters are empty. No Branch server is
// called.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static Branch instance;

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public boolean initSession(final BranchReferralInitListener callback, final Uri data, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                BranchError error = null;
                try {
                    if (data != null && data.isHierarchical()) {
                        for (String name : data.getQueryParameterNames()) {
                            params.put(name, data.getQueryParameter(name));
                        }
                    }
                } catch (JSONException | UnsupportedOperationException e) {
                    error = new BranchError("Trouble reading the deep link: " + e.getMessage());
                }
                if (callback != null) {
                    callback.onInitFinished(params, error);
                }
            }
        });
        return true;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchLinkShareListener {
        void onShareLinkDialogLaunched();

        void onShareLinkDialogDismissed();

        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        void onChannelSelected(String channelName);
    }
}
