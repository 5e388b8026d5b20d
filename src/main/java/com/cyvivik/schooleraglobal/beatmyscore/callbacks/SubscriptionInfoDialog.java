/*
 * Shows a full-screen dialog telling the user that either a free trial or a subscription has run
 * out. It offers a close control and a button that opens the subscription screen. The trialEnded
 * flag, read from the arguments in onCreate, picks the message and button text in onCreateView. A
 * single onClick handles both controls by view id.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.subscription.helpers.SubscriptionHelper;
import com.ralbedor.iprofapp.R;

public class SubscriptionInfoDialog extends DialogFragment implements View.OnClickListener {
    TextView messageView;
    TextView okButton;

    /**
     * Set once in onCreate. True selects the trial-ended wording; false selects the renewal
     * wording.
     */
    boolean trialEnded;

    /**
     * The framework recreates fragments through this empty public constructor, so any data must
     * arrive through the arguments.
     */
    public SubscriptionInfoDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Arguments must be set before the dialog is created, or getArguments() returns null and
        // this line throws. A missing key reads as false, which shows the renewal text.
        trialEnded = getArguments().getBoolean(SubscriptionHelper.trialEndedKey);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Tints the window background with the popup color and centres the window, on top of the
        // fullscreen theme set in onCreate.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_popup)));
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        View rootView = inflater.inflate(R.layout.dialog_subscription_info, container, false);
        okButton = (TextView) rootView.findViewById(R.id.textview_ok);
        messageView = (TextView) rootView.findViewById(R.id.textview_subscribe_text);
        if (trialEnded) {
            messageView.setText("Oops! Your Free Trial has ended. Please Subscribe to continue enjoying the benefits of unlimited access to our entire library without any interruption.");
            okButton.setText("SUBSCRIBE NOW");
        } else {
            messageView.setText("Your subscription has expired. Please renew to continue enjoying the benefits of unlimited access to our entire library");
            okButton.setText("RENEW NOW");
        }
        rootView.findViewById(R.id.closeImg).setOnClickListener(this);
        okButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeImg) {
            dismiss();
        } else if (v.getId() == R.id.textview_ok) {
            Intent i = new Intent(getContext(), SubscriptionActivity.class);
            i.putExtra("isFromSubscription", 5);
            startActivity(i);
            dismiss();
        }
    }

}
