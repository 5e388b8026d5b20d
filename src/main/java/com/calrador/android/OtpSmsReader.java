/*
 * Reads incoming SMS broadcasts and scans each message body in order. Once a code is found, it is
 * sent as a local broadcast under OtpCountdown.ACTION_OTP_RECEIVED with the extra "otpValue", and
 * the remaining messages are ignored.
 */
package com.calrador.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming SMS and passes the first run of 4 to 8 digits in it on as the OTP.
 */
class OtpSmsReader extends BroadcastReceiver {

	/**
	 * Word boundaries exclude digits inside longer numbers: "123456789" gives no match, while
	 * "Code 4821." gives "4821".
	 */
	private static final Pattern OTP_PATTERN = Pattern.compile("\\b(\\d{4,8})\\b");

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		for (SmsMessage sms : messages) {
			if (sms == null || sms.getMessageBody() == null) {
				continue;
			}
			Matcher matcher = OTP_PATTERN.matcher(sms.getMessageBody());
			if (matcher.find()) {
				Intent otpIntent = new Intent(OtpCountdown.ACTION_OTP_RECEIVED);
				otpIntent.putExtra("otpValue", matcher.group(1));
				LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
				return;
			}
		}
	}
}
