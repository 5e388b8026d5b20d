package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import org.json.JSONObject;

/**
 * Pays straight with the card the merchant sent (cardNumber, or the saved cardId with its cvv)
 * without showing the options: loads the mapping, the checksum and the gateway's key, then opens
 * the gateway page. The page's status comes back here (txnStatus) and goes on to the merchant.
 */
public class DirectPayActivity extends Activity {

	/** Request code that brings the gateway page's result back to this screen. */
	static final int DIRECT_PAY_REQUEST_CODE = 1000;

	ProgressDialog progressDialog;
	String checksum;
	String encKey;
	String merchantId;
	String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_blank_view);
		Intent intent = getIntent();
		// Brought back by a result that carries only its status: the order comes from the request.
		if (intent.getStringExtra("redirecturl") == null) {
			intent.putExtra("redirecturl", CalraDorRequestHandler.redirecturl);
			intent.putExtra("orderid", CalraDorRequestHandler.orderid);
			intent.putExtra("amount", CalraDorRequestHandler.amount);
		}
		amount = intent.getStringExtra("amount");
		if (!handleStatus(intent)) {
			new DirectPayTask(this, true).execute();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleStatus(intent);
	}

	private boolean handleStatus(Intent intent) {
		String status = intent.getStringExtra("txnStatus");
		if (status == null) {
			return false;
		}
		new Handler().post(new PaymentResultRedirect(this, status, intent.getStringExtra("paymentStatusMsg")));
		return true;
	}

	/**
	 * Cards are allowed unless the merchant limited the payment to other options.
	 */
	boolean isCardPaymentEnabled() {
		String method = CalraDorRequestHandler.paymentMethod;
		return PaymentUiHelper.isBlank(method) || method.contains("cc") || method.contains("dc");
	}

	/**
	 * Loads the bank mapping into the cache; runs on the calling (background) thread.
	 */
	boolean getPaymentMapping() {
		final boolean[] loaded = new boolean[1];
		BankMappingTask task = new BankMappingTask(this, PaymentOptionsSelector.isWallet, new BooleanCallback() {
			@Override
			public void onResult(boolean b) {
				loaded[0] = b;
			}
		}, "");
		task.processResponse(task.fetchBankMapping());
		return loaded[0];
	}

	boolean getCheckSum() {
		String url = CalraDorRequestHandler.checksumUrl + "?amount=" + amount + "&ipAddr=" + CardEncryptor.getIpAddress()
				+ "&orderid=" + CalraDorRequestHandler.orderid + "&mid=" + merchantId + PaymentUiHelper.getQueryStringSuffix()
				+ "&pgName=card&currency=" + CalraDorRequestHandler.currency
				+ "&pgResponseUrl=" + CalraDorRequestHandler.encodedPgResponseUrl;
		String[] result = CommonUtils.fetchChecksum(url, this);
		if ("SUCCESS".equalsIgnoreCase(result[0])) {
			checksum = result[1];
			return true;
		}
		return false;
	}

	boolean getEncKey() {
		encKey = fetchEncKey(this, merchantId);
		return !PaymentUiHelper.isBlank(encKey);
	}

	/**
	 * The gateway's public key for encrypting card fields, or null when it cannot be had.
	 */
	static String fetchEncKey(Context context, String merchantId) {
		String response = NetworkUtils.fetch(context, Constants.getBaseUrl(CalraDorRequestHandler.mode)
				+ "getEncKey?merchantIdentifier=" + UrlEncoder.encode(merchantId), null);
		if (response == null) {
			return null;
		}
		try {
			return new JSONObject(response).optString("encKey", null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Opens the gateway page for the card; with viaThisScreen the page's status returns here.
	 */
	void openURL(boolean viaThisScreen) {
		Intent intent = new Intent(getIntent());
		if (viaThisScreen) {
			intent.putExtra(Constants.EXTRA_REQUEST_CODE, DIRECT_PAY_REQUEST_CODE);
		}
		String cardNumber = intent.getStringExtra("cardNumber");
		String[] mappings = PaymentMappingCache.getMapping("") == null ? null
				: PaymentMappingCache.getMapping("").getCreditCardMappings();
		if (mappings == null || mappings.length < 2) {
			runOnUiThread(new PaymentResultRedirect(this, "1", "Card payment is not available"));
			return;
		}
		String postData = PgRequest.form(
				"mid", merchantId,
				"orderid", intent.getStringExtra("orderid"),
				"amount", amount,
				"currency", CalraDorRequestHandler.currency,
				"buyerEmail", intent.getStringExtra("email"),
				"buyerPhoneNumber", intent.getStringExtra("cell"),
				"encrypted_pan", cardNumber == null ? "" : CardEncryptor.encrypt(cardNumber, encKey),
				"cardId", intent.getStringExtra("cardId"),
				"encryptedcvv", intent.getStringExtra("cvv") == null ? "" : CardEncryptor.encrypt(intent.getStringExtra("cvv"), encKey),
				"returnUrl", CalraDorRequestHandler.pgResponseUrl,
				"checksum", checksum);
		PgRequest.open(this, intent, MappingUtils.getPostUrl(mappings, 1), postData, MappingUtils.getCardCode(mappings, 1));
	}

	@Override
	public void onBackPressed() {
		new PaymentResultRedirect(this, "43", "User Cancelled Transaction").run();
	}
}
