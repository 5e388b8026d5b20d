/*
 * Shows a full-screen, centered free-trial dialog that sends one analytics event when its view is
 * created and closes on either of two taps. newInstance stores the given activity in the static
 * appContext, and onCreateView reads preferences through it, so instances must come from
 * newInstance before the view is built. The event category is "inorganic" when the stored
 * inorganic free-trial value is non-blank, and that value is then cleared; otherwise the category
 * is "organic".
 */
package com.cyvivik.schooleraglobal.subscription.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.StringUtils;
import com.ralbedor.iprofapp.R;

public class FreeTrialDialogFragment extends DialogFragment implements View.OnClickListener {
    static Context appContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NORMAL with a full-screen, no-title theme makes the dialog cover the whole screen;
        // onCreateView then paints the window with the popup background colour.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_popup)));
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        View rootView = inflater.inflate(R.layout.dialog_free_trial, container, false);
        rootView.findViewById(R.id.closeImg).setOnClickListener(this);
        rootView.findViewById(R.id.textview_ok).setOnClickListener(this);

        // Clearing the stored value means a later dialog on this install reports "organic" unless
        // the value is set again.
        if (!StringUtils.isBlank(UserPrefs.getInorganicFreeTrial(appContext))) {
            UserPrefs.setInorganicFreeTrial(appContext, "");
            StatsUtils.sendCategoryAction("inorganic", "free_trial_activated");
        } else {
            StatsUtils.sendCategoryAction("organic", "free_trial_activated");
        }


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Window animations are set in onStart, once the dialog exists; getDialog returns null
            // when the fragment is shown embedded rather than as a dialog, hence the check.
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        }
    }

    public static FreeTrialDialogFragment newInstance(Activity activity) {
        appContext = activity;
        return new FreeTrialDialogFragment();
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss the dialog; neither sends an event.
        switch (v.getId()) {
            case R.id.closeImg:
                dismiss();
                break;
            case R.id.textview_ok:

                dismiss();
                break;

        }
    }

}
