/*
 * Shows a confirmation before the user leaves a test, with the total and attempted question counts
 * read from the fragment arguments under TOTAL_QUESTION and ATTEMPTED_COUNT. On Yes it passes the
 * captcha text and the expected code to the ButtonTapListener and then dismisses; No only
 * dismisses. setListener must be called before the user taps Yes, or Yes just closes the dialog.
 */
package com.cyvivik.schooleraglobal.taketest.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.ralbedor.iprofapp.R;

public class ExitTestDialog extends DialogFragment implements View.OnClickListener {
    private ButtonTapListener listener;
    private String totalQuestions;
    /**
     * getInt yields 0 when ATTEMPTED_COUNT is missing.
     */
    private int attemptedCount;
    private String code, imageUrl;
    private EditText captchaInput;

    public ExitTestDialog() {
        readArguments();
    }

    private void readArguments() {
        Bundle showPopupBundle = getArguments();
        if (showPopupBundle != null) {
            totalQuestions = showPopupBundle.getString("TOTAL_QUESTION");
            attemptedCount = showPopupBundle.getInt("ATTEMPTED_COUNT");
            code = showPopupBundle.getString("code");
            imageUrl = showPopupBundle.getString("image_url");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read again here because setArguments has run by the time the view is
        // built. The attempted count is appended to "" so that setText gets text rather than an
        // int, which it would treat as a string resource id.
        readArguments();
        View v = inflater.inflate(R.layout.dialog_fragment_exit_test, container, false);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        v.findViewById(R.id.txvYes).setOnClickListener(this);
        v.findViewById(R.id.txvNo).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.total_no_of_quest)).setText(totalQuestions);
        ((TextView) v.findViewById(R.id.attempted_count)).setText(attemptedCount + "");
        // This hint is always hidden, whatever the counts are.
        v.findViewById(R.id.attempted_less_than_eighty).setVisibility(View.GONE);
        return v;
    }

    /**
     * On Yes, a captcha check applies only when both the input field and the expected code exist:
     * blank input shows a message and keeps the dialog open. Otherwise the listener gets the typed
     * text, or null when there is no captcha.
     */
    @Override public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.txvYes:
                    if (listener != null) {
                        String imageCode = null;
                        if (captchaInput != null && code != null){
                            if (StringUtils.isBlank(captchaInput.getText().toString())){
                                MessageUtils.showMessage(v.getContext(), "Please Fill captcha code");
                                // Leaves the switch before dismiss(), so the user can type the
                                // captcha and tap Yes again.
                                break;
                            }
                            imageCode = captchaInput.getText().toString();
                        }
                        listener.onButtonTap(imageCode, code);
                    }
                    dismiss();
                    break;
                case R.id.txvNo:
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ButtonTapListener listener) {
        this.listener = listener;
    }
}
