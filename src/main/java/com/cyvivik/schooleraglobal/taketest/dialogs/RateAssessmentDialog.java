/*
 * Lets the user rate an assessment with stars and an optional message. Rate It either hands a
 * Bundle to the hosting activity when it is a ReportResultListener, or posts the rating itself
 * through ParamStringRequest. In the second case RatingRequest delivers the reply to updateView,
 * which hides the progress dialog and shows the outcome. RatingChangeListener keeps starLabel in
 * step with the bar through getRatingLabel. The test comes from the "assTransId" parcelable
 * argument.
 */
package com.cyvivik.schooleraglobal.taketest.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;
import com.cyvivik.schooleraglobal.course.fragments.ReportResultListener;
import com.cyvivik.schooleraglobal.course.models.RatingResponse;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RateAssessmentDialog extends DialogFragment implements View.OnClickListener, UpdateViewListener {
    private RatingBar ratingBar;
    private EditText messageInput;
    /**
     * Set in onAttach only when the host activity implements ReportResultListener; when it is
     * null, onClick sends the request from this dialog instead.
     */
    @SuppressLint("ValidFragment") private ReportResultListener callbackHost;
    private AssessmentTestModel assessmentTest;
    /**
     * Captured in onCreateView and used by the request and reply code, which can run after the
     * dialog has been dismissed.
     */
    private Activity activity;
    /**
     * Package-visible so that RatingChangeListener can write the label text.
     */
    TextView starLabel;
    private DataInvalidationListener refreshListener;


    public RateAssessmentDialog() {
    }

    /**
     * When the system recreates the fragment it uses the empty constructor, so refreshListener is
     * then null and only the arguments survive.
     */
    public RateAssessmentDialog(AssessmentTestModel test, DataInvalidationListener refreshListener) {
        this.assessmentTest = test;
        this.refreshListener = refreshListener;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every caller also puts the test in the arguments, where a dialog restored after a
        // rotation finds it again.
        assessmentTest = getArguments().getParcelable("assTransId");
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a ReportResultListener leaves callbackHost null, which selects
            // the direct network path.
            callbackHost = (ReportResultListener) getActivity();
        } catch (ClassCastException cce) {
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_popup)));
        View v = inflater.inflate(R.layout.dialog_rate_assessment, container, false);
        starLabel = (TextView) v.findViewById(R.id.star_label);
        messageInput = (EditText) v.findViewById(R.id.et_msg);
        v.findViewById(R.id.closeImg).setOnClickListener(this);
        ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        v.findViewById(R.id.txv_rate_it_btn).setOnClickListener(this);
        // The listener is attached before the stored rating is applied, so the label also shows
        // the initial value.
        setRatingFromString(ratingBar, assessmentTest.getRating());
        setTextSafely(v.findViewById(R.id.tv_assessment_name), assessmentTest.getTest_name());
        // Kept in a field because getActivity() returns null once the fragment is detached, and
        // the reply can arrive after dismiss().
        activity = getActivity();
        return v;
    }

    private void setTextSafely(View view, String text) {
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * A null or non-numeric rating leaves the bar at its current value.
     */
    private void setRatingFromString(RatingBar bar, String rating) {
        if (rating != null) {
            try {
                bar.setRating(Float.parseFloat(rating));
            } catch (Exception exp) {
            }
        }
    }

    /**
     * The dialog is dismissed right after the rating is handed off or queued; any reply is handled
     * through the stored activity.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_rate_it_btn:
                if (callbackHost != null) {
                    submitRating();
                } else {
                    // Code 90 selects the course rating URL in sendRatingRequest and is returned
                    // to updateView as the request code.
                    sendRatingRequest(90);
                }
                dismiss();
                break;
            case R.id.closeImg:
                dismiss();
                break;
        }
    }

    /**
     * Passes points, type "3", the test id and the message, even when blank, to the host, and then
     * records a tracking event.
     */
    private void submitRating() {
        Bundle bundle = new Bundle();
        bundle.putFloat("points", ratingBar.getRating());
        bundle.putString("type", "3");
        bundle.putString("id", assessmentTest.getTest_id() + "");
        bundle.putString("message", messageInput.getText().toString());
        if (callbackHost != null) {
            callbackHost.call(90, bundle, refreshListener);
        }
        final String baseUrl = "https://api.learning.example:3000/test/getAssessments";
        NavigationUtils.trackEvent(activity, baseUrl);
    }

    /**
     * Without a network it shows a message and sends nothing. Otherwise it shows the progress
     * dialog, builds the POST parameters and queues the request tagged with its URL; hideProgress
     * in updateView closes the progress dialog again.
     */
    public void sendRatingRequest(int code) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
        } else {
            String baseUrl = "";
            showProgress();
            switch (code) {
                case 90:
                    baseUrl = "https://api.learning.example:3000/course/courseRating";
                    break;
            }

            Map<String, String> params = buildRatingParams();
            // RatingRequest routes the response, with this code, back to updateView.
            ParamStringRequest request = ParamStringRequest.newPostRequest(baseUrl, new RatingRequest(this, activity, this, code), params);
            CyvivikApplication app = (CyvivikApplication) activity.getApplicationContext();
            app.getPreferences().addToRequestQueue(request, baseUrl);
        }
    }

    /**
     * Only the two activity types shown have a progress dialog; any other host gets none.
     */
    private void showProgress() {
        if (activity instanceof CourseViewerActivity) {
            ((CourseViewerActivity) activity).showProgressDialog();
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showProgressDialog();
        }
    }

    /**
     * Sends the user id and token from UserPrefs along with the rating as text (3.5 becomes
     * "3.5"). The message is added only when it is not blank.
     */
    private Map<String, String> buildRatingParams() {

        Map<String, String> params = new HashMap<>();
        params.put("result", "json");
        params.put("vendorKey", "YOUR_VENDOR_KEY");
        params.put("vendorName", "example vendor");
        params.put("userId", UserPrefs.getUserId(activity));
        params.put("token", UserPrefs.getToken(activity));
        params.put("points", ratingBar.getRating() + "");
        params.put("type", "3");
        params.put("id", assessmentTest.getTest_id() + "");
        if (!StringUtils.isBlank(messageInput.getText().toString())) {
            params.put("message", messageInput.getText().toString());
        }
        return params;
    }

    /**
     * A failed request shows the result text as a message. On success the reply is parsed as
     * RatingResponse: a true status reloads the assessment list, and a false status shows the
     * server's message. An exception, such as unparseable JSON, is printed and the dialog shows
     * nothing.
     */
    @Override public void updateView(String result, boolean isSuccess, int code) {
        try {
            hideProgress();
            if (!isSuccess) {
                MessageUtils.showMessage(activity, result);
            } else {
                Gson gson = new Gson();
                RatingResponse response = gson.fromJson(result, RatingResponse.class);
                if (response != null) {
                    if (response.isStatus()) {
                        DialogUtils.fetchAssessmentList(activity);
                        MessageUtils.showMessage(activity, "Rating added succesfully.Thanks!");
                    } else {
                        MessageUtils.showMessage(activity, response.getMessage());
                    }
                }
                // Cleared after the first call, so a later reply does not trigger a second
                // refresh.
                if (refreshListener != null) {
                    refreshListener.onDataInvalidated();
                    refreshListener = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the star value to a band whose upper end is inclusive: below 0.5 gives "", 0.5 to 1
     * gives Poor, and so on up to 5 for Excellent. For example, 3.0 gives Good and 3.5 gives Very
     * Good; anything above 5 gives "".
     */
    String getRatingLabel(float rating) {
        if (rating < 0.5) {
            return "";
        } else if (rating <= 1) {
            return "Poor";
        } else if (rating <= 2) {
            return "Average";
        } else if (rating <= 3) {
            return "Good";
        } else if (rating <= 4) {
            return "Very Good";
        } else if (rating <= 5) {
            return "Excellent";
        }
        return "";
    }

    /**
     * Mirrors showProgress for the same two activity types.
     */
    private void hideProgress() {
        if (activity instanceof CourseViewerActivity) {
            ((CourseViewerActivity) activity).removeProgressDialog();
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeProgressDialog();
        }
    }
}
