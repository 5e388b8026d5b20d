package com.calrador.android;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Messages for the user. showMessage needs no window, so it also works with an application
 * context or after the screen has finished.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * An alert with a title; a blank button text shows "OK".
	 */
	public static void showAlert(Context context, String title, String message, String buttonText) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(PaymentUiHelper.isBlank(buttonText) ? "OK" : buttonText, null)
				.show();
	}
}
