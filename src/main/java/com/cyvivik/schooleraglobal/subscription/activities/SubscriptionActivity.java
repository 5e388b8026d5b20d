/*
 * Hosts the subscription plan screens. onCreate first checks whether the login result wants the
 * trial dialog and, if so, sends the user to MainActivity. It then reads the extras, sets up the
 * header and the skip option, and shows SubscriptionPlansFragment. Back first pops fragments off
 * the back stack. At the root, when skip is shown, two presses within two seconds are needed,
 * tracked by mBackPress and cleared by ResetBackPressRunnable. Other code can retitle the header
 * or hide skip through changeHeader and disbleSkip.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.subscription.fragments.SubscribeNowFragment;
import com.cyvivik.schooleraglobal.subscription.fragments.SubscriptionPlansFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

public class SubscriptionActivity extends BaseActivity {

    private boolean showSkipButton;
    private int callFromSomewhere;
    public TextView skipOption;
    public TextView header;

    public SubscriptionPlansFragment defaultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_view);

        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorGreen),
                this);

        findViewById(R.id.close_btn).setOnClickListener(this);
        // finish() inside this check does not stop onCreate, so the remaining setup still runs
        // before the activity closes.
        checkActivateTrialPrompt();

        if (getIntent().getExtras() != null) {
            // getInt gives 0 when the key is absent, and showSkipButton stays false without the
            // extra.
            callFromSomewhere = getIntent().getExtras().getInt("isFromSubscription");
            showSkipButton = getIntent().getBooleanExtra("show_skip", false);
        }

        header = (TextView) findViewById(R.id.header_subscription);
        header.setText("Subscribe Now");
        skipOption = (TextView) findViewById(R.id.skip_option);
        skipOption.setOnClickListener(new SkipClickListener(this));
        // INVISIBLE hides the skip option but keeps its space in the layout.
        if (showSkipButton) skipOption.setVisibility(View.VISIBLE);
        else skipOption.setVisibility(View.INVISIBLE);

        boolean isFromDeeplink = getIntent().getBooleanExtra(DeepLinkHandler.fromDeepLinkKey, false);
        if (isFromDeeplink) {
        }


        StatsUtils.trackScreen("subscription_plans");
        defaultFragment = new SubscriptionPlansFragment();
        replaceFragment(defaultFragment, null, true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing the menu and returning true leaves the options menu empty.
        menu.clear();
        return true;
    }

    @SuppressWarnings("unused")
    public void switchContent(SubscribeNowFragment contact) {
        MessageUtils.showMessage(this, "changing");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                onBackPressed();
                break;
        }
    }

    /**
     * When the login result asks for the trial dialog, the user is sent to MainActivity as the
     * root of a new task instead of seeing the plans.
     */
    private void checkActivateTrialPrompt() {
        if (UserSession.getInstance().getLoginResult().isShowTrialDialog()) {
            Intent tutorHomePageIntent = new Intent(this, MainActivity.class);
            tutorHomePageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(tutorHomePageIntent);
            finish();

        }
    }


    /**
     * Set on the first back press at the root and reset to false 2000 ms later by
     * ResetBackPressRunnable.
     */
    boolean mBackPress = false;

    /**
     * Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the message twice. The
     * first press also resets the QuotesStore count to 0.
     */
    private void showExitConfirmationToast() {

        try {

            if (showSkipButton) {
                if (mBackPress) {
                    finish();
                    return;
                }
                mBackPress = true;

                MessageUtils.showMessage(this, "Press back once again to exit!");
                QuotesStore.getInstance(this).setCount(0);
                // The handler is created on the main thread, where onBackPressed runs, so the
                // reset runs on that same thread.
                Handler h = new Handler();
                h.postDelayed(new ResetBackPressRunnable(this), 2000);
            } else {
                finish();


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // More than one back-stack entry means a fragment beyond the first is showing, so that
        // fragment is popped. With one or zero entries, the activity exits, or asks for
        // confirmation when skip is enabled.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

            getSupportFragmentManager().popBackStack();

        } else {

            if (showSkipButton) showExitConfirmationToast();
            else finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs header, which is bound in onCreate.
     */
    public void changeHeader(String text) {
        header.setText(text);
    }

    /**
     * Only hides the view. showSkipButton is unchanged, so back at the root still asks for a
     * second press.
     */
    public void disbleSkip() {
        skipOption.setVisibility(View.INVISIBLE);
    }
}
