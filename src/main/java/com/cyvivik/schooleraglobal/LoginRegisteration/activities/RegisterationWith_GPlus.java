/*
 * Completes sign-up for a user who arrives with Google profile extras ("name", "mail", "pic",
 * "googleId"). onCreate fills in the form and loads a circular picture. The sign-up button
 * validates the form, sets userType, and posts the email to the duplicate-check endpoint with
 * request code 11. Send_To_Server posts the form from getParams_2 with mode "3", the Google id and
 * a flow code. populateUi saves the returned login to UserPrefs and UserSession, may post the push
 * registration id, and opens course selection or OTP entry depending on userType. userType is set
 * only by the button handler, so populateUi relies on it having run.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.TermsConditionsDialogFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel.LoginResultModel;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class RegisterationWith_GPlus extends BaseActivity implements View.OnClickListener {
	private RadioGroup radioGroup;
	/**
	 * Values copied from the intent extras in onCreate: name and mail prefill the fields, and
	 * imageUrl is the picture source.
	 */
	private String name, mail, imageUrl;
	private ImageView pic;
	private EditText uname, email, mobile;
	private TextView text_tc;
	private ImageView close;
	/**
	 * Refers to this activity; it is the Context for network helpers, Picasso and intents.
	 */
	Activity activity;
	private String userType;
	/**
	 * Sent as "googleId" in the registration form.
	 */
	private String googleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Because setContentView is inside this try, a failure reading the extras leaves the
		// layout unset. The error is reported through ErrorLogger and printed.
		try {
			Bundle data = getIntent().getExtras();
			name = data.getString("name");
			mail = data.getString("mail");
			imageUrl = data.getString("pic");
			googleId = data.getString("googleId");

			setContentView(R.layout.activity_registeration_with__gplus);

			close = (ImageView)findViewById(R.id.close_btn);
			close.setOnClickListener(this);
			pic = (ImageView) findViewById(R.id.pic);
			text_tc = (TextView) findViewById(R.id.txt_tc);
			findViewById(R.id.btn_login).setOnClickListener(this);
			text_tc.setText(Html.fromHtml("By signing Up you are agreeing to <font color=\"#3BB9FF\">StudyHub T & C</font>"));
			text_tc.setOnClickListener(this);
			uname = (EditText) findViewById(R.id.edt_user_name);
			email = (EditText) findViewById(R.id.edt_mail);
			mobile = (EditText) findViewById(R.id.mobile_no);

			uname.setText(name);
			email.setText(mail);

			radioGroup = (RadioGroup) findViewById(R.id.radio_btn_area);
			// Role changes go to GPlusUserTypeChangeListener.
			radioGroup.setOnCheckedChangeListener(new GPlusUserTypeChangeListener(this));

			// Shows the no_image placeholder until the image from the "pic" extra loads, then
			// crops it to a circle.
			Picasso.with(activity).load(Uri.parse(imageUrl))
					.placeholder(R.drawable.no_image)
					.transform(new CircleTransformation()).into(pic);
		} catch (Exception e) {
			ErrorLogger.reportError(e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu or calling super, so this method adds no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		// Lets BaseActivity see the click before this activity switches on the view id.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_login:
				if (NetworkUtils.isNetworkAvailable(activity)) {
					if (Vaildation()) {
						// For a student, both branches make the same call, so the mobile field
						// never blocks a student.
						if(((RadioButton) findViewById(R.id.radio_student)).isChecked()){ //for student
							userType="student";
							if (!mobile.getText().toString()
									.trim().isEmpty()
									&& mobile.getText().toString()
									.trim().length() >= 10) {
								UserExistCheck(email.getText().toString().trim());
							} else {
								UserExistCheck(email.getText().toString().trim());
							}
						} else { //for teacher
							// For a teacher, Vaildation has already required at least 10
							// characters in the mobile field.
							userType="teacher";
							if (!mobile.getText().toString()
									.trim().isEmpty()
									|| mobile.getText().toString()
									.trim().length() >= 10) {
								UserExistCheck(email.getText().toString().trim());
							}
						}
					}
				} else {
					MessageUtils.showMessage(activity,
							getString(R.string.toast_error_network));
				}
				break;
			case R.id.txt_tc:
				showConfirmationDialog();
				break;
			case R.id.close_btn:
				// After finish() the case falls through to default, which only breaks.
				finish();
			default:
				break;
		}
	}

	/**
	 * Rechecks the network, shows the progress dialog, and posts base params plus the email (if
	 * not blank) with request code 11. The response goes to GPlusUserExistenceCallback.
	 */
	private void UserExistCheck(String email) {
		if (!NetworkUtils.isNetworkAvailable(this)) {

			MessageUtils.showMessage(this,
					getString(R.string.toast_error_network));

			return;
		}

		showProgressDialog();

		String requestUrl = "https://backend.example:3000/user/isUserDuplicate";

		// The cast requires getBaseParams to return a HashMap, otherwise it throws
		// ClassCastException.
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();

		if (!StringUtils.isBlank(email)) {
			params.put("email", email);
		}

		ParamStringRequest paramVolleyRequest = ParamStringRequest
				.newPostRequest(requestUrl, new GPlusRegisterRequest(this, activity,
						new GPlusUserExistenceCallback(this),11), params);

		((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(
				paramVolleyRequest, requestUrl);


	}

	/**
	 * Shows the progress dialog that populateUi later removes, then queues the registration POST
	 * tagged with its URL.
	 */
	void Send_To_Server() {
		showProgressDialog();
		String requestUrl = "https://backend.example:3000/user/userRegistration";
		ParamStringRequest paramVolleyRequest = ParamStringRequest
				.newPostRequest(requestUrl,
						new GPlusPostRequest(this, activity,
								new GPlusLoginResponseCallback(this), 0),
						getParams_2());
		((CyvivikApplication) activity.getApplicationContext()).getPreferences()
				.addToRequestQueue(paramVolleyRequest, requestUrl);

	}

	/**
	 * Mode "3" marks the Google route, versus "2" in the Facebook screen. This route also sends
	 * "googleId" and a "flow" value from LoginConstants.loginModeCode.
	 */
	Map<String, String> getParams_2() {
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
		params.put("mode", "3");
		params.put("mobile", mobile.getText().toString().trim());
		params.put("name", uname.getText().toString().trim());
		params.put("email", email.getText().toString().trim());
		params.put("userType", userType);
		params.put("googleId", googleId);
		params.put("flow", LoginConstants.loginModeCode);

		Location loc = UserPrefs.getLastLocation(this);

		// Location is sent only when one has been stored.
		if (loc != null) {
			params.put("latitude", "" + loc.getLatitude());
			params.put("longitude", "" + loc.getLongitude());
		}

		params.put("network", MainActivity.getNetworkClass(this));

		// Any exception while reading the advertising id leaves out "gaid". "deviceId", "gen_id"
		// and "registrationId" are added only when not blank.
		try {
			params.put("gaid", StatsUtils.getAdvertisingId());
		} catch (final Exception e) {

		}
		if (!StringUtils.isBlank(StatsUtils.getAdvertisingId()))
			params.put("deviceId", StatsUtils.getAdvertisingId());
		if (!StringUtils.isBlank(StatsUtils.getDeviceId2()))
			params.put("gen_id", StatsUtils.getDeviceId2());

		if(!StringUtils.isBlank(RegistrationStore.getRegistrationId(this)))
		{
			params.put("registrationId", RegistrationStore.getRegistrationId(this));
		}

		return params;
	}

	/**
	 * Removes the progress dialog before checking data, so it closes on both paths.
	 */
	void populateUi(LoginResultModel data) {
		removeProgressDialog();
		if (data == null) {
			MessageUtils.showMessage(this,
					getString(R.string.common_error_response));
		} else {
			try {
				UserPrefs.setLoggedIn(this, true);
				// A returned user id that differs from the stored one sets the flag to true. For
				// example, a stored "12" and a returned "15" give true.
				if (!UserPrefs.getUserId(this).equalsIgnoreCase(data.getUser_id())) {
					UserPrefs.setNeedHitGcm(this, true);
				} else {
					UserPrefs.setNeedHitGcm(this, false);
				}

				UserSession.getInstance().setLoginResult(data);

				UserPrefs.saveToken(this, data.getToken());
				UserPrefs.saveUserId(this, data.getUser_id());
				UserPrefs.saveUserName(this, data.getPersonal().getUsername());
				UserPrefs.setUserType(this, data.getUser_type());
				// The password comes from the "password" intent extra, which this activity never
				// sets.
				UserPrefs.savePassword(this, getIntent().getStringExtra("password"));

				// When push registration is needed, posts the registration id with request code 95
				// and caching turned off.
				if (UserPrefs.shouldRegisterPush(this)) {

					String requestUrl = "https://backend.example:3000/user/storeRegistrationId";

					ParamStringRequest registrationRequest = ParamStringRequest
							.newPostRequest(requestUrl, new GPlusSendRequest(
									this, this, new GPlusNoopCallback(this), 95),
									getParams(95));

					registrationRequest.setShouldCache(false);

					((CyvivikApplication) getApplicationContext())
							.getPreferences().addToRequestQueue(registrationRequest, requestUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Students go to course selection. Teachers go to OTP entry with their trimmed mobile
			// number and userType.
			if (userType.equalsIgnoreCase("student")) {
				SendChooseCourse();
			} else {
				Intent intent = new Intent(activity,RegisterationOtpActivity.class);
				intent.putExtra("mobile", mobile.getText().toString().trim());
				intent.putExtra("userType", userType);
				startActivity(intent);
			}
		}
	}

	/**
	 * Only code 95 adds the user id, token, registration id and app version code; other codes get
	 * the base params.
	 */
	private Map<String, String> getParams(int requestCode) {
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();

		switch (requestCode) {
			case 95: {
				try {
					params.put("userId", UserPrefs.getUserId(this));
					params.put("token", UserPrefs.getToken(this));
					params.put("registrationId", RegistrationStore.getRegistrationId(this));
				} catch (Exception e) {
					e.printStackTrace();
					// If one of the first lookups throws, the version code is skipped and the
					// params collected so far are returned.
					break;
				}

				try {
					PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					params.put("app_version_code", pi.versionCode + "");
				} catch (Exception e) {

				}

				break;
			}
		}

		return params;

	}

	void SendChooseCourse() {
		Intent chooseIntent = new Intent(activity,
				PrefereceActivity.class);
		// Starts PrefereceActivity in a cleared task and finishes this one, so Back does not
		// reopen registration.
		chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		chooseIntent.putExtra("is_from_registration", true);
		chooseIntent.putExtra("is_to_notify_server", true);
		startActivity(chooseIntent);
		finish();
	}

	Boolean Vaildation() {
		Boolean status = false;
		if (uname.getText().toString().trim().isEmpty()) {
			MessageUtils.showMessage(activity, "Please enter Your Name.");
		} else if (email.getText().toString().trim().isEmpty()) {
			MessageUtils.showMessage(activity, "Please enter email-id.");
		} else if (email.getText().toString().trim().indexOf("@") == -1
				|| email.getText().toString().trim().indexOf(".") == -1) {
			MessageUtils.showMessage(activity, "Please enter Correct email-id.");
		} else if (radioGroup.getCheckedRadioButtonId() != R.id.radio_student
				&& radioGroup.getCheckedRadioButtonId() != R.id.radio_tea) {
			MessageUtils.showMessage(activity, "Please Select Teacher Or Student");
		} else {
			if (((RadioButton) findViewById(R.id.radio_student))
					.isChecked()) {
				status = true;
			} else if (((RadioButton) findViewById(R.id.radio_tea))
					.isChecked()) {
				if (mobile.getText().toString().isEmpty()) {
					status = false;
					MessageUtils.showMessage(activity, "Please enter mobile no");
				} else if (mobile.getText().toString().length() < 10) {
					status = false;
					MessageUtils.showMessage(activity, "Please Fill correct mobile no");
				} else {
					status = true;
				}
			} else {
				status = true;
			}
		}
		return status;
	}

	/**
	 * Opens the terms dialog with EVENT_TERMS_AND_CONDITION under "extra_dialog_id". Any exception
	 * is only printed.
	 */
	private void showConfirmationDialog() {
		try {
			TermsConditionsDialogFragment dialog = new TermsConditionsDialogFragment();
			Bundle args = new Bundle();
			args.putInt("extra_dialog_id", AppConstants.EVENT_TERMS_AND_CONDITION);
			dialog.setArguments(args);

			dialog.show(getSupportFragmentManager(), "common dialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
