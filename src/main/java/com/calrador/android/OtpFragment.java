/*
 * Fragment that runs a one-time-password check for a phone number linked to a registered email.
 * Its screens sit in a ViewFlipper. The host must call setIntent before the view is created,
 * because onCreateView reads email, cell and extraData from that intent, and setListener before a
 * result arrives. Send OTP starts SendOtpTask. After the OTP is entered, the user either logs in
 * by confirming the registered email or declines, which asks for a new account. Both paths start
 * OtpVerifyTask, which reads this fragment's package fields and calls forwardResult.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.apache.http.message.BasicNameValuePair;

public class OtpFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set by validateOtp and sent in both verification requests.
	 */
	private String otp;
	private String confirmedEmail;
	private String cell;
	String email;
	String registeredEmail;

	ViewFlipper flipper;
	/**
	 * Set just before each OtpVerifyTask run. It tells the task which email to return on success.
	 */
	boolean loginFlow;
	Activity activity;
	Intent intent;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	private FragmentResultListener listener;

	public void setListener(FragmentResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the fragment is recreated from saved state, no view is built.
		if (savedInstanceState != null) {
			return null;
		}
		View view = inflater.inflate(PaymentLayoutIds.activity_login_case_3, container,
				false);

		view.findViewById(PaymentViewIds.btn_case3_sendOTP).setOnClickListener(this);
		view.findViewById(PaymentViewIds.btn_case3_continue).setOnClickListener(this);
		view.findViewById(PaymentViewIds.btn_case3_yes).setOnClickListener(this);
		view.findViewById(PaymentViewIds.btn_case3_no).setOnClickListener(this);
		view.findViewById(PaymentViewIds.btn_case3_login).setOnClickListener(this);

		flipper = (ViewFlipper) view.findViewById(PaymentViewIds.vf_case3_container);

		email = intent.getStringExtra("email");
		cell = intent.getStringExtra("cell");
		// Phone, masked email and OTP prompt are filled in only when extraData parses. On failure,
		// parseExtraData has already set an error result.
		if (parseExtraData(intent.getStringExtra("extraData"))) {

			EditText ph_edit = (EditText) view.findViewById(PaymentViewIds.edit_case3_ph);
			ph_edit.setText(cell);
			TextView email_txt = (TextView) view.findViewById(PaymentViewIds.edit_case3_email);
			TextView email_txt2 = (TextView) view.findViewById(PaymentViewIds.edit_case3_email2);
			email_txt.setText(PaymentUiHelper.maskSensitive(registeredEmail));
			email_txt2.setText(PaymentUiHelper.maskSensitive(registeredEmail));
			TextView otp_msg = (TextView) view.findViewById(PaymentViewIds.txt_case3_otp_msg);
			otp_msg.setText("Please enter One Time Password sent to your mobile no. "
							+ cell);
		}
		return view;
	}

	private boolean parseExtraData(String extraData) {
		boolean successFlag = true;
		try {
			String[] parts = extraData.split("#")[0].split("~");
			registeredEmail = parts[0];
			// a second '~' field must be present, otherwise the data is rejected
			String secondPart = parts[1];
		} catch (Exception e) {
			e.printStackTrace();
			successFlag = false;
			CommonUtils.setErrorResult(activity.getIntent(), "99",
					"Unexpected Error", activity);
		}
		return successFlag;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when offline. Otherwise it clears the static WalletRequestFragment.email
		// before SendOtpTask runs.
		if (v.getId() == PaymentViewIds.btn_case3_sendOTP) {
			if (!NetworkUtils.isOnline(activity)) {
				return;
			}
			String _email = null;
			WalletRequestFragment.email = _email;
			SendOtpTask sendOtpTask = new SendOtpTask(this);
			sendOtpTask.execute(new Void[0]);

		} else if (v.getId() == PaymentViewIds.btn_case3_continue) {

			// A non-empty OTP clears the email entry and moves the flipper to the next screen.
			if (validateOtp()) {
				EditText email = (EditText) getView().findViewById(PaymentViewIds.edit_case3_type_email);
				email.setText("");
				showOtpFlipper();
			}
		} else if (v.getId() == PaymentViewIds.btn_case3_yes) {
			showOtpFlipper();
			EditText edit = (EditText) getView().findViewById(PaymentViewIds.edit_case3_type_email);
			edit.requestFocus();
		} else if (v.getId() == PaymentViewIds.btn_case3_no) {
			// This is the decline path. It sends the OTP, the intent email as the new account's
			// email and the registered email to block, with a fresh request id.
			if (!NetworkUtils.isOnline(activity)) {
				return;
			}
			loginFlow = false;
			OtpVerifyTask task = new OtpVerifyTask(this);
			task.execute(new BasicNameValuePair[]{new BasicNameValuePair("action", "verifyotp"),
					new BasicNameValuePair("otp", otp), new BasicNameValuePair(
							"emailForNewAccount", email),
					new BasicNameValuePair("emailToBlock", registeredEmail),
					new BasicNameValuePair("requestid", CommonUtils
							.generateRequestId(activity))});

		} else if (v.getId() == PaymentViewIds.btn_case3_login) {
			// This is the login path. It runs only when the typed email matches the registered
			// one, and the intent's email field is sent as secondaryEmail.
			if (!validateEmail()) {
				return;
			}
			if (!NetworkUtils.isOnline(activity)) {
				return;
			}
			loginFlow = true;
			OtpVerifyTask task = new OtpVerifyTask(this);
			task.execute(new BasicNameValuePair[]{new BasicNameValuePair("action", "verifyotp"),
					new BasicNameValuePair("otp", otp), new BasicNameValuePair(
							"secondaryEmail", email), new BasicNameValuePair(
							"requestid", CommonUtils
									.generateRequestId(activity))});

		}
	}

	/**
	 * Hides the keyboard and slides in the next flipper child.
	 */
	final void showOtpFlipper() {
		PaymentUiHelper.hideKeyboard(flipper);
		flipper.setInAnimation(AnimationUtils.makeInAnimation(activity, false));
		flipper.showNext();
	}

	private boolean validateEmail() {
		EditText txt_email = (EditText) getView().findViewById(
				PaymentViewIds.edit_case3_type_email);

		if (!PaymentUiHelper.validateEmail(txt_email)) {
			return false;
		} else {
			String email = txt_email.getText().toString();
			if (!registeredEmail.equalsIgnoreCase(email)) {
				txt_email.requestFocus();
				txt_email.setError("Email Not matched.");
				return false;
			} else {
				this.confirmedEmail = email;
			}
			return true;
		}
	}

	/**
	 * An empty or whitespace-only entry is rejected. Otherwise the text is stored untrimmed.
	 */
	private boolean validateOtp() {

		EditText edit = (EditText) getView().findViewById(PaymentViewIds.edit_case3_otp);
		String otp = edit.getText().toString();

		if (otp == null || otp.trim().length() == 0) {
			edit.setError("Enter OTP");
			return false;
		}
		this.otp = otp;
		return true;
	}

	/**
	 * Requires setListener to have been called.
	 */
	public void forwardResult(int resultCode, Intent data) {
		listener.onFragmentResult(resultCode, data);
	}

}
