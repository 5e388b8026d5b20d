/*
 * Shows an editor for the user's about-me text, prefilled from the about_me intent extra, and
 * saves it to the server. Save posts the text with the user id and token through the app's request
 * queue, and the listener hands the reply back to updateView with the same request id. A reply
 * whose status is true closes the screen with RESULT_OK, while the back arrow closes it without a
 * result.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.ralbedor.iprofapp.R;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;

import java.util.HashMap;
import java.util.Map;

public class AboutMeActivity extends CyvivikBaseActivity {

    private EditText aboutme;

    /**
     * Tutor-mode drawer with the secondary text colour, the red current colour and the nav icon
     * shown; the boolean flags are passed as they stand.
     */
    @Override
    protected DrawerConfig getConfig() {
        int i = getResources().getColor(R.color.tutor_text_secondary);
        DrawerConfig mDrawerConfig = new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.TUTOR, i, false, false, true, true);
        mDrawerConfig.setCurrentColor(this.getResources().getColor(R.color.PrimaryColorRed));
        mDrawerConfig.showNavIcon = true;
        return mDrawerConfig;
    }

    /**
     * Create activity.
     *
     * @param savedInstanceState Restored activity state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_me);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        setActionBarVisibility(false);

        aboutme = (EditText) findViewById(R.id.edtAboutMe);
        TextView save = (TextView) findViewById(R.id.txvSave);

        String about = getIntent().getStringExtra("about_me");

        if (!StringUtils.isBlank(about)) {
            aboutme.setText(about);
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_aboutme_bg);
        // The layout's background must be a GradientDrawable for this cast; its corners are then
        // rounded to 10 pixels.
        GradientDrawable drawable = (GradientDrawable) layout.getBackground();
        drawable.setCornerRadius(10.0F);

        TextView back = (TextView) findViewById(R.id.back_arrow);
        back.setOnClickListener(this);

        save.setOnClickListener(this);

        // Fonts go on the whole view tree first, then again on the save button and the title.
        FontUtils.applyFont(this, getWindow().getDecorView().getRootView());
        FontUtils.applyFont(this, save);
        FontUtils.applyFont(this, findViewById(R.id.txv_about_me));

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;

            case R.id.txvSave:
                // 141: update the user's details
                hitApiRequest(141);
                break;
        }
    }

    /**
     * Checks the network first, so an offline tap only shows a message and sends nothing;
     * otherwise it shows the progress dialog, which updateView removes.
     */
    private void hitApiRequest(final int requestId) {
        if(!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        } else {
            String url = "";
            switch (requestId) {
                case 141:
                    url = "https://live.tutorapp.example/2_6/registration/updateUserDetails";
            }
            showProgressDialog();
            // The request id goes to the listener so updateView can tell which call answered.
            StringResponseListener responseListener = new StringResponseListener(this, this, requestId);

            ParamStringRequest request = ParamStringRequest.newPostRequest(url, responseListener, getParams(requestId));
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }
    }

    @Override
    public void updateView(String result, boolean status, int requestCode) {
        try {
            removeProgressDialog();
            if (!status) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
            } else {
                switch (requestCode) {
                    case 141:
                        Gson gson = new Gson();
                        CityListResponseModel city = gson.fromJson(result, CityListResponseModel.class);
                        if (city.isStatus()) {
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
        }
    }

    /**
     * Adds json output, the user id, the token and the field's text under about_us to the base
     * params; the text is read when Save is pressed, so every edit up to then is sent.
     */
    private Map<String, String> getParams(final int requestId) {
        HashMap<String, String> params = (HashMap<String, String>) getBaseParams();

        params.put("result", "json");
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        params.put("about_us", aboutme.getText().toString());
        return params;
    }
}
