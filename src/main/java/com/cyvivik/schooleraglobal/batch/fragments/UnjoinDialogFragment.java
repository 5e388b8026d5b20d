/*
 * Dialog that asks the user to confirm leaving a course and forwards the answer to whichever
 * callbacks have been set. onCreate removes the title bar. onCreateView centres the window, picks
 * the message from the PARAM_IS_FREE argument and wires the two buttons. UnjoinConfirmListener
 * calls the callbacks on confirm, while UnjoinCancelListener only dismisses.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

@SuppressLint("InflateParams")
public class UnjoinDialogFragment extends DialogFragment {
    /**
     * Either, both or neither callback may be set. On confirm, listener runs before
     * courseListener.
     */
    ActionCallback listener;
    com.cyvivik.schooleraglobal.course.fragments.ActionCallback courseListener;

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    public void setCourseListener(com.cyvivik.schooleraglobal.course.fragments.ActionCallback courseListener) {
        this.courseListener = courseListener;
    }

    public UnjoinDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it applies when the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_popup)));
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        // getArguments must be non-null, since both title and PARAM_IS_FREE are read from it.
        String title = getArguments().getString("title");
        View view = inflater.inflate(R.layout.unjoin, null);
        TextView message = (TextView) view.findViewById(R.id.mess_unjoin);
        String isPackageFree = getArguments().getString(BatchDetailFragment.PARAM_IS_FREE);
        // Only the exact string false shows the paid warning. Null, true or any other value gets
        // the short question.
        if (isPackageFree != null && isPackageFree.equals("false")) {
            message.setText("All your downloaded content will be deleted. You will have to pay again to avail this course. Do you really wish to unjoin?");
        } else {
            message.setText("Do you really wish to Un-join the Course ?");
        }
        view.findViewById(R.id.unjoin)
                .setOnClickListener(new UnjoinConfirmListener(this));
        view.findViewById(R.id.cancel)
                .setOnClickListener(new UnjoinCancelListener(this));
        return view;
    }
}
