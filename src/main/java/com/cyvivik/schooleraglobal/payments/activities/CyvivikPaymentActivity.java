/*
 * Hosts the payment-options screen and turns gateway outcomes into server confirmation and
 * navigation. onCreate reads the purchase info from the launching intent, takes validityId from
 * the first purchase item and shows the shipping/payment fragment with the same extras. Results
 * arrive through the PayChamp and Paytm callback fields, through onActivityResult for request code
 * 100, through onNewIntent, and through a local broadcast for PayChamp cancellation. PayChamp and
 * Paytm results are posted to the server, and the replies go to paymentlistener. On a true status,
 * paymentlistener saves the purchased courses locally, zeroes the cart and navigates by
 * landing_page. A successful PayU reply is held in payUResult and replayed through paymentlistener
 * on the next onResume.
 */
package com.cyvivik.schooleraglobal.payments.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.zalrilin.paychamp.util.TransactionResponse;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.database.CourseExpiryDao;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseUiMarker;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartShippingPaymentFrgrament;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressDetailFillingFragment;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressListingFragment;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikPayChampCallback;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikPaytmCallback;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.payments.models.PaymentStatusModel;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo.PurchaseItem;
import com.cyvivik.schooleraglobal.payments.utilities.CartPurchaseItemsSingleton;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CyvivikPaymentActivity extends CyvivikBaseActivity {

	/**
	 * Merchant names passed to StatsUtils.trackPurchase to label which gateway produced the event.
	 */
	private static final String MERCHANT_MOBI = "mobikwik";

	private static final String MERCHANT_PAYTM = "paytm";

	private static final String MERCHANT_PAYCHAMP = "paychamp";

	private static final String MERCHANT_PAYU = "payu";

	/**
	 * Public request code; the result handling below checks request codes 100 and 204 instead.
	 */
	public static final int REQUEST_MAKE_PAYMENT = 3222;

	/**
	 * Successful PayU server reply waiting to be processed; onResume passes it to paymentlistener
	 * as request id 1 and then nulls it so it is handled once.
	 */
	private String payUResult;

	/**
	 * Result code set for landing pages 1 to 4; landing page 5 finishes without setting it.
	 */
	public static final int TRANSACTION_SUCCESSFUL = 1222;

	/**
	 * Screen names reported with each trackPurchase call to mark the outcome.
	 */
	public static final String FAILIURE_SCREEEN = "Payment Failiure Screen";

	public static final String SUCCESS_SCREEEN = "Payment Success Screen";

	/**
	 * Extra set to true on the TutorBaseActivity intent for landing page 2.
	 */
	public static final String KEY_TUTOR_FROM_PAYMENTS = "key_tutor_from_payments";

	/**
	 * Set in onCreate from the launching intent; its discounted total is the amount sent with
	 * every trackPurchase call.
	 */
	PurchaseAmountInfo purchaseAmountInfo;
	/**
	 * Filled from the server reply only when the landing page is "2".
	 */
	String transID;
	/**
	 * Becomes "success" or "failure" after each server reply, and "failure" on a cancelled PayU
	 * result.
	 */
	String joinStatus;
	/**
	 * Validity id of the first purchase item; sent with trackPurchase and used as the category of
	 * the subscription_activated event.
	 */
	String validityId;

	/**
	 * Weak reference, so holding the listener here does not keep it alive.
	 */
	private WeakReference<BaseUiMarker> gradeSubListener;

	/**
	 * True whenever the launching intent carries any non-null IS_FROM string.
	 */
	private boolean isFromSubscriptionActivity;

	/**
	 * Reached from mTransactionReceiver: shows the cancel message and reports the current
	 * transaction id to the back-button tracking endpoint.
	 */
	final void onPaychampTransactionCancelled() {
		MessageUtils.showMessage(this, "Transaction Cancelled!");
		trackBackEventForPayU(CyvivikCart.getInstance().getTxnIdForPayU());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButtonVisiblity(true);
		setHeaderName("Payment Options");
		isFromSubscriptionActivity = getIntent().getExtras()
				.getString(CyvivikCartFrgrament.IS_FROM) != null;
		Bundle b = new Bundle();

		// A missing purchase extra or an empty item list throws here; the exception is only
		// printed, so validityId stays null and onCreate still shows the fragment.
		try {
			purchaseAmountInfo = getIntent().getParcelableExtra(
					CyvivikCartFrgrament.KEY_PURCHASE_INFO);
			// setValiditId
			PurchaseItem purchaseItem = purchaseAmountInfo.getPurchaseItems()
					.get(0);
			validityId = purchaseItem.getValidityId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Forwards the three launch extras unchanged so the fragment works on the same cart data.
		b.putString(CyvivikCartFrgrament.IS_FROM,
				getIntent().getExtras().getString(CyvivikCartFrgrament.IS_FROM));

		b.putParcelable(CyvivikCartFrgrament.KEY_PURCHASE_INFO, getIntent()
				.getParcelableExtra(CyvivikCartFrgrament.KEY_PURCHASE_INFO));

		b.putSerializable("cart_purchase_item_model",
				getIntent().getSerializableExtra(
						"cart_purchase_item_model"));
		replaceFragment(new CyvivikCartShippingPaymentFrgrament(), b, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing the menu leaves this screen with no options items.
		menu.clear();
		return true;
	}

	/**
	 * Return the callback objects; nothing in this class invokes them, so PayChamp and Paytm
	 * results come only from whoever obtains them here.
	 */
	public CyvivikPayChampCallback getCyvivikPayChampCallback() {
		return cyvivikPayChampCallback;
	}

	public CyvivikPaytmCallback getCyvivikPaytmCallback() {
		return cyvivikPaytmCallback;
	}

	/**
	 * Ignores the intent contents; any broadcast matching the filter set in onResume counts as a
	 * PayChamp cancellation.
	 */
	private BroadcastReceiver mTransactionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			onPaychampTransactionCancelled();
		}
	};

	
	private CyvivikPayChampCallback cyvivikPayChampCallback = new CyvivikPayChampCallback() {

		@Override
		public void onTransactionFailed(String message, TransactionResponse transactionResponse) {
			MessageUtils.showMessage(CyvivikPaymentActivity.this, message);
			// With a response, the failure is tracked and still posted through onPaychampResponse,
			// which always targets the success endpoint with the reported status. Without a
			// response, only the exact text "Transaction Cancelled!" triggers back tracking.
			if (transactionResponse != null) {
				StatsUtils.trackPurchase(
						"purchase",
						CyvivikCart.getInstance().getTxnIdForPayU(),
						purchaseAmountInfo.getTotalPriceAfterDiscount(),
						FAILIURE_SCREEEN,
						CartPurchaseItemsSingleton.getPurchaseList(),
						MERCHANT_PAYCHAMP,validityId);
				onPaychampResponse(transactionResponse);
			} else {
				if (message.equals("Transaction Cancelled!")) {
					trackBackEventForPayU(CyvivikCart.getInstance()
							.getTxnIdForPayU());
				}

			}
		}

		@Override
		public void onTransactionSuccessful(String message, TransactionResponse transactionResponse) {
			MessageUtils.showMessage(CyvivikPaymentActivity.this, message);
			StatsUtils.trackPurchase("purchase", CyvivikCart.getInstance()
					.getTxnIdForPayU(),
					purchaseAmountInfo.getTotalPriceAfterDiscount(),
					SUCCESS_SCREEEN,
					CartPurchaseItemsSingleton.getPurchaseList(),
					MERCHANT_PAYCHAMP,validityId);
			onPaychampResponse(transactionResponse);
		}

	};

	/**
	 * Builds form parameters from the PayChamp response, turning numeric fields into strings by
	 * concatenation. An error key is added only for a negative status: status -2 sends status "-2"
	 * and error "-2", while status 0 sends no error key. The post goes to the success endpoint
	 * with request id 1, so paymentlistener parses the reply.
	 */
	protected void onPaychampResponse(TransactionResponse transactionResponse) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("transactionId", transactionResponse.getTransactionId());
		params.put("currency", transactionResponse.getCurrency());
		params.put("operator", transactionResponse.getOperator());
		params.put("itemDescription", transactionResponse.getItemDescription());
		params.put("time", transactionResponse.getTime());
		params.put("txnid", transactionResponse.getTxnid());
		params.put("accountId", "" + transactionResponse.getAccountId());
		params.put("contentType", "" + transactionResponse.getContentType());
		params.put("price", "" + transactionResponse.getPrice());
		params.put("status", "" + transactionResponse.getStatus());
		params.put("merchant", "paychamp");
		if (transactionResponse.getStatus() < 0) {
			params.put("error", "" + transactionResponse.getStatus());
		}

		// The dialog is dismissed by paymentlistener.updateView when the server replies.
		showProgressDialog();

		ParamStringRequest postRequest = ParamStringRequest.newPostRequest(
				"https://api.learning-app.example/app/webroot/v10/Payments/success",
				new StringResponseListener(paymentlistener, 1), params);
		((CyvivikApplication) getApplicationContext()).getPreferences()
				.addToRequestQueue(postRequest,
						"https://api.learning-app.example/app/webroot/v10/Payments/success");

	}

	/**
	 * Reads Paytm bundle keys; the order id falls back to the ORDER_ID key when ORDERID is absent.
	 */
	private CyvivikPaytmCallback cyvivikPaytmCallback = new CyvivikPaytmCallback() {

		@Override
		public void onTransactionSuccessful(String message, Bundle response) {
			String ORDERID = response.getString("ORDERID");
			if (ORDERID == null) {
				ORDERID = response.getString("ORDER_ID");
			}
			String MID = response.getString("MID");
			String TXNID = response.getString("TXNID");
			String TXNAMOUNT = response.getString("TXNAMOUNT");
			String errorcode = response.getString("RESPCODE");

			StatsUtils.trackPurchase("purchase", CyvivikCart.getInstance()
					.getTxnIdForPayU(),
					purchaseAmountInfo.getTotalPriceAfterDiscount(),
					SUCCESS_SCREEEN,
					CartPurchaseItemsSingleton.getPurchaseList(),
					MERCHANT_PAYTM,validityId);

			// onPaytmResponse records the same purchase event again, so each Paytm outcome here
			// leads to two trackPurchase calls.
			onPaytmResponse(TXNID, ORDERID, "success", MID, TXNAMOUNT,
					MERCHANT_PAYTM, errorcode, message);
		}

		@Override
		public void onTransactionFailed(String message, Bundle response) {

			// A null response produces no tracking, no message and no server post.
			if (response != null) {
				String ORDERID = response.getString("ORDERID");
				if (ORDERID == null) {
					ORDERID = response.getString("ORDER_ID");
				}
				String MID = response.getString("MID");
				String errorCode = response.getString("RESPCODE");
				String TXNID = response.getString("TXNID");
				String TXNAMOUNT = response.getString("TXNAMOUNT");

				StatsUtils.trackPurchase("purchase", CyvivikCart.getInstance()
						.getTxnIdForPayU(),
						purchaseAmountInfo.getTotalPriceAfterDiscount(),
						FAILIURE_SCREEEN,
						CartPurchaseItemsSingleton.getPurchaseList(),
						MERCHANT_PAYTM,validityId);

				onPaytmResponse(TXNID, ORDERID, "failure", MID, TXNAMOUNT,
						MERCHANT_PAYTM, errorCode, message);
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Resets the quotes timer flag; onStop does the same.
		QuotesStore.getInstance(this).setTimerRunning(false);

		super.onDestroy();
	}

	/**
	 * Saves a course expiry row for the current user for each item in the shared purchase list,
	 * keyed by package id and duration, and then clears the list. A null list is treated as a
	 * subscription purchase: the method returns without saving or clearing.
	 */
	public void addPurchaseRegistryToLocalDb(Context context) {

		List<CartPurchaseItemModel> purchaseItems = CartPurchaseItemsSingleton
				.getPurchaseList();
		CourseExpiryDao courseExpiryDao = null;
		if (purchaseItems == null) {
			Log.d("purchased item was", ":subscription");
			return;
		}
		CartPurchaseItemModel model;
		for (CartPurchaseItemModel purchaseItem : purchaseItems) {
			model = purchaseItem;
			courseExpiryDao = new CourseExpiryDao(context);
			Log.d("modelDetails", "packageId:" + model.getPackage_id()
					+ ",modelDuration" + model.getDuration());
			courseExpiryDao.saveCourseExpiry(UserPrefs.getUserId(context),
					model.getPackage_id(), model.getDuration());
			Log.d("modelDetails", "packageId:" + model.getPackage_id()
					+ ",modelDuration" + model.getDuration());
		}

		CartPurchaseItemsSingleton.clearPurchaseList();
	}

	/**
	 * Sends ORDERID as txnid and MID as mihpayid; a null errorcode becomes an empty error value.
	 * The status is matched ignoring case. "failure" posts to the failure endpoint with request id
	 * 0, which paymentlistener always treats as failure. "success" posts to the success endpoint
	 * with request id 1. Any other status posts nothing.
	 */
	protected void onPaytmResponse(String TXNID, String ORDERID,
			String transcationStatus, String MID, String TXNAMOUNT,
			String merchantName, String errorcode, String errorMessage) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("txnid", ORDERID);
		// ? refers to payUs mihpayid .
		params.put("mihpayid", MID);
		params.put("status", transcationStatus);
		if (TXNID != null) {
			params.put("paytm_txnid", TXNID);
		}
		// For payUs amount debited.
		if (TXNAMOUNT != null) {
			params.put("net_amount_debit", TXNAMOUNT);
		}
		// can be paytm or payU
		params.put("merchant", merchantName);
		params.put("error_Message", errorMessage);
		if (errorcode != null) {
			params.put("error", errorcode);
		} else {
			params.put("error", "");
		}
		// Unlike onPaychampResponse, this path shows no progress dialog before queueing.
		if (transcationStatus.equalsIgnoreCase("failure")) {

			StatsUtils.trackPurchase("purchase", CyvivikCart.getInstance()
					.getTxnIdForPayU(),
					purchaseAmountInfo.getTotalPriceAfterDiscount(),
					FAILIURE_SCREEEN,
					CartPurchaseItemsSingleton.getPurchaseList(),
					MERCHANT_PAYTM,validityId);

			ParamStringRequest postRequest = ParamStringRequest
					.newPostRequest(
							"https://api.learning-app.example/app/webroot/v10/Payments/failure",
							new StringResponseListener(paymentlistener, 0),
							params);
			((CyvivikApplication) getApplicationContext()).getPreferences()
					.addToRequestQueue(postRequest,
							"https://api.learning-app.example/app/webroot/v10/Payments/failure");
		} else if (transcationStatus.equalsIgnoreCase("success")) {

			StatsUtils.trackPurchase("purchase", CyvivikCart.getInstance()
					.getTxnIdForPayU(),
					purchaseAmountInfo.getTotalPriceAfterDiscount(),
					SUCCESS_SCREEEN,
					CartPurchaseItemsSingleton.getPurchaseList(),
					MERCHANT_PAYTM,validityId);

			ParamStringRequest postRequest = ParamStringRequest.newPostRequest(
					"https://api.learning-app.example/app/webroot/v10/Payments/success",
					new StringResponseListener(paymentlistener, 1), params);
			((CyvivikApplication) getApplicationContext()).getPreferences()
					.addToRequestQueue(postRequest,
							"https://api.learning-app.example/app/webroot/v10/Payments/success");
		}
	}

	/**
	 * Paired with the registration in onResume, so cancellation broadcasts are handled only while
	 * the activity is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers it again
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		QuotesStore.getInstance(this).setTimerRunning(false);
	}

	@Override
	protected void onResume() {
		StatsUtils.trackScreen("payment_options");
		// Registered before super.onResume; the filter action must match the cancellation
		// broadcast's action.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mTransactionReceiver,
				new IntentFilter("cyvivik_paychamp_transaction_cancelled"));

		super.onResume();
		// Android calls onActivityResult and onNewIntent before onResume, so a PayU reply stored
		// there is processed right here.
		if (!StringUtils.isBlank(payUResult)) {
			paymentlistener.updateView(payUResult, true, 1);
			payUResult = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				Set<String> extraSet = extras.keySet();

				// Logs every extra as a string before the result is used.
				for (String extra : extraSet) {
					Log.d("datapayu", extras.getString(extra));
				}
				payUResult = data.getStringExtra("result");
				StatsUtils.trackPurchase("purchase", CyvivikCart.getInstance()
						.getTxnIdForPayU(),
						purchaseAmountInfo.getTotalPriceAfterDiscount(),
						SUCCESS_SCREEEN,
						CartPurchaseItemsSingleton.getPurchaseList(),
						MERCHANT_PAYU,validityId);
				MessageUtils.showMessage(this, "Transaction Successfull!");

			} else if (resultCode == 200) {
				trackBackEventForPayU(CyvivikCart.getInstance()
						.getTxnIdForPayU());
			} else if (resultCode == RESULT_CANCELED) {
				StatsUtils.trackPurchase("purchase", CyvivikCart.getInstance()
						.getTxnIdForPayU(),
						purchaseAmountInfo.getTotalPriceAfterDiscount(),
						FAILIURE_SCREEEN,
						CartPurchaseItemsSingleton.getPurchaseList(),
						MERCHANT_PAYU,validityId);
				MessageUtils.showMessage(this, "Transaction Failed!");
				joinStatus = "failure";
			} else if (resultCode == 202) {
				MessageUtils.showMessage(this, "Transaction Cancelled!");
				trackBackEventForPayU(CyvivikCart.getInstance()
						.getTxnIdForPayU());
			}
		} else if (requestCode == 204 && resultCode == 200) {
			MessageUtils.showMessage(this, "Transaction Cancelled!");
			trackBackEventForPayU(CyvivikCart.getInstance().getTxnIdForPayU());
		}

	}

	/**
	 * Request id 1 covers success-endpoint replies and replayed PayU results. Any other id, such
	 * as 0 from the failure endpoint, is reported as a failure without parsing the reply. A reply
	 * that parses with a false status shows the server message instead.
	 */
	UpdateViewListener paymentlistener = new UpdateViewListener() {

		@Override
		public void updateView(String responseString, boolean status,
				int requestId) {
			removeProgressDialog();
			if (requestId == 1) {
				if (status) {
					PaymentStatusModel commonJsonResponse = new Gson()
							.fromJson(responseString,
									PaymentStatusModel.class);
					Log.d("commonJsonResponse", "responseString="
							+ commonJsonResponse);
					// On success, local course records, the course fetch and the cart count are
					// updated before navigating, so the next screen sees the purchase.
					if (commonJsonResponse.isStatus()) {
						StatsUtils.sendEvent("cart_item_purchased_success");
						addPurchaseRegistryToLocalDb(CyvivikPaymentActivity.this);
						DialogUtils.fetchCourses(CyvivikPaymentActivity.this);
						Toast.makeText(CyvivikPaymentActivity.this,
								commonJsonResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
						CyvivikCart.getInstance().setTotalItemsInCart(0);

						// Pops the current fragment before the landing page decides whether to
						// leave the activity or show a shipping fragment.
						getSupportFragmentManager().popBackStack();
						// The server's landing page decides where the user goes next.
						if (commonJsonResponse.getLanding_page().equals("1")) {
							// Landing "1" opens the course listing; CLEAR_TOP with SINGLE_TOP
							// reuses an existing instance and removes activities above it.
							Intent i = new Intent(CyvivikPaymentActivity.this,
									CourseListingActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("key_courselisting_type", 124);
							i.putExtra("key_override_animation",
									true);
							startActivity(i);
							setResult(TRANSACTION_SUCCESSFUL);
							finish();
						} else if (commonJsonResponse.getLanding_page().equals(
								"2")) {
							transID = commonJsonResponse.getTxnid();
							Intent i = new Intent(CyvivikPaymentActivity.this,
									TutorBaseActivity.class);
							i.putExtra(KEY_TUTOR_FROM_PAYMENTS, true);
							startActivity(i);
							setResult(TRANSACTION_SUCCESSFUL);
							finish();
						} else if (commonJsonResponse.getLanding_page().equals(
								"3")) {
							// Landings "3" and "4" stay in this activity to collect a shipping
							// address for the returned txnid; the result code is set now so it
							// applies whenever the activity finishes.
							setResult(TRANSACTION_SUCCESSFUL);
							ShippingAddressListingFragment fragment = new ShippingAddressListingFragment();
							Bundle b = new Bundle();
							b.putString("txnid", commonJsonResponse.getTxnid());
							replaceFragment(fragment, b, true);
						} else if (commonJsonResponse.getLanding_page().equals(
								"4")) {
							ShippingAddressDetailFillingFragment fragment = new ShippingAddressDetailFillingFragment();
							setResult(TRANSACTION_SUCCESSFUL);
							Bundle bundle = new Bundle();

							bundle.putString("txnid",
									commonJsonResponse.getTxnid());
							replaceFragment(fragment, bundle, true);
						} else if (commonJsonResponse.getLanding_page().equals(
								"5")) {
							// Landing "5" marks the subscription active, clears the cache, enables
							// notifications and returns to MainActivity; landing values not
							// handled here keep the user on this screen.
							UserPrefs.setSubscriptionSuccess(
									CyvivikPaymentActivity.this, true);
							DialogUtils.clearCache(CyvivikPaymentActivity.this);
							UserPrefs.setNotificationEnabled(
									CyvivikPaymentActivity.this, true);
							Intent i = new Intent(CyvivikPaymentActivity.this,
									MainActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							StatsUtils.sendCategoryAction(validityId,
									"subscription_activated");
							finish();
						}

						// Set for every successful status, including after finish has been called
						// above.
						joinStatus = "success";
					} else {
						MessageUtils.showMessage(CyvivikPaymentActivity.this,
								commonJsonResponse.getMessage());
						joinStatus = "failure";
					}
				} else {
					MessageUtils.showMessage(CyvivikPaymentActivity.this,
							"Unable to process payment, please try again.");
					joinStatus = "failure";
				}
			} else {
				MessageUtils.showMessage(CyvivikPaymentActivity.this,
						"Unable to process payment, please try again.");
				joinStatus = "failure";
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Stops the cart fragment from refreshing, then the slide animation set after finish
		// applies to this exit.
		CyvivikCartFrgrament.isToRefresh = false;
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A PayU reply arrives as the "response" extra. A true status is stored for onResume to
		// process. A false status shows the server message instead. setIntent is not called, so
		// getIntent still returns the launch intent.
		String payUResponse = intent.getStringExtra("response");
		PaymentStatusModel commonJsonResponse = new Gson().fromJson(
				payUResponse, PaymentStatusModel.class);
		if (commonJsonResponse.isStatus()) {
			payUResult = payUResponse;
			Log.d("payuResult", payUResult);
			return;
		} else {
			Toast.makeText(getApplicationContext(),
					commonJsonResponse.getMessage(), Toast.LENGTH_LONG).show();
			super.onNewIntent(intent);
		}

	}

	/**
	 * The base params are cast to HashMap, so getBaseParams must return one. User id, transaction
	 * id and token are added, and the reply is only logged, with no dialog or navigation.
	 */
	public void trackBackEventForPayU(String txnId) {
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
		params.put("userId", UserPrefs.getUserId(this));
		params.put("txnid", txnId);
		params.put("token", UserPrefs.getToken(this));
		ParamStringRequest postRequest = ParamStringRequest.newPostRequest(
				"https://api.learning-app.example/app/webroot/v10/Users/paymentBackButtonTrack",
				new StringResponseListener(new UpdateViewListener() {

					@Override
					public void updateView(String responseString,
							boolean status, int requestId) {
						Log.d("responseString", responseString);
					}

				}, 1), params);
		((CyvivikApplication) getApplicationContext()).getPreferences()
				.addToRequestQueue(postRequest,
						"https://api.learning-app.example/app/webroot/v10/Users/paymentBackButtonTrack");
	}

	/**
	 * Stored weakly, so the listener can be collected while this activity still holds the
	 * reference.
	 */
	public void setGradSubChangedListener(BaseUiMarker listener) {
		gradeSubListener = new WeakReference<BaseUiMarker>(listener);

	}

}
