/*
 * Entry activity that takes a merchant's launch intent, builds the payment configuration and
 * passes the flow on to the next screen. onCreate reads the customer extras. readConfigFile then
 * merges values from the config_payment_sdk XML with intent extras into public static fields that
 * other classes read, such as mode and mid in BankMappingTask. The payment option and debitWallet
 * are checked and normalized next. An invalid email or phone sends the user to
 * GetUserDetailsActivity, and its result returns through onActivityResult. The activity finishes
 * after reporting an error, or after proceedToPaymentOption starts the next activity with a copy
 * of the rewritten intent.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CalraDorRequestHandler extends Activity {

	/**
	 * These statics are shared across the SDK and overwritten on each launch. Only currency starts
	 * at "INR", and a launch without a currency extra does not reset it.
	 */
	public static String email = "", amount = "", cell = "", orderid = "", mid = "", 
			walletBalance = "0",
			merchantname = "", redirecturl = "", debitWallet = "", mode = "", sdkSignVal = "", 
			checksumUrl = "", pgResponseUrl = "", encodedPgResponseUrl="", queryStringToAppend = "", 
			paymentMethod = "", fetchSavedCardUrl = "", disableConnectionCheck = "", currency = "INR";

	/**
	 * Both are reset to false in readConfigFile. saveCardByDefault can come from XML or the
	 * intent, while allowMixedContent is read only from the XML.
	 */
	public static boolean  saveCardByDefault, allowMixedContent;

	/**
	 * Request code for GetUserDetailsActivity, matched in onActivityResult.
	 */
	private static final int REQ_CODE_GET_DETAILS = 1;
	/**
	 * Replaced by getIntent() in onCreate. Its extras are rewritten in place so that the copy
	 * forwarded later carries the normalized values.
	 */
	Intent merchantAppIntent = new Intent();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_blank_view);
		merchantAppIntent = getIntent();
		email = merchantAppIntent.getStringExtra("email");
		amount = merchantAppIntent.getStringExtra("amount");
		// The amount is normalized through a double, so "100" becomes "100.0" and is written back
		// to the intent. A value that does not parse is kept exactly as given.
		if(!PaymentUiHelper.isBlank(amount)){
			try{
				amount = String.valueOf(Double.parseDouble(amount));
				PaymentUiHelper.log("AMOUNT "+amount);
				merchantAppIntent.putExtra("amount", amount);
			}catch (Exception e) {
			}
		}
		orderid = merchantAppIntent.getStringExtra("orderid");
		cell = merchantAppIntent.getStringExtra("cell");
		debitWallet = merchantAppIntent.getStringExtra("debitWallet");

		// When readConfigFile returns false, it has already reported the error and called finish,
		// so nothing else runs.
		if (readConfigFile()) {
			queryStringToAppend = merchantAppIntent.getStringExtra("extraParamString");
			paymentMethod = merchantAppIntent.getStringExtra("paymentOption");
			PaymentUiHelper.log("CalraDorRequestHandler : paymentMethod ="+paymentMethod);
			PaymentUiHelper.log("CalraDorRequestHandler : debitWallet ="+debitWallet);
			// A false result means validation has already reported the error and finished the
			// activity.
			if (!validatePayOptAndDebitWallet()) {
				return;
			} else {

				// debitWallet has been validated by this point, so the condition means debitWallet
				// is "true" and the option starts with "mw". For example, "mw|cc" collapses to
				// "mw", and the card extras that proceedToPaymentOption checks are removed.
				if(!String.valueOf(false).equals(debitWallet)
				&& !PaymentUiHelper.isBlank(paymentMethod)
				&& paymentMethod.startsWith("mw")){
					paymentMethod = "mw";
					merchantAppIntent.putExtra("paymentOption", paymentMethod);
					merchantAppIntent.removeExtra("cardNumber");
					merchantAppIntent.removeExtra("cardId");
					merchantAppIntent.removeExtra(Constants.CARD_EXTRA_KEY);
					
				}
				PaymentUiHelper.log("CalraDorRequestHandler : paymentMethod ="+paymentMethod);
				PaymentUiHelper.log("CalraDorRequestHandler : debitWallet ="+debitWallet);
			}
			String _currency = merchantAppIntent.getStringExtra("currency");
			if(!PaymentUiHelper.isBlank(_currency)){
				// A blank extra leaves the static currency at its current value.
				this.currency = _currency;
			}
			// Payment is delayed until a valid email and phone are collected. The flow resumes in
			// onActivityResult.
			if (!PaymentUiHelper.isValidEmail(email)
					|| !PaymentUiHelper.isValidPhone(cell)) {
				Intent i = new Intent(CalraDorRequestHandler.this,
						GetUserDetailsActivity.class);
				i.putExtra("email", email);
				i.putExtra("cell", cell);
				startActivityForResult(i, REQ_CODE_GET_DETAILS);
			} else {
				proceedToPaymentOption();
			}
		}
	}

	/**
	 * Matches the payment option to a canonical value ignoring case, so "MW|CC" becomes "mw|cc" in
	 * both the field and the intent. A blank option is also accepted.
	 */
	private boolean validatePayOptAndDebitWallet() {
		
		boolean paymentOptionsValid =false;
		
		String[] validPaymentOptions = {
				"cc", "dc", "nb", "mw", 
				"mw|cc", "mw|dc", "mw|nb",
			};
		
		for(int i=0; i< validPaymentOptions.length; i++){
			if(validPaymentOptions[i].equalsIgnoreCase(paymentMethod)){
				paymentMethod = validPaymentOptions[i];
				merchantAppIntent.putExtra("paymentOption", paymentMethod);
				paymentOptionsValid =true;
				break;
			}
		}
		// A blank option finds no match in the loop but is still treated as valid.
		if(PaymentUiHelper.isBlank(paymentMethod)){
			paymentOptionsValid =true;
		}
		
		// The message names debitWallet when that value is bad. Otherwise the payment method is
		// the only remaining reason to fail, so the message names it instead.
		String msg = "Invalid configuration : ";
		boolean debitWalletValid = false;
		 // Only "true" or "false", ignoring case, is accepted. The value is rewritten in lowercase
		 // into both the field and the intent.
		 if (String.valueOf(true).equalsIgnoreCase(debitWallet)){
            debitWallet = String.valueOf(true);
            merchantAppIntent.putExtra("debitWallet", debitWallet);
            msg += "paymentMethod not valid ";
            debitWalletValid = true;
        } else if (String.valueOf(false).equalsIgnoreCase(debitWallet)){
            debitWallet = String.valueOf(false);
            merchantAppIntent.putExtra("debitWallet", debitWallet);
            msg += "paymentMethod not valid ";
            debitWalletValid = true;
        }else{
			msg += "debitWallet not valid ";
		}

		if(!debitWalletValid || !paymentOptionsValid){
			// readConfigFile has already put the merged redirecturl into the intent. A non-blank
			// value returns error code "1" to the caller, and otherwise a message is shown before
			// finishing.
			if (!PaymentUiHelper.isBlank(merchantAppIntent.getStringExtra("redirecturl"))) {
					CommonUtils.setErrorResult(merchantAppIntent, "1", msg, CalraDorRequestHandler.this);
				} else {
					DialogHelper.showMessage(getApplicationContext(), msg);
				}
				finish();
				return false;
			}
		return true;
	}

    /**
     * Works on a copy of the merchant intent. A card number or card id sends the user straight to
     * DirectPayActivity, and without either the user goes to PaymentOptionsSelector. This activity
     * then finishes.
     */
    private void proceedToPaymentOption(){
    	Intent intent = new Intent(merchantAppIntent);
		String cardNumber = merchantAppIntent.getStringExtra("cardNumber");
		String cardId = merchantAppIntent.getStringExtra("cardId");
		
		PaymentUiHelper.log("cardNumber  "+cardNumber);
		PaymentUiHelper.log("cardId  "+cardId);
		if((PaymentUiHelper.isBlank(cardNumber) && PaymentUiHelper.isBlank(cardId)))
			intent.setClass(getBaseContext(), PaymentOptionsSelector.class);
		else
			intent.setClass(getBaseContext(), DirectPayActivity.class);
		
		
		startActivity(intent);
		finish();
    }

	
	/**
	 * Clears the config statics so no value from an earlier launch survives, then fills them from
	 * the XML resource. Non-blank intent extras override those values. The seven required values
	 * are written back to the intent and checked in order, and the first missing one is reported
	 * before the method returns false.
	 */
	private boolean readConfigFile() {

		boolean successFlag = true;
		mid = merchantname = redirecturl = mode = sdkSignVal = checksumUrl = pgResponseUrl = "";
		fetchSavedCardUrl = disableConnectionCheck = "";
		saveCardByDefault = allowMixedContent = false;
		XmlResourceParser xml = null;
		int xmlResource = -1;
		try {
			// getIdentifier returns 0 when the resource does not exist. In that case only intent
			// extras supply values.
			xmlResource = getResources().getIdentifier("config_payment_sdk",
					"xml", getPackageName());
			if (xmlResource != 0) {
				xml = getResources().getXml(xmlResource);
				String name = "";
				int eventType = xml.getEventType();
				// A <string> start tag records its first attribute value as the current name, and
				// the following TEXT event assigns the trimmed text. For example, <string
				// name="mid">ABC</string> sets mid to "ABC".
				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_TAG) {

						if("string".equals(xml.getName())){
							name = xml.getAttributeValue(0);
						}
					} else if (eventType == XmlPullParser.TEXT) {
						String text = xml.getText().trim();
						if ("mid".equalsIgnoreCase(name)) {
							mid = text;
							 
						} else if ("merchantname".equalsIgnoreCase(name)) {
							merchantname = text;
						} else if ("redirecturl".equalsIgnoreCase(name)) {
							redirecturl = text;
						} else if ("mode".equalsIgnoreCase(name)) {
							mode = text;
						} else if ("sdksign".equalsIgnoreCase(name)) {
							sdkSignVal = text;
						} else if ("checksumUrl".equalsIgnoreCase(name)) {
							checksumUrl = text;
						} else if ("pgResponseUrl".equalsIgnoreCase(name)) {
							pgResponseUrl = text;
						} else if (Constants.FETCH_SAVED_CARD_URL_KEY.equalsIgnoreCase(name)) {
							fetchSavedCardUrl = text;
						}else if ("disableConnectionCheck".equalsIgnoreCase(name)) {
							disableConnectionCheck = text;
						}else if ("saveCardByDefault".equalsIgnoreCase(name)) {
							// Only the text "true", in any case, enables the flag. Any other text
							// leaves it false.
							saveCardByDefault = String.valueOf(true).equalsIgnoreCase(text);
						}else if ("allowMixedContent".equalsIgnoreCase(name)) {
							allowMixedContent = String.valueOf(true).equalsIgnoreCase(text);
						}

					}
					eventType = xml.next();
				}

			}
		} catch (XmlPullParserException e) {

			// After a parse error, the values read so far are kept and the intent overrides below
			// still apply.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (xml != null)
				xml.close();
		}
		
		
		// Each non-blank intent extra replaces the XML value. Blank extras leave the XML value in
		// place.
		String value = merchantAppIntent.getStringExtra("mid");
		if (!PaymentUiHelper.isBlank(value))
			mid = value;
		value = merchantAppIntent.getStringExtra("merchantname");
		if (!PaymentUiHelper.isBlank(value))
			merchantname = value;
		value = merchantAppIntent.getStringExtra("redirecturl");
		if (!PaymentUiHelper.isBlank(value))
			redirecturl = value;
		value = merchantAppIntent.getStringExtra("mode");
		if (!PaymentUiHelper.isBlank(value))
			mode = value;
		value = merchantAppIntent.getStringExtra("sdksign");
		if (!PaymentUiHelper.isBlank(value))
			sdkSignVal = value;
		value = merchantAppIntent.getStringExtra("checksumUrl");
		if (!PaymentUiHelper.isBlank(value))
			checksumUrl = value;
		value = merchantAppIntent.getStringExtra("pgResponseUrl");
		if (!PaymentUiHelper.isBlank(value))
			pgResponseUrl = value;
		value = merchantAppIntent.getStringExtra(Constants.FETCH_SAVED_CARD_URL_KEY);
		if (!PaymentUiHelper.isBlank(value))
			fetchSavedCardUrl = value;
		value = merchantAppIntent.getStringExtra("disableConnectionCheck");
		if (!PaymentUiHelper.isBlank(value))
			disableConnectionCheck = value;
		value = merchantAppIntent.getStringExtra("saveCardByDefault");
		if (!PaymentUiHelper.isBlank(value))
			saveCardByDefault = String.valueOf(true).equalsIgnoreCase(value);

		// These seven values are required. fetchSavedCardUrl and disableConnectionCheck are
		// optional and are not checked.
		String[] values = { mid, merchantname, mode, sdkSignVal, redirecturl,
				checksumUrl, pgResponseUrl };

		String[] keys = { "mid", "merchantname", "mode", "sdksign",
				"redirecturl", "checksumUrl", "pgResponseUrl" };
		for (int i = 0; i < values.length; i++) {
			// Puts the merged values back into the intent so that the activities it is later
			// forwarded to see them.
			merchantAppIntent.putExtra(keys[i], values[i]);
		}
		
		encodedPgResponseUrl = UrlEncoder.encode(pgResponseUrl);

		// A null or whitespace value fails the check. Array order decides which missing value is
		// reported, so a missing mid is named before the others.
		for (int i = 0; i < values.length; i++) {
			String key = values[i];
			if (key == null || key.trim().length() == 0) {

				Log.d("PAYMENT SDK",
						"Incomplete configuration : "
								+ keys[i]
								+ " not found. Make sure you have created \"config_payment_sdk.xml\" file in res/xml directory of your application and declered  <string name=\""
								+ keys[i] + "\">Your_" + keys[i]
								+ "</string> in config_payment_sdk.xml.");
				// The same error route as validation is used: return code "1" when a redirect URL
				// is configured, or show an on-screen message otherwise.
				if (!PaymentUiHelper.isBlank(merchantAppIntent.getStringExtra("redirecturl"))) {
					CommonUtils.setErrorResult(merchantAppIntent, "1", "Incomplete configuration : "
							+ keys[i] + " not found", CalraDorRequestHandler.this);
				} else {
					DialogHelper.showMessage(getApplicationContext(),
							"Incomplete configuration : " + keys[i]
									+ " not found. See LogCat for details.");
				}
				finish();
				successFlag = false;
				break;
			}
		}

		return successFlag;
	}

	/**
	 * RESULT_OK supplies the corrected email and phone, which are stored in the statics and the
	 * intent before the flow continues. Any other result returns code "43" and finishes the
	 * activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case REQ_CODE_GET_DETAILS:
			if (resultCode == RESULT_OK) {
				email = intent.getStringExtra("email");
				cell = intent.getStringExtra("cell");
				merchantAppIntent.putExtra("email",email);
				merchantAppIntent.putExtra("cell",cell);
				proceedToPaymentOption();
			} else {
				CommonUtils.setErrorResult(merchantAppIntent, "43", "User Cancelled Transaction", CalraDorRequestHandler.this);
				finish();
			}
			break;
		}

	}
}
