/*
 * Collects the app's navigation actions, mostly for drawer items. Each static method logs an
 * analytics event where relevant, then starts an activity, replaces a fragment on a
 * CyvivikBaseActivity, or shows a dialog. Methods that cast their Context need that concrete
 * activity or application type. Several screens get the key_override_animation extra and the
 * single-top flag. Guest users are sent to a login dialog instead of the cart.
 */
package com.cyvivik.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.MyDownloadsActivity;
import com.cyvivik.schooleraglobal.dashboard.fragments.FollowUsDialogFragment;
import com.cyvivik.schooleraglobal.help.activities.CyvivikHelpActivity;
import com.cyvivik.schooleraglobal.notification.NotificationsActivity;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.cyvivik.schooleraglobal.messaging.fragments.ComposeFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.ComposeTeacherFragment;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.search.activities.SearchableActivity;
import com.cyvivik.schooleraglobal.setting.activities.CyvivikSettingsActivity;
import com.cyvivik.schooleraglobal.subscription.activities.MySubscriptionActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

public class NavigationUtils {
    private static String tag = "ApplicationUtils";
    public static String requestError = "RequestError";

    /**
     * Builds a dialog whose only button is the negative one, labelled with ok, and that button
     * dismisses it; an icon of 0 shows no icon.
     */
    public static void showAlertDialog(final Context context,
                                       String title,
                                       final String message, final String ok,
                                       int icon, boolean cancelable) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(icon);
        alertDialog.setCancelable(cancelable);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ok,
                new DismissDialogListener());

        alertDialog.show();
        // The message view exists only after show(), so the centering has to come after that call.
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Tells the user that this needs the app to be online.
     */
    public static void showOfflineAlert(Context context) {
        // The title is empty and the dialog is cancelable, so back or an outside tap closes it.
        showAlertDialog(context, "", context.getString(R.string.offline_mode_toast), "OK", 0, true);
    }

    public static void openMyDownloads(Context activity) {
        StatsUtils.sendEvent("nav_Mydownloads_clicked");
        Intent downloadIntent = new Intent(activity, MyDownloadsActivity.class);
        // The target screen reads this extra. FLAG_ACTIVITY_SINGLE_TOP reuses the screen if it is
        // already on top instead of stacking a second copy.
        downloadIntent.putExtra("key_override_animation", true);
        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(downloadIntent);
    }

    public static void inviteFriends(Context context) {
        StatsUtils.sendEvent("NAV_invitefriends_clicked");
        StatsUtils.trackScreen("left nav_share app");
        final Uri googlePlayAppUri;
        StringBuffer sb = new StringBuffer();

        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
        googlePlayAppUri = Uri.parse("");
        sb.append(context.getString(R.string.share) + "\n" + googlePlayAppUri.toString());

        final Uri inviteLinkUri = UserSession.getInstance().getInviteUri();

        // The invite URI is wrapped in an HTML anchor inside the shared text.
        // ShareUtils.shareToApps then offers that text only to the apps it filters for.
        String inviteLink = "<a href=\"" + inviteLinkUri.toString() + "\">Join</a>";

        String shareString = "Hey! study on the go- Learn from 50000+ courses, take unlimited test on Learnly- My Study Buddy. " + inviteLink + " Now ";
        ShareUtils.shareToApps(context, "Share App via", "Join me on Learnly App!", shareString);

    }

    /**
     * The inbox with its received and sent tabs.
     */
    public static void openMessages(Context context) {
        context.startActivity(new Intent(context, DoubtsActivity.class));
    }

    /**
     * Teachers write to their classes; everyone else writes a message.
     */
    public static void composeMessage(CyvivikBaseActivity activity) {
        if (UserRoles.isTeacher()) {
            activity.replaceFragment(new ComposeTeacherFragment(), null, true);
        } else {
            // ComposeFragment reads its mode from the extra_compose_mode argument, which is fixed
            // here to MESSAGE.
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_compose_mode", ComposeFragment.MODE.MESSAGE);
            activity.replaceFragment(new ComposeFragment(), bundle, true);
        }
    }

    public static void openHelp(Context context) {
        Intent help = new Intent(context, CyvivikHelpActivity.class);
        help.putExtra("key_override_animation", true);
        help.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(help);
    }

    /**
     * Asks for confirmation before going online, and only when a network is available; otherwise a
     * non-cancelable alert reports no internet connection.
     */
    public static void goOnline(Context context) {
        trackGoOfflineClick();
        // OfflineModeUtils gets GO_ONLINE and false here, while goOffline passes GO_OFFLINE and
        // true with the same texts.
        if (NetworkUtils.isNetworkAvailable(context))
            OfflineModeUtils.showConfirmationDialog(context, null, "", context.getResources().getString(R.string.go_online_text), context.getResources().getString(R.string.yes_cap_text), context.getResources().getString(R.string.no_cap_text), 0, AppConstants.DIALOG_TYPE.GO_ONLINE, false);
        else {
            NavigationUtils.showAlertDialog(context, "", "No internet connection", "OK", 0, false);
        }
    }

    public static void goOffline(Context context) {
        trackGoOnlineClick();
        OfflineModeUtils.showConfirmationDialog(context, null, "", context.getResources().getString(R.string.go_offline_text), context.getResources().getString(R.string.yes_cap_text), context.getResources().getString(R.string.no_cap_text), 0, AppConstants.DIALOG_TYPE.GO_OFFLINE, true);
    }

    /**
     * The screen view is recorded outside the try, so only the event send is guarded against
     * exceptions.
     */
    private static void trackGoOfflineClick() {
        StatsUtils.trackScreen("left_nav_go offline");
        try {

            StatsUtils.sendEvent("Goonline_mode_clicked");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected static void trackGoOnlineClick() {
        try {

            StatsUtils.sendEvent("Goonline_mode_clicked");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The cast requires a CyvivikBaseActivity; any exception, including a failed cast, is
     * swallowed and no dialog appears.
     */
    public static void showFollowUs(Context context) {
        try {
            StatsUtils.sendEvent("NAV_followus_clicked");
            FollowUsDialogFragment followUsDialogFragment = new FollowUsDialogFragment();
            followUsDialogFragment.show(((CyvivikBaseActivity) context).getSupportFragmentManager(), "Follow us");

        } catch (Exception e) {
        }
    }

    /**
     * Opens DocsUploadFragment with its phone_no. argument set to LEFTNAVIGATION; a Context that
     * is not a CyvivikBaseActivity makes the cast throw.
     */
    public static void openLoginFragment(Context context) {

        Bundle bundle = new Bundle();
        bundle.putString("phone_no.", "LEFTNAVIGATION");

        ((CyvivikBaseActivity) context).replaceFragment(new DocsUploadFragment(), bundle, true);
    }

    public static void openSettings(Context context) {
        StatsUtils.sendEvent("NAV_settings_clicked");
        Intent settingsIntent = new Intent(context, CyvivikSettingsActivity.class);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        settingsIntent.putExtra("key_override_animation", true);
        context.startActivity(settingsIntent);
    }

    public static void rateApp(Context context) {
        try {
            // Tries the store app's market scheme first; if no activity can handle it, falls back
            // to the web store page.
            context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.learnly")));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.learnly")));
        }
    }

    public static void openSubscriptions(Context context) {
        context.startActivity(new Intent(context, MySubscriptionActivity.class));
    }

    public static void openSearch(Context context) {
        Intent searchIntent = new Intent(context, SearchableActivity.class);
        searchIntent.putExtra("key_override_animation", true);
        context.startActivity(searchIntent);
    }

    /**
     * opens the Login dialog for guest users
     */
    private static void openLoginDialog(Context context) {
        // A failure to start is printed, not rethrown, so callers never see it.
        try {
            //starts the login dialog activity
            context.startActivity(new Intent(context, LoginSignupDialogActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openCart(Context context) {
        boolean is_guest_user = UserSession.getInstance().getLoginResult().is_guest_user();
        // Guests get LoginSignupDialogActivity; everyone else gets CyvivikCartActivity with the
        // single-top flag and animation extra.
        if (is_guest_user) {
            openLoginDialog(context);
        } else {
            Intent cartIntent = new Intent(context, CyvivikCartActivity.class);
            cartIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            cartIntent.putExtra("key_override_animation", true);
            context.startActivity(cartIntent);
        }

    }

    public static void openNotifications(Context context) {
        Intent notificationsIntent = new Intent(context, NotificationsActivity.class);
        notificationsIntent.putExtra("key_override_animation", true);
        context.startActivity(notificationsIntent);
    }

    /**
     * Sends no analytics. It removes the cache entry keyed by the event name from the app's
     * preferences, and does nothing when neither the context nor its application context is a
     * CyvivikApplication.
     */
    public static void trackEvent(Context context, String event) {
        if (context instanceof CyvivikApplication) {
            ((CyvivikApplication) context).getPreferences().removeCacheEntry(event);
        } else {
            final Context appContext = context.getApplicationContext();
            if (appContext instanceof CyvivikApplication) {
                ((CyvivikApplication) appContext).getPreferences().removeCacheEntry(event);
            }
        }
    }

    public static void applyInputFilter(EditText editText) {

        // Replaces any filters already on the field with a single EditTextInputFilter bound to
        // that field.
        editText.setFilters(new InputFilter[]{new EditTextInputFilter(editText)});


    }

}
