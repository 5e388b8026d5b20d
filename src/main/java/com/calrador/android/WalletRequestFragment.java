/*
 * Drives the wallet payment flow. It copies the launch intent's parameters into static fields,
 * checks them, then chains ChecksumFetchTask, ValidateParamsTask and WalletRequestCheckUserTask.
 * Results from the login, OTP and account-selection screens come back through the listener
 * callbacks into handleResult, which saves the token, updates the balance and calls
 * showUpgradePrompt. That prompt leads to navigateNext, which compares amount and balance to pick
 * the add-money or debit screen and hands it to the host's WalletFlowListener. The task classes
 * read and rewrite the static fields, so everything after onCreate depends on onCreate having
 * filled them.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

public class WalletRequestFragment extends Fragment implements FragmentResultListener, AccountSelectionResultListener, ResultCallback, LoginResultListener {

	/**
	 * Result intent passed to setErrorResult and copied for each next screen. onCreate replaces
	 * this empty instance with the activity's launch intent.
	 */
	Intent			intent	= new Intent();

	/**
	 * Static so the task classes can read and rewrite it. It is overwritten by login case 2, by
	 * both account parsers and by request code 3 in handleResult.
	 */
	public static String	email	= "";

	public static String	amount = "";

	public static String	cell = "";

	public static String	orderId = "";

	public static String	merchantId = "";

	/**
	 * Decimal string that navigateNext parses with Double.parseDouble, so every assigned value
	 * must be numeric. It is set from server replies and login results, and reset to '0' for login
	 * cases 2, 3, 4 and 5.
	 */
	public static String	walletBalance = "0";

	public static String	merchantName = "";

	public static String	redirectUrl = "";

	/**
	 * Compared case-insensitively with 'true' and 'false' in navigateNext. Any other value, null
	 * included, takes the add-money path only when the amount exceeds the balance, and then asks
	 * for the whole amount.
	 */
	public static String	debitWallet = "";

	/**
	 * Must equal Constants.MODE_WITH_MID or MODE_WITHOUT_MID, which onCreate checks. It is also
	 * passed to ServerApi.postRequest by the request tasks.
	 */
	public static String	mode = "";
	
	/**
	 * Only checked in onCreate for being non-empty.
	 */
	public static String	sdkSign;

	Activity		activity;

	/**
	 * Set for a newly created wallet, either login case 1 or extraData 'true' after OTP. It adds
	 * the wallet-created line to the add-money greeting.
	 */
	boolean			walletCreated	= false;

	/**
	 * Shared by ChecksumFetchTask and WalletRequestCheckUserTask; each dismisses it in its result
	 * handler.
	 */
	ProgressDialog	progressDialog;
	
	static Context appContext = null;

	/**
	 * Null unless the attached activity implements WalletFlowListener. navigateNext, onProceed and
	 * onCheckUserResponse call it directly, so the host activity needs to implement it.
	 */
	WalletFlowListener	flowListener;

	@Override
	public void onAttach(final Activity activity) {

		super.onAttach(activity);

		if (activity instanceof WalletFlowListener) {
			flowListener = (WalletFlowListener) activity;
		}

		this.activity = activity;
		PaymentUiHelper.log("WalletRequestHandler: onAttach");
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// On re-creation from saved state, the launch intent is not read again and no task is
		// restarted. The static fields keep whatever values they already hold.
		if (savedInstanceState != null) return;

		PaymentUiHelper.log("WalletRequestHandler.onCreate() " + savedInstanceState);

		// Relies on onAttach having run, since that is where activity is set.
		intent = activity.getIntent();

		email = intent.getStringExtra("email");
		merchantId = intent.getStringExtra("mid");
		amount = intent.getStringExtra("amount");
		orderId = intent.getStringExtra("orderid");
		cell = intent.getStringExtra("cell");
		merchantName = intent.getStringExtra("merchantname");
		redirectUrl = intent.getStringExtra("redirecturl");
		debitWallet = intent.getStringExtra("debitWallet");
		mode = intent.getStringExtra("mode");
		sdkSign = intent.getStringExtra("sdksign");
		
		// redirecturl must be present and contain a dot. This check and the signature check pass
		// isValidation as false, so the result is an alert, not an immediate error result.
		if(null == redirectUrl || redirectUrl.length() == 0 || redirectUrl.indexOf(".") == -1){
			showMessage("57", "Parameter redirecturl is invalid.", false);
			return;
		}
		
		if(null == sdkSign || sdkSign.length() == 0){
			showMessage("25", "Merchant SDK signature does not match", false);
			return;
		}
		
		
		// Unlike the two checks above, a bad mode is reported at once through setErrorResult with
		// code 58.
		if(!(Constants.MODE_WITHOUT_MID.equals(mode)) && !(Constants.MODE_WITH_MID.equals(mode))) {
			showMessage("58", "Parameter mode is invalid. It must have value 0 or 1", true);
			return;
		}
		
		if(Constants.MODE_WITH_MID.equals(mode)){
			intent.putExtra("mid",merchantId);			
		}
		
		// When offline, the error result is set only if paymentOptionsCount is 1. Otherwise
		// onCreate ends without starting any task.
		if(NetworkUtils.isOnline(activity)){
			new ChecksumFetchTask(this).execute();
		} else {
			if (PaymentOptionsSelector.paymentOptionsCount == 1) {
				CommonUtils.setErrorResult(intent, "98", "User Internet Not Working", activity);
			}
		}

	}

	public void showUpgradePrompt(final String iscash2cash) {

		// 'yes' (case-insensitive) goes straight on. Any other value, null included, shows the
		// upgrade dialog: OK continues to navigateNext and Cancel reports code 60.
		if ("yes".equalsIgnoreCase(iscash2cash)) {
			navigateNext();
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			final String message = "Upgrading your MobiKwik wallet account to Mobikwik Semi-closed wallet account.";
			builder.setMessage(message);

			builder.setPositiveButton("OK", new UpgradeProceedListener(this));
			builder.setNegativeButton("Cancel", new UpgradeCancelListener(this));
			builder.show();
		}
	}

	final void navigateNext() {

		// amount and walletBalance must both parse as numbers; a null or non-numeric value makes
		// parseDouble throw here.
		final Double amountForProcess = Double.parseDouble(amount);
		final Double walletAmount = Double.parseDouble(walletBalance);

		final Intent walletBalanceIntent = new Intent(intent);
		walletBalanceIntent.putExtra("walletBalance", walletBalance);

		// With amount 500, balance 200 and debitWallet 'true', the flow goes to add money. With
		// amount 150 and balance 200, it goes to debit unless debitWallet is 'false'.
		if ((amountForProcess > walletAmount) || "false".equalsIgnoreCase(debitWallet)) {
			// Add Money

			walletBalanceIntent.putExtra("amount", amount);

			String userNameDisplay = "Dear <font color=" + "#01b7c2" + ">" + "<b>" + email + "</b></font>,";

			if (walletCreated) {
				userNameDisplay += "<br>We have created your Mobile Wallet. Use it to pay <b>anytime, anywhere!</b>";
			}

			walletBalanceIntent.putExtra("userMsg", userNameDisplay);

			// For Process
			double amntForProcess = amountForProcess;
			if ("true".equalsIgnoreCase(debitWallet)) {
				// With debitWallet 'true', the add amount comes from
				// DecimalCalculator.calculateValues over amount and balance. With 'false', the
				// full amount stays.
				amntForProcess = DecimalCalculator.calculateValues(amountForProcess, walletAmount, 2);
			}

			String addMoneyMessageToUser = "false".equalsIgnoreCase(debitWallet) ? "You are going to add" : "You need to add";

			// Amounts below 1 are raised to 1.0 and the message gains ' atleast', so a computed
			// 0.4 renders as 'You need to add atleast Rs. 1.0'.
			if (amntForProcess < 1) {
				amntForProcess = 1.0;
				addMoneyMessageToUser += " atleast";
			}

			// Add Balance
			addMoneyMessageToUser += "<font color=" + "#01b7c2" + "> <b>Rs. " + amntForProcess + "</b></font>" + " to your <b>MobiKwik wallet</b>.";
			// This message and the pgAmount put next both use Java's double formatting, so 300
			// appears as '300.0'. The debit branch passes amount exactly as received.
			walletBalanceIntent.putExtra("addMoneyMsg", addMoneyMessageToUser);

			// Amount For Process
			walletBalanceIntent.putExtra("pgAmount", amntForProcess + "");

			walletBalanceIntent.setClass(activity.getBaseContext(), AddBalance.class);
		} else {
			// Now Debit Wallet
			walletBalanceIntent.putExtra("pgAmount", amount);
			// The debit path gives the confirmation screen the original amount string and an empty
			// extraData.
			walletBalanceIntent.putExtra("extraData", "");

			walletBalanceIntent.setClass(activity.getBaseContext(), WalletDebitConfirmation.class);
		}

		// The target class is set, but the intent is handed to the host activity rather than
		// started here.
		flowListener.proceedToNext(walletBalanceIntent);
	}

	/**
	 * Sends the email as an encrypted token with a fresh request id. WalletRequestCheckUserTask
	 * handles the reply.
	 */
	public void checkUser() {

		final String token = CommonUtils.encryptToken(email, activity);

		try {
			// Each call builds a fresh request id from CommonUtils.generateRequestId and sends it
			// with the encrypted email token.
			new WalletRequestCheckUserTask(this).execute(new BasicNameValuePair("token", token),
					new BasicNameValuePair("action", "checkuser"),
					new BasicNameValuePair("requestid", CommonUtils.generateRequestId(activity)));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With isValidation true the code goes straight back through setErrorResult. With false, a
	 * non-cancelable alert shows the message.
	 */
	void showMessage(final String code, final String message, final boolean isValidation) {
		if (isValidation) {
			CommonUtils.setErrorResult(intent, code, message, activity);
		} else {

			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message).setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Error!")
					.setPositiveButton("OK", new ErrorDialogClickListener(this, isValidation, code, message));

			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Takes the first account from 'e1~c1' or 'e1~c1#e2~c2' and stores it in the static email and
	 * cell fields; for example 'e1~c1#e2~c2' gives e1 and c1. Null input or a missing '~' throws,
	 * is caught, reports code 99 and returns false.
	 */
	final boolean parseUserIdentity(final String accountDetails) {
		boolean result = true;
		try {
			final String input = accountDetails.split("#")[0];
			// {email}~{cell}
			final String[] primaryTokens = input.split("~");

			final String email = primaryTokens[0];
			final String cell = primaryTokens[1];

			WalletRequestFragment.email = email;
			WalletRequestFragment.cell = cell;
		} catch (final Exception e) {
			e.printStackTrace();

			CommonUtils.setErrorResult(activity.getIntent(), "99", "Unexpected Error", activity);
			result = false;
		}

		return result;
	}

	/**
	 * From 'e1~c1#e2~c2', picks the account whose cell equals the static cell and copies that
	 * email and cell into the statics. It returns true only on a match.
	 */
	final boolean parseSessionResponse(final String accountDetails) {

		boolean result = false;
		try {
			// e1~c1#e2~c2
			final String[] tokens = accountDetails.split("#");

			final String token1 = tokens[0];
			final String token2 = tokens[1];

			final String[] primaryTokens = token1.split("~");
			final String[] secondaryTokens = token2.split("~");

			final String email1 = primaryTokens[0];
			final String cell1 = primaryTokens[1];

			final String email2 = secondaryTokens[0];
			final String cell2 = secondaryTokens[1];

			// With no match the statics are left unchanged and code 99 is reported. A missing '#'
			// or '~', or a null static cell, throws inside the try and reports the same code.
			if (cell.equals(cell1)) {
				email = email1;
				cell = cell1;
			} else if (cell.equals(cell2)) {
				email = email2;
				cell = cell2;
			} else {
				CommonUtils.setErrorResult(activity.getIntent(), "99", "Unexpected Error", activity);
				return result;
			}

			result = true;

		} catch (final Exception e) {
			e.printStackTrace();

			CommonUtils.setErrorResult(activity.getIntent(), "99", "Unexpected Error", activity);
		}

		return result;
	}

	@Override
	public void onResult(int resultCode, final Intent data) {
		handleResult(Constants.LOGIN_REQUEST_CODE, resultCode, data);
	}

	/**
	 * Routed to handleResult as request code 4, which shares the LOGIN_REQUEST_CODE branch.
	 */
	@Override
	public void onAccountSelectionResult(int resultCode, final Intent data) {
		handleResult(4, resultCode, data);
	}

	@Override
	public void onProceed(final Intent intent2) {
		flowListener.otpLogin(intent2);
	}

	/**
	 * Routed as request code 3, the branch that takes email and cell from the returned data.
	 */
	@Override
	public void onFragmentResult(int resultCode, final Intent data) {
		handleResult(3, resultCode, data);
	}

	/**
	 * Any result other than RESULT_OK reports code 60. The LOGIN_REQUEST_CODE and 4 branch keeps
	 * the static email and cell and reads token, walletBalance and converted from data. The code 3
	 * branch also replaces email and cell from data and may set walletCreated.
	 */
	private void handleResult(int requestCode, int resultCode, Intent data) {
		PaymentUiHelper.log("processResult " + getActivity() + ", isAdded=" + isAdded());

		if (requestCode == Constants.LOGIN_REQUEST_CODE || requestCode == 4) {
			if(resultCode != Activity.RESULT_OK) {
				showMessage("60", "User Authentication Failed", true);
				return;
			}

			// Save It
			CommonUtils.saveLogin(email, data.getStringExtra("token"), activity);

			// The returned balance replaces the static one and has to be numeric for navigateNext.
			WalletRequestFragment.walletBalance = data.getStringExtra("walletBalance");
			intent.putExtra("email", email);
			intent.putExtra("cell", cell);

			showUpgradePrompt(data.getStringExtra("converted"));
		}

		if (requestCode == 3) {

			if (resultCode != Activity.RESULT_OK) {
				showMessage("60", "User Authentication Failed", true);
				return;
			}
			
			String emailNew = data.getStringExtra("email");
			String cellNew = data.getStringExtra("cell");

			// The statics are updated before the extras below, so those extras carry the new email
			// and cell.
			WalletRequestFragment.email = emailNew ;
			WalletRequestFragment.cell = cellNew ;

			intent.putExtra("email", email);
			intent.putExtra("cell", cell);

			// Save It
			CommonUtils.saveLogin(emailNew, data.getStringExtra("token"), activity);

			WalletRequestFragment.walletBalance = data.getStringExtra("walletBalance");

			final String iscash2cash = data.getStringExtra("converted");

			// After Otp
			final String newExtraData = data.getStringExtra("extraData");

			// extraData 'true' (case-insensitive) marks a newly created wallet for the greeting in
			// navigateNext.
			if ("true".equalsIgnoreCase(newExtraData)) {
				walletCreated = true;
			}

			showUpgradePrompt(iscash2cash);
		}
	}

	@Override
	public void onCheckUserResponse(final ServerCallResponse responseParams) {

		// A null response is treated as lost connectivity, and the alert's OK reports code 98. The
		// method returns whether or not the alert could be shown.
		if (null == responseParams) {
			try {

				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Please check your internet connection")
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setPositiveButton("OK", new InternetErrorClickListener(this));
				final AlertDialog alert = builder.create();
				alert.show();
				return;

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return;
		} // if

		// Parse Response
		if ("0".equals(responseParams.getStatuscode())) {

			// OTP Login Fragment
			final Intent intent2 = new Intent(intent);
			intent2.setClass(activity.getBaseContext(), OtpLoginFragment.class);

			// The OTP screen gets primaryCell from the reply along with every extra of the current
			// intent.
			intent2.putExtra("primaryCell", responseParams.getBody().getPrimarycell());

			flowListener.otpLogin(intent2);
		} else {

			final String statusMessage = responseParams.getBody().getStatusmessage();
			// The server code and message are passed on directly, even when the message is empty.
			showMessage(responseParams.getStatuscode(), statusMessage, true);
		}

	}

}
