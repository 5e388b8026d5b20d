/*
 * Shows the user's subscription state as a title, a status message and an action button, chosen
 * from the shared UserSession singleton; a tap on the button is handed to RenewClickListener.
 * onCreate binds the three TextViews before calling setupTextData, because setupTextData writes
 * into them. The texts are set once, in onCreate, so a change to the session while the screen is
 * open is not reflected.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

public class MySubscriptionActivity extends CyvivikBaseActivity {

    private String FREE_TRIAL_TEXT = "START MY 7-DAY FREE TRIAL";

    TextView renew;
    TextView status;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderName("Subscription Expired!");
        setContentView(R.layout.my_subscription_layout);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorGreen), this);
        setActionBarColor(getResources().getColor(R.color.PrimaryColorGreen));
        // This second call replaces the header set before setContentView, so this is the text that
        // ends up shown.
        setHeaderName("My Subscription");
        setBackButtonVisiblity(true);

        renew = (TextView) findViewById(R.id.textview_ok);
        status = (TextView) findViewById(R.id.textview_subscribe_text);
        title = (TextView) findViewById(R.id.textview_title);

        // Must run after the three findViewById calls; otherwise title, status and renew would
        // still be null here.
        setupTextData();

        renew.setOnClickListener(new RenewClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu.
        return true;
    }

    /**
     * Picks one of three texts. For example, subscribed with 5 days left gives "expires in 5
     * days", subscribed with 0 or negative days gives the expired text, and not subscribed gives
     * the no-plan text whatever the day count.
     */
    public void setupTextData() {
        UserSession session = UserSession.getInstance();
        if (session.isSubscribed() && session.getDaysLeft() > 0) {
            title.setText("Tutorly Subscription");
            // Exactly one day left is worded as expiring today rather than "in 1 days".
            if (session.getDaysLeft() != 1) {
                status.setText("Your subscription expires in " + session.getDaysLeft() + " days.Renew your subscription before it expires and enjoy the unlimited access to our library without any interruptions.");
            } else
                status.setText("Your subscription expires today.Renew your subscription before it expires and enjoy the unlimited access to our library without any interruptions.");
            renew.setText("RENEW SUBSCRIPTION");
        } else if (session.isSubscribed() && session.getDaysLeft() <= 0) {
            title.setText("Subscription Expired");
            status.setText("Your subscription has Expired. Please renew to continue enjoying the benefits of Unlimited Access to our Entire Library.");
            renew.setText("RENEW SUBSCRIPTION");
        } else {
            title.setText("Tutorly Subscription");
            status.setText("You currently have no subscription plan activated. Get Unlimited Access to our Entire Library.");
            renew.setText("Subscribe Now");
        }
    }
}
