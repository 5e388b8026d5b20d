/*
 * Groups input checks, masking and text formatting with the navigation used by the payment
 * screens. setupDrawer wires the header buttons and builds a DrawerListAdapter, whose card rows
 * come from addCardRow. Row and button clicks then go through startSecurely, which starts the
 * target at once when a bank mapping is cached and otherwise loads it first behind a progress
 * dialog. Back handling and state restore either return to the options screen or end the payment
 * with status 99.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrador.android.model.SavedCardResponse.CardDetails;

import java.util.regex.Pattern;

/**
 * Static helpers shared by the payment screens. Most read static state on PaymentOptionsSelector
 * and CalraDorRequestHandler at call time.
 */
public class PaymentUiHelper {
	public static void hideKeyboard(View view) {

		try {
			// Any exception is printed and swallowed, so calling this never throws.
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On failure it shows an inline error on the field, moves focus there and returns false.
	 */
	public static boolean validateEmail(EditText edtEmail) {
		String email = edtEmail.getText().toString();
		if (!isValidEmail(email)) {
			edtEmail.setError("Enter Valid Email Id");
			edtEmail.requestFocus();
			return false;
		}
		return true;
	}

	public static boolean isValidEmail(String email) {
		// Uses the platform's Patterns.EMAIL_ADDRESS, which needs the whole string to match; an
		// empty string fails.
		final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	public static boolean validatePhone(EditText edtPhone) {
		String phone = edtPhone.getText().toString();
		if (!isValidPhone(phone)) {
			edtPhone.setError("Enter valid 10 digit number");
			edtPhone.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Allowed first digits for a valid mobile number; the array is public and mutable, so changing
	 * it changes isValidPhone everywhere.
	 */
	public static char[] mobilePrefixes = { '7', '8', '9' };

	public static boolean isValidPhone(String phone) {
		boolean isValid = false;
		// Only the trimmed length and the first character are checked, e.g. "9876543210" passes
		// with 10 characters starting with 9, while "6876543210" fails on its prefix.
		if (phone == null || phone.trim().length() != 10) {
			return isValid;
		}

		for (char c : mobilePrefixes) {
			if (c == phone.charAt(0)) {
				return true;
			}
		}

		return isValid;
	}

	/**
	 * The body is empty, so the log calls in this class have no effect.
	 */
	public static void log(String message) {
	}

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Every character must be 0-9, so "12 3", signs and decimal points all return false.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static String maskSensitive(String originalEmail) {
		if (originalEmail.contains("@")) // Email
		{
			String[] tokens = originalEmail.split("@");
			String username = tokens[0];
			String domain = tokens[1];

			String temp = "";
			int splitIndex = username.length() / 2;
			temp = username.substring(0, splitIndex);
			int maskCount = username.length() - splitIndex;
			while (maskCount > 0) {
				temp += "*";
				maskCount--;
			}
			return temp + "@" + domain;
		} else // Mobile
		{
			// Otherwise the value is treated as a mobile number: the first 2 characters and
			// everything from index 7 on are kept with five asterisks between, e.g. "9876543210"
			// becomes "98*****210"; input shorter than 7 characters throws.
			int firstIndex = 2;
			int lastIndex = 7;
			String prefix = originalEmail.substring(lastIndex);
			String suffix = originalEmail.substring(0, firstIndex);
			String middle = "*****";
			return suffix + middle + prefix;
		}
	}

	public static String getQueryStringSuffix() {
		// Returns "" when there is nothing to append, else the stored query string with a leading
		// "&", ready to follow existing parameters.
		if (CalraDorRequestHandler.queryStringToAppend == null
				|| CalraDorRequestHandler.queryStringToAppend.trim().length() <= 0) {
			return "";
		}
		return "&" + CalraDorRequestHandler.queryStringToAppend;
	}

	public static void setHeaderText(Activity activity, String text) {
		ViewFlipper headerFlipper = (ViewFlipper) activity
				.findViewById(PaymentViewIds.mk_header_flipper);
		// Header changes happen only when the flipper is present, and header_text must then exist
		// too.
		if (headerFlipper != null) {
			TextView headerTextView = (TextView) activity
					.findViewById(PaymentViewIds.header_text);
			if (text != null) {
				headerTextView.setText(text);
			}

			// In wallet mode a null or blank title falls back to "Walletly"; outside it, null text
			// leaves the old title but the view is made visible.
			if (PaymentOptionsSelector.isWallet) {
				if (text == null || text.trim().length() == 0) {
					headerTextView.setText("Walletly");
				}
			} else {
				headerTextView.setVisibility(View.VISIBLE);
			}
		}

		View poweredMkFlagView = activity
				.findViewById(PaymentViewIds.footer_powered_by);

		if (poweredMkFlagView != null) {
			// The powered-by footer is hidden on every call, whether or not a header was found.
			poweredMkFlagView.setVisibility(View.GONE);
		}
	}

	public static void handleBackPressed(Activity activity) {
		log("backPressed 1111");
		DrawerLayout drawerLayout = (DrawerLayout) activity
				.findViewById(PaymentViewIds.drawer_layout);
		// Back first closes an open drawer; only with the drawer closed does it leave the screen.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			log("backPressed 2222 >> paymentOptionsCount"
					+ PaymentOptionsSelector.paymentOptionsCount);
			// With fewer than 2 options the user must confirm first, and CancelTransactionListener
			// then makes the same return as the else branch; with 2 or more it returns at once.
			if (PaymentOptionsSelector.paymentOptionsCount < 2) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						activity);
				alertDialog.setTitle("Cancel Transaction ?");
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog
						.setMessage("Do you really want to cancel your transaction");
				alertDialog.setPositiveButton("Yes",
						new CancelTransactionListener(activity));
				alertDialog.setNegativeButton("No", null);
				alertDialog.show();
			} else {
				log("backPressed 33333 >> paymentOptionsCount"
						+ PaymentOptionsSelector.paymentOptionsCount);
				Intent intent = new Intent(activity,
						PaymentOptionsSelector.class);
				intent.putExtra("extraData", "true");

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

	public static void setupDrawer(Activity activity, boolean isAddCardsEnabled,
			boolean showAddCard, CardDetails[] storedCards, boolean lockDrawer) {
		View addCard = activity.findViewById(PaymentViewIds.imageViewAddCard);
		if (addCard != null) {
			// The add-card button is visible only when both flags are true, but its click listener
			// is attached either way.
			if (showAddCard && isAddCardsEnabled) {
				addCard.setVisibility(View.VISIBLE);
			} else {
				addCard.setVisibility(View.INVISIBLE);
			}
			addCard.setOnClickListener(new AddCardClickListener(activity));
		}

		DrawerLayout drawerLayout = (DrawerLayout) activity
				.findViewById(PaymentViewIds.drawer_layout);

		if (drawerLayout != null) {

			View menu = activity.findViewById(PaymentViewIds.imageViewMenu);
			if (menu != null) {
				menu.setVisibility(View.VISIBLE);
				menu.setOnClickListener(new DrawerToggleClickListener(
						drawerLayout));
			}

			// Unlocked here, then locked closed below if the list would have at most one entry or
			// the caller asks for a lock.
			drawerLayout.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED);

			// Set the adapter for the list view
			ListView mDrawerList = (ListView) activity
					.findViewById(PaymentViewIds.drawer_list);

			// isAddCardsEnabled is passed as the adapter's showSavedCards flag, so the saved-cards
			// entry depends on it.
			DrawerListAdapter adapter = new DrawerListAdapter(activity,
					drawerLayout, storedCards, isAddCardsEnabled, showAddCard);

			// With one or zero options, or lockDrawer set, the list gets no adapter, the drawer is
			// locked closed and both buttons are hidden, overriding the visibility set above.
			if (adapter.getCount() > 1 && !lockDrawer) {
				mDrawerList.setAdapter(adapter);
				// Set the list's click listener
				mDrawerList
						.setOnItemClickListener(new DrawerItemClickListener(
								activity, drawerLayout));
			} else {
				drawerLayout
						.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				if (menu != null) {
					menu.setVisibility(View.INVISIBLE);
				}
				if (addCard != null) {
					addCard.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	static void startSecurely(Activity activity, Intent intent)

	{
		// With a cached mapping the activity starts at once; otherwise, if online, a
		// BankMappingTask loads it and ProgressIntentCallback starts the intent only on success.
		// Offline with no mapping, nothing happens.
		if (PaymentMappingCache.getMapping("") != null) {
			activity.startActivity(intent);
		} else if (NetworkUtils.isOnline(activity.getBaseContext())) {

			ProgressDialog progressDialog = ProgressDialog.show(activity, "",
					"Establishing a secure connection...", true);

			new BankMappingTask(activity.getBaseContext(),
					PaymentOptionsSelector.isWallet, new ProgressIntentCallback(
							progressDialog, activity, intent), "").execute();
		}

	}

	static void addCardRow(Activity activity, LinearLayout rootLayout,
			DrawerLayout drawerLayout, CardDetails cardDetails, int padding,
			int cardIndex, Drawable selectorDrawable) {

		TextView cardDetailsTV = new TextView(activity);
		// The ID is cardIndex + 2, so card 0 gets ID 2 and never collides with the title
		// TextView's ID 1 in DrawerListAdapter.
		cardDetailsTV.setId(cardIndex + 2);
		cardDetailsTV.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The row fills the width; these params apply to the whole row when it is added to
		// rootLayout below.
		textViewParams.gravity = Gravity.RIGHT;

		// Sizes derive from padding: with 8dp the text gets 16dp vertical padding and the icon is
		// 32dp square with a 32dp left margin.
		cardDetailsTV.setPadding(padding, padding * 2, padding, padding * 2);
		cardDetailsTV.setTextSize(14);

		LinearLayout local = new LinearLayout(activity);
		ImageView imageView = new ImageView(activity);

		LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
				padding * 4, padding * 4);
		imageParam.setMargins(padding * 4, 0, 0, 0);
		imageParam.gravity = Gravity.CENTER;

		if (cardDetails != null) {

			// formattedCardNum is used when not blank; otherwise a mask is built from the first
			// and last four digits, e.g. first4 4111 and last4 1111 give 4111-XXXX-XXXX-1111.
			String maskedCard = cardDetails.first4 + "-XXXX-XXXX-"
					+ cardDetails.last4;

			cardDetailsTV
					.setText(PaymentUiHelper.isBlank(cardDetails.formattedCardNum) ? maskedCard
							: cardDetails.formattedCardNum);

			cardDetailsTV.setTag(cardDetails);
			imageView
					.setImageResource(PaymentUiHelper
							.getCardIcon(cardDetails.cardType));
		} else {
			cardDetailsTV.setText("Add new card");
			imageView.setImageResource(PaymentUiHelper.getCardIcon(""));
			// The add-card row keeps an invisible icon that still takes up space, so its text
			// lines up with the card rows.
			imageView.setVisibility(View.INVISIBLE);
		}

		local.addView(imageView, imageParam);

		LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams2.gravity = Gravity.CENTER;

		local.addView(cardDetailsTV, textViewParams2);

		local.setGravity(Gravity.CENTER_VERTICAL);

		rootLayout.addView(local, textViewParams);
		// Each row receives its own selector copy from the adapter, so pressed states stay per
		// row.
		local.setBackgroundDrawable(selectorDrawable);

		local
				.setOnClickListener(new CardItemClickListener(activity,
						cardDetails, cardIndex, drawerLayout));
	}

	/**
	 * Case-insensitive match on card type; unknown, empty or null types get the generic ic_card
	 * icon.
	 */
	public static int getCardIcon(String cardType) {
		int drawable = DrawableIds.ic_card;
		if ("visa".equalsIgnoreCase(cardType)) {
			drawable = DrawableIds.visa;
		} else if ("mastercard".equalsIgnoreCase(cardType)) {
			drawable = DrawableIds.master;
		} else if ("maestro".equalsIgnoreCase(cardType)) {
			drawable = DrawableIds.maestro;
		} else if ("discover".equalsIgnoreCase(cardType)) {
			drawable = DrawableIds.discover;
		} else if ("diners".equalsIgnoreCase(cardType)) {
			drawable = DrawableIds.diners;
		} else if ("amex".equalsIgnoreCase(cardType)) {
			drawable = DrawableIds.amex;
		}
		return drawable;
	}

	public static boolean restoreState(Bundle savedInstanceState, Activity activity) {
		boolean restartActivityRequired = false;
		// A non-null bundle means the activity is being recreated; the payment then ends with
		// status 99, and true tells the caller the activity was finished.
		if (savedInstanceState != null) {
			// Request code 1000 goes to DirectPayActivity with the status in extras; any other
			// code sets an error result on the current intent.
			if (activity.getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, 0) == 1000) {

				Intent intent = new Intent(activity.getBaseContext(),
						DirectPayActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("txnStatus", "99");
				intent.putExtra(
						"paymentStatusMsg",
						"Some data lost. Do not minimize App while payments to avoid this error.");
				activity.startActivity(intent);
				activity.finish();
			} else {
				CommonUtils
						.setErrorResult(activity.getIntent(),
								"99",
								"Some data lost. Do not minimize App while payments to avoid this error.",
								activity);
				activity.finish();
			}
			restartActivityRequired = true;
		}
		return restartActivityRequired;
	}

	public static void setPayMessage(TextView view, String payAmount,
			String addMoneyAmount) {
		// Outside wallet mode the string resource is loaded, then read back to fill its @@nn@@ and
		// @@rr@@ placeholders with merchant name and pay amount.
		if (!PaymentOptionsSelector.isWallet) {
			view.setText(PaymentStringIds.card_page_payto_msg_pg);
			view.setText(view.getText()
					.toString()
					.replace("@@nn@@", CalraDorRequestHandler.merchantname)
					);
			view.setText(view.getText()
					.toString()
					.replace("@@rr@@", payAmount)
					);
		} else {
			// Equal amounts use the full add-money text, with the add_money_wallet template when
			// debitWallet is "true"; different amounts use the partial template with both amounts.
			// The comparison is on strings, so "100" and "100.00" count as different.
			if (payAmount.equals(addMoneyAmount)) {
				if (String.valueOf(true).equalsIgnoreCase(
						WalletRequestFragment.debitWallet)) {
					view.setText(PaymentStringIds.add_money_wallet);
					view.setText(view.getText().toString()
							.replace("@payamt@", payAmount));
					view.setText(view.getText().toString()
							.replace("@mm@", CalraDorRequestHandler.merchantname));
				} else {
					view.setText("Add Rs. " + addMoneyAmount
							+ " in your Walletly wallet");
				}
			} else {
				view.setText(PaymentStringIds.add_money_wallet_partial);
				view.setText(view.getText().toString()
						.replace("@addamt@", addMoneyAmount));
				view.setText(view.getText().toString()
						.replace("@payamt@", payAmount));
				view.setText(view.getText().toString()
						.replace("@mm@", CalraDorRequestHandler.merchantname)
						);
			}
		}
	}
}
