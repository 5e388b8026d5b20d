/*
 * Shows the terms and conditions in a dialog. The layout gets a fixed title, and a WebView with
 * JavaScript enabled loads the terms page from an address passed through ServerSetting.rewrite.
 * Both the OK and close buttons dismiss the dialog.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class TermsConditionsDialogFragment extends DialogFragment implements OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.reg_terms_cond_dialog_view, container, false);
        // Any failure while wiring the views is printed, and the partly set-up view is still
        // returned, so the dialog opens even if the page or a listener could not be attached.
        try {
            // Dropping the title works here because DialogFragment sets the returned view as the
            // dialog's content only after onCreateView, and window features must be requested
            // before content is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            view.findViewById(R.id.btn_ok).setOnClickListener(this);
            view.findViewById(R.id.close_btn).setOnClickListener(this);
            TextView msg = (TextView) view.findViewById(R.id.sendMessage);
            msg.setText("T&C Policy");
            WebView webPrivacyView = (WebView) view.findViewById(R.id.terms_conds_view);
            WebSettings webSettings = webPrivacyView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            try {
                webPrivacyView.loadUrl(com.cyvivik.base.network.ServerSetting.rewrite("https://api.example/app/webroot/v10/terms.html"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
            case R.id.btn_ok:
                dismiss();
                break;
            default:
                break;
        }
    }
}
