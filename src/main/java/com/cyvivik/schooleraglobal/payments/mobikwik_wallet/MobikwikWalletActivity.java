/*
 * Runs one wallet payment round trip. onCreate launches the payment module, and the module's
 * status arrives in onNewIntent. A cancel there closes the activity; any other status is posted to
 * the server. updateView then turns the server's reply into a result for the caller. On a
 * confirmed payment it also opens the landing screen chosen by MobikwikPaymentSingleton and clears
 * the screens above it. The result codes it sets are RESULT_CANCELLED, RESULT_CANCELED and
 * TRANSACTION_SUCCESSFUL.
 */
package com.cyvivik.schooleraglobal.payments.mobikwik_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.calrador.android.CalraDorRequestHandler;
import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.models.PaymentStatusModel;
import com.cyvivik.schooleraglobal.payments.utilities.MobikwikPaymentSingleton;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;

import java.util.HashMap;

/**
 * Pays an order from the wallet through the calrador payment module. The order (extras "amount"
 * and "transId") goes to CalraDorRequestHandler with this activity as the redirect; the module's
 * status comes back here through onNewIntent and is reported to the server. A cancelled payment
 * returns result 200 to the caller (request code 204).
 */
public class MobikwikWalletActivity extends CyvivikBaseActivity {

	/**
	 * This is distinct from Activity.RESULT_CANCELED. It is set when the user backs out or the
	 * module reports a cancel, while RESULT_CANCELED means the server did not confirm the payment.
	 */
	static final int RESULT_CANCELLED = 200;

	/**
	 * Module status codes are compared as strings. Any code other than these two is reported to
	 * the server as a failure that carries that code.
	 */
	private static final String STATUS_SUCCESS = "0";
	private static final String STATUS_USER_CANCELLED = "43";

	/**
	 * The outcome is posted to one of these URLs, chosen by the module's status code.
	 */
	private static final String URL_PAYMENT_SUCCESS = "https://api.learning-app.example/app/webroot/v10/Payments/success";
	private static final String URL_PAYMENT_FAILURE = "https://api.learning-app.example/app/webroot/v10/Payments/failure";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButtonVisiblity(true);
		setHeaderName("Wallet");
		// The module is launched only on a fresh start, so recreating the activity does not launch
		// it a second time for the same order.
		if (savedInstanceState == null) {
			startWalletPayment();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		return true;
	}

	private void startWalletPayment() {
		Intent intent = new Intent(this, CalraDorRequestHandler.class);
		// The module asks for contact details it finds missing or invalid.
		intent.putExtra("email", valueOrEmpty(MobikwikPaymentSingleton.getEmail()));
		intent.putExtra("cell", valueOrEmpty(MobikwikPaymentSingleton.getPhone()));
		// amount and transId come straight from the launching intent. transId goes out as the
		// module's orderid, and onNewIntent sends that orderid to the server as txnid.
		intent.putExtra("amount", getIntent().getStringExtra("amount"));
		intent.putExtra("orderid", getIntent().getStringExtra("transId"));
		// The module returns to this activity by class name, and that is how its result reaches
		// onNewIntent.
		intent.putExtra("redirecturl", MobikwikWalletActivity.class.getName());
		intent.putExtra("debitWallet", String.valueOf(true));
		intent.putExtra("paymentOption", "mw");
		startActivity(intent);
	}

	/**
	 * Maps null to an empty string, so the extras and request params built here never carry null.
	 */
	private static String valueOrEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * The module's result: orderid, statuscode, statusmessage and amount.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String statusCode = intent.getStringExtra("statuscode");
		// A user cancel closes the activity at once, with no server call.
		if (STATUS_USER_CANCELLED.equals(statusCode)) {
			MessageUtils.showMessage(this, "Transaction Cancelled!");
			setResult(RESULT_CANCELLED);
			finish();
			return;
		}
		boolean success = STATUS_SUCCESS.equals(statusCode);

		// The base params are extended with the gateway's outcome. On success error is empty;
		// otherwise it holds the module's status code, so a status of "1" gives status=failure and
		// error=1.
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
		params.put("txnid", intent.getStringExtra("orderid"));
		params.put("status", success ? "success" : "failure");
		params.put("net_amount_debit", valueOrEmpty(intent.getStringExtra("amount")));
		params.put("merchant", "mobikwik");
		params.put("error_Message", valueOrEmpty(intent.getStringExtra("statusmessage")));
		params.put("error", success ? "" : valueOrEmpty(statusCode));

		String url = success ? URL_PAYMENT_SUCCESS : URL_PAYMENT_FAILURE;
		showProgressDialog();
		// Request id 1 marks the success call and 0 the failure call.
		ParamStringRequest request = ParamStringRequest.newPostRequest(url,
				new StringResponseListener(this, this, success ? 1 : 0), params);
		((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
	}

	@Override
	public void updateView(String responseString, boolean status, int requestId) {
		removeProgressDialog();
		// Only a successful network result of the success call is parsed. A failure call, a
		// network error or a reply whose status is false all end with RESULT_CANCELED.
		PaymentStatusModel response = status && requestId == 1
				? new Gson().fromJson(responseString, PaymentStatusModel.class) : null;
		if (response == null || !response.isStatus()) {
			MessageUtils.showMessage(this, response != null ? response.getMessage() : "Transaction Failed!");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		MessageUtils.showMessage(this, response.getMessage());
		Intent next;
		// Landing page 1 opens the course listing, 2 the tutor home, and any other value the main
		// screen.
		switch (MobikwikPaymentSingleton.getInstance().getLanding_page()) {
			case 1:
				next = new Intent(this, CourseListingActivity.class);
				next.putExtra("key_courselisting_type", 124);
				break;
			case 2:
				next = new Intent(this, TutorBaseActivity.class);
				next.putExtra(CyvivikPaymentActivity.KEY_TUTOR_FROM_PAYMENTS, true);
				break;
			default:
				next = new Intent(this, MainActivity.class);
				break;
		}
		// CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target and closes
		// the screens above it.
		next.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(next);
		setResult(CyvivikPaymentActivity.TRANSACTION_SUCCESSFUL);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back always reports a cancel to the caller.
		setResult(RESULT_CANCELLED);
		finish();
	}
}
