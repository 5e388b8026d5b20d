package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

/**
 * Waits for the OTP SMS behind a countdown dialog. An OTP read from an incoming SMS goes to the
 * callback; when the countdown runs out the buyer can have it resent or type it in.
 */
public class OtpCountdown {

	/** Local broadcast carrying an OTP read from an SMS, in the extra "otpValue". */
	static final String ACTION_OTP_RECEIVED = "com.calrador.android.OTP_RECEIVED";
	private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	final Activity activity;
	final OtpCallback callback;
	long startTime;
	AlertDialog progressDialog;

	private final String message;
	private final boolean cancellable;
	private Timer timer;
	private SmsReceiver smsReceiver;
	private OtpSmsReader smsReader;

	public OtpCountdown(String message, Activity activity, boolean cancellable, OtpCallback callback) {
		this.message = message;
		this.activity = activity;
		this.cancellable = cancellable;
		this.callback = callback;
	}

	public void startTimer() {
		View view = activity.getLayoutInflater().inflate(PaymentLayoutIds.layout_otp_waiting, null);
		((TextView) view.findViewById(PaymentViewIds.waitingOtpText)).setText(message);
		ProgressBar progressBar = (ProgressBar) view.findViewById(PaymentViewIds.waitingOtpProgressBar);
		progressBar.setMax(OtpTimerHelper.timeoutSeconds);
		progressBar.setProgress(0);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setView(view)
				.setMessage(Html.fromHtml(formatMessage(OtpTimerHelper.timeoutSeconds)))
				.setCancelable(false)
				.setPositiveButton("Enter OTP", new DismissClickListener(this));
		if (cancellable) {
			builder.setNegativeButton("Cancel", new CancelClickListener(this));
		}
		progressDialog = builder.create();
		progressDialog.show();

		smsReceiver = new SmsReceiver(this);
		LocalBroadcastManager.getInstance(activity).registerReceiver(smsReceiver,
				new IntentFilter(ACTION_OTP_RECEIVED));
		smsReader = new OtpSmsReader();
		activity.registerReceiver(smsReader, new IntentFilter(ACTION_SMS_RECEIVED));

		startTime = System.currentTimeMillis();
		timer = new Timer();
		timer.schedule(new ProgressTimerTask(this, progressBar), 1000, 1000);
	}

	/**
	 * Stops the countdown and the SMS listening; the dialog stays as it is.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (smsReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		if (smsReader != null) {
			activity.unregisterReceiver(smsReader);
			smsReader = null;
		}
	}

	public void stopTimer() {
		cancelTimer();
		dismissDialog();
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The countdown ran out without an OTP.
	 */
	public void onTimeout() {
		new AlertDialog.Builder(activity)
				.setTitle("OTP not received")
				.setMessage("We could not read the One Time Password from your messages.")
				.setCancelable(false)
				.setPositiveButton("Resend OTP", new RetryClickListener(this))
				.setNegativeButton("Enter OTP", new TimeoutClickListener(this))
				.show();
	}

	public String formatMessage(int secondsRemaining) {
		return "Waiting for OTP... <b>" + secondsRemaining + "</b> seconds left";
	}
}
