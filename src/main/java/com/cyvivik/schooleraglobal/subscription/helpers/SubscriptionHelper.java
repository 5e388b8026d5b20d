/*
 * Static helpers for the subscription flow. showSubscriptionIfNeeded checks connectivity, the
 * quote store and the UserSession singleton to decide whether to launch SubscriptionActivity. The
 * other methods build request parameter maps, format an expiry warning and open the login dialog.
 * They read the user from UserPrefs or UserSession and share no state beyond the public static
 * constants.
 */
package com.cyvivik.schooleraglobal.subscription.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

import java.util.HashMap;

public class SubscriptionHelper {

    /**
     * These are public, static and not final, so any caller can reassign them for every later
     * reader.
     */
    public static String trialEndedKey = "trial_ended";
    public static String planCode = "4";
    public static String freeCode = "1";
    public static int trialDays = 7;


    public static boolean showSubscriptionIfNeeded(Context activity) {
        boolean show = false;
        try {
            if (OfflineModeUtils.isOnline(activity) && !QuotesStore.getInstance(activity).isToShowTrialDialog()
                    && UserSession.getInstance().getLoginResult().isShow_subscription()
                    && !UserSession.getInstance().isSubscribed()
                ) {
                // The login result's flag is cleared before launching, so later calls return false
                // for the same login result even if the user skips the screen.
                UserSession.getInstance().getLoginResult().setShow_subscription(false);
                Intent subscriptionActivity = new Intent(activity, SubscriptionActivity.class);
                subscriptionActivity.putExtra("isFromSubscription", 1);
                subscriptionActivity.putExtra("show_skip", true);
                activity.startActivity(subscriptionActivity);
                show = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }


    public static HashMap<String,String> buildUserParams(Context context){
        HashMap<String,String> params = new HashMap<>();
        // Logged-out callers get fixed userId and token values, so the map always carries both
        // keys.
        if(UserPrefs.isLoggedIn(context)){
            params.put("userId",UserPrefs.getUserId(context));
            params.put("token",UserPrefs.getToken(context));
        } else {
            params.put("userId","randomUser");
            params.put("token","global");

        }
        return params;
    }

    public static String getValidityMessage(){
        UserSession instance = UserSession.getInstance();
        String validity = "";
        // The trial is checked before the subscription. With the trial active, expiring soon and
        // getDaysLeft returning 3, the result is "Your FREE Trial expires in 3 days"; when neither
        // case applies, the empty string is returned.
        if(instance.isTrialActive() && instance.isExpiringSoon())
            validity = "Your FREE Trial expires in "+instance.getDaysLeft()+" days";
        else if(instance.isSubscribed() && instance.isExpiringSoon())
            validity = "Your subscription expires in "+instance.getDaysLeft()+" days.";

        return validity;
    }

    public static void openLoginDialog(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(activity, LoginSignupDialogActivity.class);
            // The outcome arrives in the activity's onActivityResult under the same requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static HashMap<String,String> buildSourceParams(){
        // A new map is built on each call, so callers can add their own entries.
        HashMap<String,String> sourceParam = new HashMap<>();
        sourceParam.put("source","app");
        return sourceParam;
    }
}
