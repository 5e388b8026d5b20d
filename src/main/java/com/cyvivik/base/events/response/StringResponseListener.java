/*
 * Passes raw Volley string bodies to UpdateViewListener for one request type. Each body is parsed
 * with Gson into BaseResponse only to read its error code. Code 103 logs the user out and shows a
 * login dialog instead of updating the view. Network errors are logged and turned into a message
 * by ErrorMessages.
 */
package com.cyvivik.base.events.response;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ErrorMessages;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.ralbedor.iprofapp.R;

public class StringResponseListener implements ErrorListener, Listener<String> {

	private UpdateViewListener onUpdateViewListener;
	private int reqType;
	/**
	 * Package-private so LoginRedirectListener can start login from it and finish it. With the
	 * two-argument constructor it is null, and code 103 responses then update nothing.
	 */
	Activity mActivity;

	public StringResponseListener(UpdateViewListener onUpdateViewListener, int reqType) {
		this.reqType = reqType;
		this.onUpdateViewListener = onUpdateViewListener;
	}

	public StringResponseListener(Activity activity, UpdateViewListener onUpdateViewListener, int reqType) {
		this.reqType = reqType;
		this.onUpdateViewListener = onUpdateViewListener;
		this.mActivity = activity;
		if (mActivity != null) {
			Log.d("activity/fragment:", mActivity.getClass().getName());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.logException(error);
		onUpdateViewListener.updateView(ErrorMessages.getErrorMessage(error), false, reqType);

	}

	@Override
	public void onResponse(String response) {
		// Gson returns null for an empty body, so getError_code throws. The raw text is then
		// passed on with success false, as it is for any other parse failure.
		try {
			BaseResponse mResponse = new Gson().fromJson(response, BaseResponse.class);
			if (mResponse.getError_code() == 103) {
				showLoginAgainDialog();
			} else {
				onUpdateViewListener.updateView(response, true, reqType);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			onUpdateViewListener.updateView(response, false, reqType);
		}
	}

	/**
	 * Removes the progress dialog if the activity is one of the two base types, and marks the user
	 * logged out with an invalid session. The dialog cannot be cancelled, so its login button is
	 * the only way to close it.
	 */
	private void showLoginAgainDialog() {
		if (mActivity != null) {
			if (mActivity instanceof CyvivikBaseActivity) {
				((CyvivikBaseActivity) mActivity).removeProgressDialog();
			} else if (mActivity instanceof BaseActivity){
				((BaseActivity) mActivity).removeProgressDialog();
			}
			UserPrefs.setLoggedIn(mActivity, false);
			UserPrefs.setSessionValid(mActivity, false);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
			alertDialog.setCancelable(false);
			alertDialog.setTitle(R.string.dialog_invalid_token_title);
			alertDialog.setMessage(R.string.dialog_invalid_token_message);
			alertDialog.setPositiveButton(R.string.button_text_login, new LoginRedirectListener(this));
			alertDialog.create().show();
		}
	}


}
