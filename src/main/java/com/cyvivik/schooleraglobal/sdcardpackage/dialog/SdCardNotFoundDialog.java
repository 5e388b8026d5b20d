/*
 * Shows a dialog with no title bar, a message passed in as an argument and a cancel button that
 * dismisses it. showDialog stores the text under m_key, and onCreateView reads it back into the
 * message view. The shown flag is set in showSafely and cleared in onDismiss, so the same instance
 * is not shown twice while it is open.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.sdcardpackage.fragment.SdCardActivationFragment;
import com.ralbedor.iprofapp.R;

public class SdCardNotFoundDialog extends DialogFragment implements View.OnClickListener {

    private boolean shown;
    TextView cancelButton;

    // Este metohdo muestra el dialog fragment
    public static void showDialog(String message, FragmentManager fm) {
        try {
            Bundle args = new Bundle();
            args.putString("m_key", message);

            SdCardNotFoundDialog fragment = new SdCardNotFoundDialog();
            fragment.setArguments(args);

            // The tag is the activation fragment's simple class name, so the dialog is registered
            // in the fragment manager under that name.
            fragment.showSafely(fm, SdCardActivationFragment.class.getSimpleName());
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sdcard_not_found_dialog, null);

        // Obteniendo reference del cancelButton
        cancelButton = (TextView) rootView.findViewById(R.id.txv_cancel_dialog);

        // Arreglando el click listener
        cancelButton.setOnClickListener(this);

        try {
            Bundle extras = getArguments();
            TextView messageTextView = (TextView) rootView.findViewById(R.id.txv_sdcard_not_found);
            // The empty-string prefix turns a missing m_key into the text null rather than
            // failing; a missing arguments bundle throws and is logged, leaving the layout's own
            // text.
            messageTextView.setText("" + extras.get("m_key"));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        shown = false;
        super.onDismiss(di);
    }

    public void showSafely(FragmentManager fragmentManager, String tag) {

        if (!shown) {
            shown = true;
            super.show(fragmentManager, tag);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Cancel button closes the dialog
            case R.id.txv_cancel_dialog: {
                getDialog().dismiss();
                break;
            }
        }
    }
}
