/*
 * Loading dialog with no title. showDialog shows it at most once until it is dismissed.
 * setProgressStyle stores a tint colour and a message flag, which onResume applies to the views
 * found in onCreateView. onDismiss cancels the Volley requests tagged with the pending task.
 * BaseActivity reuses one instance and calls onDismiss directly before removing an old one.
 */
package com.cyvivik.base.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.network.VolleyManager;
import com.ralbedor.iprofapp.R;

public class ProgressDialogFragment extends DialogFragment{

    private Handler handler;
    private Object pendingTask;
    private int pendingId;
    /**
     * True from showDialog until onDismiss; it blocks a second show.
     */
    private boolean shown;
    private boolean showMessage;
    /**
     * Colour applied to the progress bar's indeterminate drawable in onResume.
     */
    private int progressColor;
    private RelativeLayout loaderBackground;
    private TextView loadingMessage;
    ProgressBar progressBar;

    public ProgressDialogFragment() {
        handler = new Handler();
        pendingId = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Sets pending task for this dialog; its requests are cancelled on dismiss.
     * @param obj request tag
     */
    public void setPendingTask(Object obj){
        this.pendingTask = obj;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.progress_view, null);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows. A
        // touch outside does not cancel the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);

        try {
            progressBar = (ProgressBar) v.findViewById(R.id.imgLoader);
            loaderBackground = (RelativeLayout) v.findViewById(R.id.rel_loaderbg);
            loadingMessage = (TextView) v.findViewById(R.id.txv_loading_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        shown = false;
        // Cancels the requests with this tag once, then clears the tag so a later dismiss cancels
        // nothing.
        if(pendingTask!=null){
            VolleyManager.getInstance(getActivity()).cancelRequests(pendingTask);
            pendingTask = null;
        }
        super.onDismiss(dialog);
    }

    public void showDialog(FragmentManager manager, String tag) {
        if(!shown){
            // shown is set before show, so a second call before dismissal is ignored.
            shown = true;
            super.show(manager, tag);
        }
    }

    public void setProgressStyle(int color, boolean showMessageText) {
        // Only stores the values; onResume applies them, so call this before showing.
        progressColor = color;
        showMessage = showMessageText;

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume. If the views were not found, the exception is logged and
            // styling is skipped.
            progressBar.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            // With the message on, the background turns white, content moves left and the message
            // shows. Nothing here undoes this when the flag is false.
            if (showMessage) {
                loaderBackground.setBackgroundColor(Color.WHITE);
                loaderBackground.setGravity(Gravity.LEFT);
                loadingMessage.setVisibility(View.VISIBLE);
            }


            progressBar.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
