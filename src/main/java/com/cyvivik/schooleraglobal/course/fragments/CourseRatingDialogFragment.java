/*
 * Shows a title-less, centred dialog in which the user picks a star rating for a course and sends
 * it to the hosting activity. The course arrives as a RatingModel parcelable under "rat_model";
 * when that model asks for it, its stored rating and course name prefill the bar and the header. A
 * RateDialogRatingListener keeps starLabel in step with the bar through getRatingLabel. Pressing
 * the rate button packs the rating and course id into a Bundle and hands it, with any target set
 * through setResultTarget, to the host's ReportResultListener before dismissing.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.course.models.RatingModel;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.ralbedor.iprofapp.R;

public class CourseRatingDialogFragment extends DialogFragment implements View.OnClickListener {

    private ReportResultListener callback;

    private RatingBar ratingBar;

    /**
     * Package-private so that RateDialogRatingListener can write the word for the current rating
     * into it.
     */
    TextView starLabel;
    private RatingModel ratingModel;
    private EditText reviewEdit;
    /**
     * Passed along with the rating result so the host can notify it; stays null unless
     * setResultTarget is called before the rate button is pressed.
     */
    private DataInvalidationListener resultTarget;


    public void setResultTarget(DataInvalidationListener resultTarget) {
        this.resultTarget = resultTarget;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("my_course_rate_it");
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Only a host that takes rating results (CourseListingActivity, TestListingActivityNew) gets
        // a callback. Any other host leaves it null, and the rate button then only dismisses.
        try {
            callback = (ReportResultListener) getActivity();
        } catch (ClassCastException e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {

        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //Here we inflate our dialog xml
        final View view = inflater.inflate(R.layout.dialog_rate_course, container, false);
        // Any failure in this block, such as absent arguments or views, is caught, and the view is
        // returned as far as it was set up.
        try {
            reviewEdit = (EditText) view.findViewById(R.id.edt_review);
            // The review field is hidden, so only the star value goes into the result.
            reviewEdit.setVisibility(View.GONE);
            starLabel = (TextView) view.findViewById(R.id.star_label);

            view.findViewById(R.id.closeImg).setOnClickListener(this);


            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            // The listener is attached before the stored rating is set below, so prefilling the
            // bar also fills starLabel.
            ratingBar.setOnRatingBarChangeListener(new RateDialogRatingListener(this));

            view.findViewById(R.id.txv_rate_it_btn).setOnClickListener(this);


            ratingModel = getArguments().getParcelable("rat_model");

            // When isToShowRating is false the bar starts empty and the header keeps its layout
            // text.
            if (ratingModel.isToShowRating()) {
                ratingBar.setRating(ratingModel.getRating());
                TextView labelView = (TextView) view.findViewById(R.id.tv_smiley_header);
                labelView.setText(ratingModel.getCourseName());
            }
        } catch (Exception e) {
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.txv_rate_it_btn: {
                Bundle bundle = new Bundle();
                // The result carries the bar's current value under "rating" and the course id
                // under "packageId", and both call forms send it with the code 90.
                bundle.putFloat("rating", ratingBar.getRating());
                bundle.putString("packageId", ratingModel.getCourseId());
                if (callback != null) {
                    if (ratingModel != null)
                        callback.call(90, bundle, resultTarget);
                    else
                        callback.call(90, bundle);
                }
                dismiss();
                break;
            }
            case R.id.closeImg: {
                dismiss();
            }
        }

    }



    /**
     * Maps a rating to a word by whole-star bands: below 0.5 gives an empty label, 0.5 to 1
     * "Poor", up to 2 "Average", up to 3 "Good", up to 4 "Very Good", up to 5 "Excellent". For
     * example 2.5 passes the 2 band and returns "Good"; a value above 5 matches no band and
     * returns "".
     */
    String getRatingLabel(float i) {
        String label = "";
        if (i < 0.5) {
            label = "";
        } else if (i <= 1) {
            label = "Poor";
        } else if (i <= 2) {
            label = "Average";
        } else if (i <= 3) {
            label = "Good";
        } else if (i <= 4) {
            label = "Very Good";
        } else if (i <= 5) {
            label = "Excellent";
        }
        return label;
    }

}
