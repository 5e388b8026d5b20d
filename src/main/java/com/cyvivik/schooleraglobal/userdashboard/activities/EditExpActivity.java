/*
 * Lets a user enter a teaching-experience value and post it to the server. onCreate fills the
 * field from the "phone_no." intent extra when that extra is not blank. Tapping next runs
 * isDataValid, then hitApiRequest posts the form built by getParams, and updateView handles the
 * reply. On a true status the screen returns RESULT_OK to its caller and closes; on a false status
 * or any failure it shows a message and stays open.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class EditExpActivity extends CyvivikBaseActivity {

    private EditText expe;

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig toReturn = new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.TUTOR, this.getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        toReturn.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        toReturn.showNavIcon = true;
        return toReturn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would return null
        // otherwise.
        setContentView(R.layout.activity_edit_exp);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        setActionBarVisibility(false);
        String number =getIntent().getStringExtra("phone_no.");
        expe = (EditText)findViewById(R.id.edtExp);
        TextView txtNext = (TextView)findViewById(R.id.btn_next);
        txtNext.setOnClickListener(this);
        // A blank or missing extra leaves the field empty.
        if(!StringUtils.isBlank(number))
            expe.setText(number);
        ((TextView)findViewById(R.id.back_arrow)).setOnClickListener(this);
        FontUtils.applyFont(this, this.getWindow().getDecorView().getRootView());
        FontUtils.applyFont(this, findViewById(R.id.txvHeading));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.btn_next:
                if (isDataValid()) {
                    hitApiRequest(139);
                }
                break;
        }
    }

    private boolean isDataValid() {
        String exp = expe.getText().toString();
        // Only the exact strings "0" and "00" count as zero; any other non-blank text, for example
        // "000" or "1.5", is returned as valid and sent unchanged.
        if (StringUtils.isBlank(exp))
            MessageUtils.showToast(this, "Please enter your experience");
        else if(exp.equalsIgnoreCase("0") || exp.equalsIgnoreCase("00"))
            MessageUtils.showToast(this, "Please enter at least one year of experience");
        else
            return true;

        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void hitApiRequest(final int reqId) {
        // Without a network the method returns before the progress dialog is shown, so there is
        // nothing for updateView to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        // Only reqId 139 has a URL; any other id would post to an empty string.
        String url = "";
        switch (reqId) {
            case 139:
                url = "https://live.tutorapp.example/2_6/tutor/addTeachingExperience";
                break;
        }
        // The dialog stays up until updateView, which removes it before anything else, including
        // on failure.
        showProgressDialog();
        // The listener carries reqId so that updateView can dispatch on it. The params are built
        // here, so the field's text at tap time is what gets sent.
        ParamStringRequest stringRequest = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(this, this, reqId) {
                }, getParams(reqId));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(stringRequest, url);

    }

    @Override
    public void updateView(final String response, boolean isSuccess, final int reqId) {
        try {
            removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
                return;
            }
            switch (reqId) {
                case 139:
                    // The reply is read as a CityListResponseModel, and only its status flag and
                    // message are used.
                    CityListResponseModel profileSaveResponseModel = new Gson().fromJson(response, CityListResponseModel.class);
                    if (profileSaveResponseModel.isStatus()) {
                        MessageUtils.showMessage(this,
                                profileSaveResponseModel.getMessage());
                        // RESULT_OK with an empty intent carries no data; the caller only learns
                        // that the save succeeded.
                        setResult(RESULT_OK, new Intent());
                        finish();

                    } else
                        MessageUtils.showMessage(this, profileSaveResponseModel.getMessage());

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
        }
    }

    private Map<String, String> getParams(int reqId) {
        // The activity's base params are extended with the user's token and id and the raw
        // experience text.
        Map<String, String> map = (HashMap<String, String>) getBaseParams();
        map.put("result", "json");
        map.put("token", UserPrefs.getToken(this));
        map.put("userId", UserPrefs.getUserId(this));
        map.put("experience", expe.getText().toString());

        // The log uses a copy with the token removed, so the token stays out of the log while the
        // returned map still carries it.
        Map<String, String> logged = new HashMap<String, String>(map);
        logged.remove("token");
        Log.i("Request ---- " + reqId, logged.toString());
        return map;
    }
}
