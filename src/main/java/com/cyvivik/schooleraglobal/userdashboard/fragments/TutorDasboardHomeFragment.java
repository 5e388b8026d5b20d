/*
 * Shows a tutor's dashboard home screen. It sets a certification banner from the cached session
 * profile, makes the tail of two text views clickable, and posts request 147 with the user id and
 * token. The JSON reply reaches updateView, which parses it into TutorDemoResponseModel and fills
 * the search and view counters and a two-cell grid of call counts. The banner and any grid cell
 * with a nonzero count navigate by casting the host to TutorBaseActivity and calling
 * replaceFragment. The FAB menu is shown while the fragment is resumed and hidden while it is
 * paused.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.TutorProfileResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorDemoResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The view fields are looked up once in onCreateView so that the later network reply in updateView
 * can fill them.
 */
public class TutorDasboardHomeFragment extends BaseFragment {


    private TextView views;

    private TextView searches;

    /**
     * The host activity, cast once. It supplies the progress dialog, resources, window metrics and
     * the request queue.
     */
    private CyvivikBaseActivity activity;


    /**
     * Stays null when the fragment is created without arguments.
     */
    private String firsttime;

    private TextView txvTotalCalls;

    private GridLayout gridcall;

    private int index;


    /**
     * Kept from onCreateView so that setCallsData can inflate grid cells after the reply arrives.
     */
    private LayoutInflater layoutInflater;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_demo_status, container, false);
        activity = (CyvivikBaseActivity) getActivity();
        this.layoutInflater = inflater;

        gridcall = (GridLayout) view.findViewById(R.id.gv_calGridLayoutls);

        searches = (TextView) view.findViewById(R.id.txv_search);
        views = (TextView) view.findViewById(R.id.txv_views);
        mActivity.setHeaderName("Tuitions");


        TextView txvGetCertified =  (TextView) view.findViewById(R.id.txvget_cerified);
        // Routes taps on the banner to onClick below.
        txvGetCertified.setOnClickListener(this);

        TextView txtTip =  (TextView) view.findViewById(R.id.txv_tip);
        // Index 2 still styles and links the tail, but its span does nothing on tap. Only index 1
        // dials.
        setPartOfTextClicklable(txtTip, 2);

        TextView txtCallUs =  (TextView) view.findViewById(R.id.txv_calls_us);
        setPartOfTextClicklable(txtCallUs, 1);

        if (getArguments() != null) {
            firsttime = getArguments().getString("FirstTime");

        }
        txvTotalCalls = (TextView) view.findViewById(R.id.txv_total_calls);
        // A profile status of "1" hides the banner and "3" shows the verification text. A null
        // profile, a null status or any other value keeps the layout's default.
        TutorProfileResponseModel.Result_data profile = UserSession.getInstance().getResultData();
        if (profile != null) {
            String profileStatus = profile.getProfile_status();
            if (profileStatus != null && profileStatus.equalsIgnoreCase("1")) {
                txvGetCertified.setVisibility(View.GONE);
            }
            else if (profileStatus != null && profileStatus.equalsIgnoreCase("3")) {
                txvGetCertified.setVisibility(View.VISIBLE);
                txvGetCertified.setText("Your documents are being verified!");
            }
        }

        mActivity.setBackButtonVisiblity(false);
        // The counts are fetched every time the view is created. The result arrives asynchronously
        // in updateView.
        hitApiRequest(147);
        updateHeaderAndFooter();



        // The font is applied to the whole tree and again to three specific views.
        FontUtils.applyFont(getActivity(), view);
        FontUtils.applyFont(getActivity(), view.findViewById(R.id.tv_profile));
        FontUtils.applyFont(getActivity(), view.findViewById(R.id.tv_calls));
        FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_call_status));
        return view;
    }

    private void updateHeaderAndFooter() {
    }



    /**
     * Makes the text after the last comma clickable. For "Need help, call us", the comma is at 9,
     * so the span starts at 11 and covers "call us". With no comma, lastIndexOf returns -1, the
     * start becomes 1, and everything except the first character is linked.
     */
    private void setPartOfTextClicklable(TextView textView, final int index) {
        String fulltext = textView.getText()
                .toString();

        // The clickable part starts after the last ", "
        int startIndexOfLink = fulltext.lastIndexOf(",") + 2;
        int endIndexOfLink = fulltext.length();

        SpannableString spannableString = new SpannableString(fulltext);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                if (index == 1) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:01000000000"));
                    startActivity(intent);
                }
            }
        };
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not part of the
        // link.
        spannableString.setSpan(clickableSpan, startIndexOfLink, endIndexOfLink , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without a LinkMovementMethod, the ClickableSpan would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the hide in onPause, so the FAB menu is visible only while this screen is in
        // front.
        mActivity.showFabMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.showFabMenu(false);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this fragment's own view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txvget_cerified:

                Bundle b = new Bundle();
                b.putString("phone_no.","LEFTNAVIGATION");
                ((TutorBaseActivity) getActivity()).replaceFragment(new DocsUploadFragment(), b, true);

                break;
            // Opens the demo details with an empty bundle.
            case R.id.tv_demo_status:
                Bundle bundle = new Bundle();
                ((TutorBaseActivity) getActivity()).replaceFragment(new TutorDemoDetailFragment(), bundle, true);
                break;
        }
    }


    /**
     * Builds one cell per status label. With 2 labels, rows = 2 / 2 = 1, so the grid gets 2 rows
     * and 2 columns, and both cells fit in the first row.
     */
    private void setCallsData(TutorDemoResponseModel.TutorDemosCount tutorDemosCount) {
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("MISSED");
        statusList.add("RECEIVED");

        int statusCount = statusList.size();
        int rows = statusCount / 2;
        gridcall.setColumnCount(2);
        gridcall.setRowCount(rows + 1);

        // A null count from the server is shown as "0".
        txvTotalCalls.setText(tutorDemosCount.getCall_back_request() == null ? "0" : tutorDemosCount.getCall_back_request());
        FontUtils.applyFont(activity, txvTotalCalls);

        for (int i = 0; i < statusCount; i++) {
            // The cell is inflated without a parent, so its GridLayout params are set explicitly
            // below.
            View view = layoutInflater.inflate(R.layout.item_grid_alerts, null);
            FontUtils.applyFont(activity, view);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            // Each cell is half the screen width minus 20 pixels. On a 1080-pixel screen that
            // gives 540 - 20 = 520.
            param.width = getHalfScreenwidth() - 20;

            view.setLayoutParams(param);

            TextView txvTitle = (TextView) view.findViewById(R.id.txv1);
            TextView txvStatus = (TextView) view.findViewById(R.id.txv2);

            txvTitle.setText(statusList.get(i));

            // Tag "0" marks the missed (pending) cell and "1" marks the received (complete) cell.
            // The tag is passed on as "Type".
            if (i == 0) {
                view.setTag("0");
                txvStatus.setText(tutorDemosCount.getCall_back_request_pending() == null? "0" : tutorDemosCount.getCall_back_request_pending());
                txvTitle.setBackgroundColor(activity.getResources().getColor(R.color.grid_bg_demo1_1));
                txvStatus.setBackgroundColor(activity.getResources().getColor(R.color.grid_bg_demo1_2));
            }
            else if (i == 1) {
                view.setTag("1");
                txvStatus.setText(tutorDemosCount.getCall_back_request_complete() == null? "0" : tutorDemosCount.getCall_back_request_complete());
                txvTitle.setBackgroundColor(activity.getResources().getColor(R.color.grid_bg_demo3_1));
                txvStatus.setBackgroundColor(activity.getResources().getColor(R.color.grid_bg_demo3_2));
            }

            // Only cells whose shown count is not "0" become tappable. This includes the null
            // fallback, which is also "0".
            if (!txvStatus.getText().toString().equalsIgnoreCase("0")) {

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // The tag is read from the tapped view, so each cell passes its own type.
                        b.putString("Type", v.getTag().toString());
                        ((TutorBaseActivity) getActivity()).replaceFragment(new TutorCallRequestFragment(), b, true);
                    }
                });

            }
            gridcall.addView(view);
        }
    }


    /**
     * Fills the search-appearance and views counters, showing "0" for any null value.
     */
    private void setProfileData(TutorDemoResponseModel.TutorDemosCount tutorDemosCount) {
        searches.setText(tutorDemosCount.getSearch_appearance() == null ? "0" : tutorDemosCount.getSearch_appearance());
        views.setText(tutorDemosCount.getViews() == null ? "0" : tutorDemosCount.getViews());

        FontUtils.applyFont(activity, searches);
        FontUtils.applyFont(activity, views);
    }

    private int getHalfScreenwidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // The cast truncates, so a 1081-pixel width gives 540.
        int width_50percentage = (int) (width * 0.5);
        return width_50percentage;
    }


    public void onDrawerClosed() {

    }


    /**
     * When offline, it shows a toast and returns before any progress dialog is shown. An unknown
     * requestId leaves the URL empty.
     */
    private void hitApiRequest(int requestId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
            return;
        }
        String url = "";
        switch (requestId) {
            case 147:
                url = "https://api.tutorapp.example/2_6/tutor/getCallCounts";
                break;

            default:
                break;
        }
        // The dialog shown here is removed at the start of updateView.
        activity.showProgressDialog();
        // The requestId given here is the code that updateView switches on to choose a parser.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(activity, this, requestId) {

                }, getParams(requestId));
        ((CyvivikApplication) activity.getApplicationContext())
                .getPreferences().addToRequestQueue(request, url);
    }

    @Override
    public void updateView(String response, boolean result, int requestCode) {
        try {
            // The dialog is dismissed first, before the result, status or parse outcome is
            // checked.
            activity.removeProgressDialog();
            // A failed request shows a generic error and leaves the counters as they are.
            if (!result) {
                MessageUtils.showMessage(activity, getString(R.string.some_error_occurred));
            } else {
                switch (requestCode) {
                    case 147:

                        // Malformed JSON or a missing result_data throws here. The catch below
                        // only prints the trace, so the screen keeps its layout values.
                        TutorDemoResponseModel tutorDemoResponseModel = new Gson().fromJson(response, TutorDemoResponseModel.class);
                        if (tutorDemoResponseModel.isStatus()) {
                            TutorDemoResponseModel.TutorDemosCount tutorDemosCount = tutorDemoResponseModel.getResult_data().getTutorProfile();
                            // A null count object leaves both the counters and the grid unfilled.
                            if (tutorDemosCount != null) {
                                setProfileData(tutorDemosCount);
                                setCallsData(tutorDemosCount);
                            }
                        } else {
                            // When the status is false, the server's own message is shown.
                            MessageUtils.showMessage(activity, tutorDemoResponseModel.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts from the base parameters and adds result=json and the token. Request 147 also adds
     * userId. The log line prints only the keys, not their values.
     */
    private Map<String, String> getParams(int requestId) {
        Map<String, String> params = getBaseParams();
        params.put("result", "json");
        params.put("token", UserPrefs.getToken(getActivity()));

        switch (requestId) {
            case 147:
                params.put("userId", UserPrefs.getUserId(getActivity()));
                params.put("token", UserPrefs.getToken(getActivity()));
                break;

            default:
                break;
        }
        Log.i("Request ---- " + requestId, params.keySet().toString());
        return params;
    }
}
