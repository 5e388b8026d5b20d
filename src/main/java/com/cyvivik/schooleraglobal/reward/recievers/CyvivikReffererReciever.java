/*
 * Handles an install referrer broadcast. It first passes the intent to Branch's InstallListener,
 * then starts UpdateReffererCodeService with the raw referrer extra. It then URL-decodes the
 * referrer, stores any deep link found in it as pending in UserPrefs, and passes the referrer to
 * DeepLinkHandler.
 */
package com.cyvivik.schooleraglobal.reward.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.schooleraglobal.reward.services.UpdateReffererCodeService;

import io.branch.referral.InstallListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CyvivikReffererReciever extends BroadcastReceiver {
    /**
     * Returns the part of the referrer that follows the "&deeplink=" marker, or null when the
     * referrer has none.
     */
    private static String extractDeeplink(String intent) {
        String deepLinkStr = "&deeplink=";
        // Only the first marker counts, and it must follow an '&': "a=1&deeplink=x/y" gives "x/y",
        // while a string that starts with "deeplink=" gives null.
        int startIndex = intent.indexOf(deepLinkStr);
        if (startIndex == -1) {
            return null;
        }
        int deepLinkStrlen = deepLinkStr.length();
        return intent.substring(startIndex + deepLinkStrlen);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CyvivikReffererReciever", "refferer recieved");
        new InstallListener().onReceive(context, intent);
        Log.v("CyvivikReffererReciever", "" + intent.getAction());
        Log.v("CyvivikReffererReciever", "" + intent.getDataString());
        Log.v("CyvivikReffererReciever", "" + intent.toString());
        Log.v("CyvivikReffererReciever", ""
                + intent.getStringExtra("referrer"));

        String referrer = intent.getStringExtra("referrer");

        Intent intent2 = new Intent(context, UpdateReffererCodeService.class);
        // The service receives the referrer before decoding, and it is started even when the
        // referrer is null.
        intent2.putExtra("referrer", referrer);
        context.startService(intent2);
        try {
            if (referrer != null) {
                // Decoding happens before extraction, so an encoded "%26deeplink%3D" is found too;
                // a malformed escape throws IllegalArgumentException, which is caught, leaving
                // referrer undecoded.
                referrer = URLDecoder.decode(referrer, "UTF-8");
                String deepLink = extractDeeplink(referrer);
                Log.v("Deeplink", "" + deepLink);
                if (deepLink != null) {
                    UserPrefs.setPendingDeepLink(context, deepLink);
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // This runs outside the try, so DeepLinkHandler gets the decoded referrer, or the raw one
        // if decoding failed.
        if(referrer!=null){
            DeepLinkHandler.handleDeepLinkUrl(referrer);
        }
    }
}
