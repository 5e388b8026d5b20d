/*
 * Shows a benefit screen and records on the server that the user has seen it, then moves on to
 * adding a locality. onCreate picks the controls from the session's login result. Skip and
 * continue both post the visit flag under request code 146, and cancel returns RESULT_CANCELED
 * with no call. updateView handles the 146 reply: it updates the session flag, opens
 * AddLocalityForStudentActivity and finishes, and onActivityResult passes that screen's outcome
 * for the same code back to this screen's caller.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class CyvivikLiveBenifitActivity extends CyvivikBaseActivity implements View.OnClickListener {

    protected static final String TAG = "GcmDialogActivity";
    private WebView webView;
    private TextView btn_cancel, btn_continue;
    private TextView txv_benefit_description, txv_skip;
    private LinearLayout ll_btns;

    /**
     * Clearing the menu and returning true leaves the options menu empty on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }

    @Override
    protected DrawerConfig getConfig() {
        final int color = getResources().getColor(R.color.PrimaryColorRed);
        return new DrawerConfig(DRAWER_MODE.ONLINE, color, false, false, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyvivik_benifit);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), CyvivikLiveBenifitActivity.this);
        setActionBarVisibility(false);

        webView = (WebView) findViewById(R.id.webview_gcm_dialog_content);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_continue = (TextView) findViewById(R.id.btn_continue);
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
        txv_skip = (TextView) findViewById(R.id.txv_skip);

        btn_cancel.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        txv_skip.setOnClickListener(this);

        setHeaderName("");

        // The session's login result must already be loaded here; its tuition-interest flag
        // decides which of the two control groups is visible, and the other one is hidden.
        if (UserSession.getInstance().getLoginResult().is_interested_in_tution()) {
            ll_btns.setVisibility(View.GONE);
            txv_skip.setVisibility(View.VISIBLE);
        } else {
            txv_skip.setVisibility(View.GONE);
            ll_btns.setVisibility(View.VISIBLE);
        }

        FontUtils.applyFont(CyvivikLiveBenifitActivity.this, getWindow().getDecorView().getRootView());
        FontUtils.applyFont(CyvivikLiveBenifitActivity.this, findViewById(R.id.txv_welcome_message));
        FontUtils.applyFont(CyvivikLiveBenifitActivity.this, findViewById(R.id.txv_3_steps));

    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Skip posts the visit flag without an analytics event, while continue below logs
                // Interested_in_tuition first and then posts the same flag.
                case R.id.txv_skip:
                    saveBenefitScreenVisited();
                    break;
                // Cancel sends nothing to the server, so the visit flag stays unchanged and the
                // caller sees RESULT_CANCELED.
                case R.id.btn_cancel:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case R.id.btn_continue:
                    StatsUtils.sendEvent("Interested_in_tuition");
                    saveBenefitScreenVisited();
                    break;

            }
        } catch (Exception e) {
        }
    }

    private void saveBenefitScreenVisited() {
        // tells the server that the user has seen the benefit screen
        if (!NetworkUtils.isNetworkAvailable(CyvivikLiveBenifitActivity.this)) {
            MessageUtils.showMessage(CyvivikLiveBenifitActivity.this, getString(R.string.toast_error_network));
        } else {
            // The dialog shown here is removed only in updateView, on each branch of request 146.
            showProgressDialog();
            String url = "https://api.example/2_6/Users/is_benefiit_visited";
            // The base parameters are cast to HashMap, so getBaseParams must return that type or
            // the cast throws ClassCastException.
            HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
            params.put("userId", UserPrefs.getUserId(CyvivikLiveBenifitActivity.this));
            // The value "2" sent here is the same one written into the session once the server
            // accepts the request.
            params.put("is_benefit_visited", "2");

        // The 146 given to the listener is the request type that updateView switches on, so
        // changing one means changing the other.
        ParamStringRequest mParamStringRequest = ParamStringRequest.newPostRequest(
                url,
                new StringResponseListener(CyvivikLiveBenifitActivity.this,CyvivikLiveBenifitActivity.this, 146) {
                }, params);
        mParamStringRequest.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(mParamStringRequest, url);
        }

    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestType) {
        switch (requestType) {
            case 146:
                if (!isSuccess) {

                    removeProgressDialog();
                    MessageUtils.showMessage(CyvivikLiveBenifitActivity.this, response);
                } else {
                    try {
                        Gson gson = new Gson();
                        // The reply is parsed only as a BaseResponse, so just status and message
                        // are read; a body that fails to parse, or parses to nothing, ends in the
                        // catch below with a generic error.
                        BaseResponse mResponseModel = gson.fromJson(response, BaseResponse.class);
                        if (!mResponseModel.isStatus()) {
                            removeProgressDialog();
                            MessageUtils.showMessage(CyvivikLiveBenifitActivity.this, mResponseModel.getMessage());
                        } else {
                            removeProgressDialog();
                            MessageUtils.showMessage(CyvivikLiveBenifitActivity.this, mResponseModel.getMessage());
                            // Updating the in-memory login result keeps later checks in this
                            // session in line with the server without reloading the login data.
                            UserSession.getInstance().getLoginResult().set_is_benefit_visited("2");
                            Intent intent = new Intent(CyvivikLiveBenifitActivity.this, AddLocalityForStudentActivity.class);
                            // The next screen is started with the same code 146 that
                            // onActivityResult checks, and this screen finishes right after
                            // starting it.
                            startActivityForResult(intent, 146);
                            finish();
                        }

                    } catch (Exception e) {
                        removeProgressDialog();
                        Log.i("Exception------->", e.toString());
                        MessageUtils.showMessage(CyvivikLiveBenifitActivity.this, getString(R.string.common_error_response));
                    }
                }
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed on to this screen's caller; RESULT_CANCELED only closes this screen
        // without setting a result, and any other code is ignored.
        if (requestCode == 146){
            if (resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }else if (resultCode == RESULT_CANCELED){
                finish();
            }
        }
    }
}
