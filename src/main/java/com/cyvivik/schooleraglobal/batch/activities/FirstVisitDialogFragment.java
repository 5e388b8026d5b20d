package com.cyvivik.schooleraglobal.batch.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbedor.iprofapp.R;

/**
 * Shown once, on the first visit to a course's contents: how to move between chapters and open or
 * download their parts. Any tap on OK or close dismisses it.
 */
public class FirstVisitDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_first_visit, container, false);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.textview_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
