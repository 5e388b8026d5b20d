package com.calrador.android;

/**
 * Keys, modes and hosts shared by the payment screens.
 */
public final class Constants {

	/** Extra holding the card data of a direct card payment. */
	public static final String CARD_EXTRA_KEY = "cardData";
	/** Config key and extra naming the merchant URL that lists a buyer's saved cards. */
	public static final String FETCH_SAVED_CARD_URL_KEY = "fetchSavedCardUrl";
	/** Int extra telling which flow opened a payment page; 1000 is the direct card payment. */
	public static final String EXTRA_REQUEST_CODE = "requestCode";
	/** Bank code chosen by the merchant, which skips the bank picker. */
	public static final String EXTRA_NB_CODE = "nbCode";
	/** Gateway URL and form data that PGWebView posts. */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_POST_DATA = "postData";
	/** Bank code of the netbanking payment shown in PGWebView. */
	public static final String EXTRA_BANK_CODE = "bankCode";

	/** Test server; the merchant id is not sent with the request. */
	public static final String MODE_WITHOUT_MID = "0";
	/** Live server; the merchant id goes with every request. */
	public static final String MODE_WITH_MID = "1";

	public static final int LOGIN_REQUEST_CODE = 2;

	/** Parsed in place of a reply that never came. */
	public static final String DEFAULT_SERVER_RESPONSE =
			"{\"statuscode\":\"99\",\"body\":{\"statusmessage\":\"Unexpected Error\"}}";

	private static final String LIVE_URL = "https://walletapi.calrador.example/";
	private static final String TEST_URL = "https://test.calrador.example/";

	private Constants() {
	}

	public static String getBaseUrl(String mode) {
		return MODE_WITH_MID.equals(mode) ? LIVE_URL : TEST_URL;
	}
}
