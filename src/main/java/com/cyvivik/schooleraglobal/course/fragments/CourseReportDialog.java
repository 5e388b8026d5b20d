/*
 * Shows a top-aligned dialog with no title where the user marks a course report as appreciation or
 * concern and writes details. The dialog is prefilled when an existing report is passed in the
 * arguments. On submit it validates the input and packs status, detail and report id into a
 * Bundle. It then hands that Bundle to the ReportResultListener found at attach time and dismisses
 * itself.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.models.ReportCourseResponse;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CourseReportDialog extends DialogFragment implements View.OnClickListener {

    private RadioButton appreciationButton;
    private RadioButton concernButton;
    private EditText detailsInput;
    private ReportResultListener listener;

    /**
     * Id of the report being edited, read from the arguments; stays empty when the dialog opens
     * without arguments, and is sent back as reportPrimaryId.
     */
    private String reportId = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment choose its default theme for the no-title style.
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
    }

    /**
     * Checks the target fragment, then the parent fragment, then the activity, and keeps the first
     * that implements ReportResultListener; if none does, listener stays null and submitting only
     * dismisses.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getTargetFragment() instanceof ReportResultListener)
            listener = (ReportResultListener) getTargetFragment();
        else if (getParentFragment() instanceof ReportResultListener)
            listener = (ReportResultListener) getParentFragment();
        else if (activity instanceof ReportResultListener)
            listener = (ReportResultListener) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout draw its own shape, and TOP gravity pins
        // the dialog to the top of the screen instead of centring it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().gravity = Gravity.TOP;

        View root = inflater.inflate(R.layout.dialog_report_course, container, false);

        detailsInput = (EditText) root.findViewById(R.id.edtDetails);

        root.findViewById(R.id.closeImg).setOnClickListener(this);
        root.findViewById(R.id.txv_rate_btn).setOnClickListener(this);

        appreciationButton = (RadioButton) root.findViewById(R.id.rdbAppreciation);
        concernButton = (RadioButton) root.findViewById(R.id.rdbConcern);

        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<ReportCourseResponse.UserCourseReport> reportData =
                    bundle.getParcelableArrayList("reportData");
            // Expects a non-empty reportData list under this key; only the first report is used
            // for prefilling.
            ReportCourseResponse.UserCourseReport report = reportData.get(0);

            // Status "1" checks appreciation and "2" checks concern; any other value leaves both
            // unchecked, so the user must pick one before submitting.
            if(report.getStatus().equalsIgnoreCase("1"))
                appreciationButton.setChecked(true);
            else if(report.getStatus().equalsIgnoreCase("2"))
                concernButton.setChecked(true);

            detailsInput.setText(report.getDetail());
            reportId = report.getId();
        }

        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeImg:
                dismiss();
                break;

            case R.id.txv_rate_btn:
                if (validateInput()) {
                    Bundle bundle = new Bundle();

                    // validateInput has already required one button to be checked, so status is
                    // always set here.
                    if (appreciationButton.isChecked())
                        bundle.putString("status", "1");
                    else if (concernButton.isChecked())
                        bundle.putString("status", "2");

                    bundle.putString("detail", detailsInput.getText().toString());
                    bundle.putString("reportPrimaryId", reportId);


                    if (null != listener) {
                        // The receiver gets result code 91 with the keys status, detail and
                        // reportPrimaryId.
                        listener.call(91, bundle);
                    }
                    dismiss();
                }
                break;
        }
    }

    private boolean validateInput()
    {
        if(!(appreciationButton.isChecked() || concernButton.isChecked())) {
            MessageUtils.showMessage(getActivity(), "Please provide appreciation or concern.");
            return false;
        }
        // Only empty text is rejected; whitespace-only details pass because the length is checked
        // without trimming.
        if(detailsInput.getText().toString().length()==0)
        {
            MessageUtils.showMessage(getActivity(), "Please enter description.");
            return false;
        }

        return true;
    }
}
