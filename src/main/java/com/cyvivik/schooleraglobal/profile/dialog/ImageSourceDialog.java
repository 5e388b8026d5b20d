/*
 * Shows a title-less dialog with three tappable views and reports a choice from two of them to an
 * outside listener. onCreate sets the style before the dialog is built, onCreateView makes this
 * fragment the click handler of all three views, and onClick routes every tap.
 */
package com.cyvivik.schooleraglobal.profile.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbedor.iprofapp.R;

/**
 * Asks where a photo comes from. The choice goes to the listener's setOnSubmitListner: 1 for the
 * gallery, 2 for the camera. Closing the dialog sends nothing.
 */
public class ImageSourceDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Null until setSubmitListener is called; taps then only close the dialog.
     */
    private SubmitListenerSetter submitListener;

    public void setSubmitListener(SubmitListenerSetter submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog exists; 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_source, container, false);
        view.findViewById(R.id.txv_gallery).setOnClickListener(this);
        view.findViewById(R.id.txv_camera).setOnClickListener(this);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, before the listener check, so every tap closes the dialog even
        // when no listener is set.
        dismiss();
        if (submitListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.txv_gallery:
                submitListener.setOnSubmitListner(1);
                break;
            case R.id.txv_camera:
                submitListener.setOnSubmitListner(2);
                break;
            default:
                break;
        }
    }
}
