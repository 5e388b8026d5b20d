/*
 * Lets a newly registered user pick student or teacher and sends the choice to the server. The
 * continue button checks that a radio button is chosen and that the network is up, then stores the
 * choice in userType and posts it. updateView reads userType again when the answer arrives. Only
 * after the server accepts the choice is the type saved in UserPrefs and the next screen opened,
 * with the intent data passed on. Back has to be pressed twice to leave.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.ralbedor.iprofapp.R;

import java.util.Map;

/**
 * After a new registration the user says whether he is a student or a teacher. A student then
 * chooses his preference, a teacher verifies his mobile.
 */
public class ConfirmUserTypeActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Set by the first back press; a second press while it is set finishes the activity.
     */
    boolean mBackPress;
    private String userType;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_user_type);
        radioGroup = (RadioGroup) findViewById(R.id.radio_btn_area);
        findViewById(R.id.btn_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_continue) {
            // Neither the student nor the teacher button is chosen.
            if (radioGroup.getCheckedRadioButtonId() != R.id.radio_student
                    && radioGroup.getCheckedRadioButtonId() != R.id.radio_tea) {
                MessageUtils.showMessage(this, "Please Select Teacher Or Student");
            } else if (!NetworkUtils.isNetworkAvailable(this)) {
                MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            } else {
                // A checked radio_tea means tutor; anything else reaching here is student, since
                // one of the two buttons is known to be checked.
                userType = ((RadioButton) findViewById(R.id.radio_tea)).isChecked()
                        ? UserType.TUTOR.getUserType() : UserType.STUDENT.getUserType();
                updateUserType();
            }
        }
    }

    private void updateUserType() {
        showProgressDialog();
        // The shared base parameters, plus the user's id, token and chosen type.
        Map<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        params.put("userType", userType);
        // The reply comes back to updateView, since this activity is passed as the callback.
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.UPDATE_USER_TYPE_URL,
                new ConfirmUserTypeRequest(this, this, this, ApiConstants.REQUEST_UPDATE_USER_TYPE), params);
        // Caching is off so the update always reaches the server; the URL also serves as the queue
        // tag.
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.UPDATE_USER_TYPE_URL);
    }

    @Override
    public void updateView(String response, boolean status, int requestCode) {
        removeProgressDialog();
        // On a failed request, the response string is the error message.
        if (!status) {
            MessageUtils.showMessage(this, response);
            return;
        }
        try {
            LoginResponseModel model = new Gson().fromJson(response, LoginResponseModel.class);
            // The server can answer and still refuse; its message is shown and nothing is saved.
            if (!model.isStatus()) {
                MessageUtils.showMessage(this, model.getMessage());
                return;
            }
            UserPrefs.setUserType(this, userType);
            Intent intent;
            // Teachers go on to mobile verification with callingFrom "2". Students go to
            // preferences, carrying the activateTrial flag, which is false when absent.
            if (userType.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
                intent = new Intent(this, OtpVerifyActivity.class);
                intent.putExtra("callingFrom", "2");
            } else {
                intent = new Intent(this, PrefereceActivity.class);
                intent.putExtra("is_from_registration", true);
                intent.putExtra("activateTrial", getIntent().getBooleanExtra("activateTrial", false));
            }
            // The incoming intent data is forwarded unchanged, and finish keeps this screen out of
            // the back stack.
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // Reached when the body is not the JSON that LoginResponseModel expects, or is empty,
            // in which case Gson returns null.
            MessageUtils.showMessage(this, getString(R.string.common_error_response));
        }
    }

    @Override
    public void onBackPressed() {
        if (mBackPress) {
            finish();
            return;
        }
        mBackPress = true;
        MessageUtils.showMessage(this, "Press back once again to exit!");
        new Handler().postDelayed(new ConfirmBackPressResetter(this), 2000);
    }
}
