/*
 * Builds the card form, updates the brand icons as the number changes, and on Pay validates every
 * field, picks a gateway and posts the card details through PgRequest.open. The intent comes from
 * setIntent when the host supplies one, and otherwise from the activity given in onAttach. The
 * maestro flag, as onFieldTextChanged last set it, decides whether onClick demands expiry and CVV.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

import java.util.Calendar;

/**
 * Card entry: number, name, expiry and CVV, then pays through the gateway the intent names
 * (bankid and postUrl from the debit card list) or the first credit card gateway of the mapping.
 * The brand is shown as the number is typed; Maestro cards may leave expiry and CVV empty.
 */
public class CreditCardFragment extends Fragment implements View.OnClickListener {

	/**
	 * Every brand icon on the form; onFieldTextChanged hides all of them but the one that matches.
	 */
	private static final int[] BRAND_ICONS = {PaymentViewIds.imageView_visa, PaymentViewIds.imageView_master,
			PaymentViewIds.imageView_maestro, PaymentViewIds.imageView_amex, PaymentViewIds.imageView_diners,
			PaymentViewIds.imageView_discover};

	private Activity activity;
	private Intent intent;
	private View view;
	/**
	 * True when the typed number reads as the maestro brand; onClick reads it.
	 */
	private boolean maestro;

	/**
	 * An intent set before onCreateView replaces the host activity's intent for both the pay
	 * message and the payment.
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * The expiry choices of a card form: "MM" then 01-12, "YYYY" then this year and the 19 after.
	 */
	static void fillExpirySpinners(Activity activity, Spinner month, Spinner year) {
		String[] months = new String[13];
		months[0] = "MM";
		for (int i = 1; i <= 12; i++) {
			// Pads single digits: 9 gives "09", while 10 stays "10".
			months[i] = (i < 10 ? "0" : "") + i;
		}
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[21];
		years[0] = "YYYY";
		for (int i = 1; i < years.length; i++) {
			// Row i is this year plus i - 1, so if the year is Y, rows 1 to 20 run from Y to Y +
			// 19.
			years[i] = String.valueOf(thisYear + i - 1);
		}
		month.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, months));
		year.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, years));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// After a restore no view is built, so view stays null and onFieldTextChanged returns
			// early.
			return null;
		}
		if (intent == null) {
			intent = activity.getIntent();
		}
		view = inflater.inflate(PaymentLayoutIds.card_layout, container, false);

		fillExpirySpinners(activity, (Spinner) view.findViewById(PaymentViewIds.spinner_month),
				(Spinner) view.findViewById(PaymentViewIds.spinner_year));

		((EditText) view.findViewById(PaymentViewIds.card_number)).addTextChangedListener(new FieldTextWatcher(this));
		((CheckBox) view.findViewById(PaymentViewIds.cbSaveCardDetails)).setChecked(CalraDorRequestHandler.saveCardByDefault);
		view.findViewById(PaymentViewIds.cardPay).setOnClickListener(this);

		PaymentUiHelper.setPayMessage((TextView) view.findViewById(PaymentViewIds.textView2),
				intent.getStringExtra("amount"), intent.getStringExtra("pgAmount"));
		// Runs the brand check once for any text already in the field, so the icons and the
		// maestro note start out matching it.
		onFieldTextChanged(false);
		return view;
	}

	/**
	 * Shows the brand of the number typed so far and the Maestro note.
	 */
	public void onFieldTextChanged(boolean changed) {
		if (view == null) {
			return;
		}
		String number = ((EditText) view.findViewById(PaymentViewIds.card_number)).getText().toString()
				.replaceAll("[^0-9]", "");
		int brandIcon = brandIcon(number);
		for (int icon : BRAND_ICONS) {
			// No match (0) shows every icon; a match shows only its own icon.
			view.findViewById(icon).setVisibility(brandIcon == 0 || brandIcon == icon ? View.VISIBLE : View.GONE);
		}
		maestro = brandIcon == PaymentViewIds.imageView_maestro;
		view.findViewById(PaymentViewIds.text_maestro_note).setVisibility(maestro ? View.VISIBLE : View.GONE);
	}

	private static int brandIcon(String number) {
		if (number.length() < 2) {
			return 0;
		}
		// The number holds only digits, at least two of them, so this parse always succeeds.
		int two = Integer.parseInt(number.substring(0, 2));
		// The visa icon is matched by the first digit, the rest by the first two: 5212 gives 52
		// and the master icon, 3714 gives the amex icon, and 3530 matches nothing, so it returns
		// 0.
		if (number.startsWith("4")) {
			return PaymentViewIds.imageView_visa;
		} else if (two >= 51 && two <= 55) {
			return PaymentViewIds.imageView_master;
		} else if (two == 34 || two == 37) {
			return PaymentViewIds.imageView_amex;
		} else if (two == 36 || two == 38 || two == 30) {
			return PaymentViewIds.imageView_diners;
		} else if (number.startsWith("6011") || two == 65) {
			return PaymentViewIds.imageView_discover;
		} else if (two == 50 || (two >= 56 && two <= 69)) {
			return PaymentViewIds.imageView_maestro;
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		EditText numberField = (EditText) view.findViewById(PaymentViewIds.card_number);
		EditText nameField = (EditText) view.findViewById(PaymentViewIds.name_on_card);
		EditText cvvField = (EditText) view.findViewById(PaymentViewIds.editText_cvv);
		Spinner month = (Spinner) view.findViewById(PaymentViewIds.spinner_month);
		Spinner year = (Spinner) view.findViewById(PaymentViewIds.spinner_year);
		TextView monthError = (TextView) view.findViewById(PaymentViewIds.errorVMonth);
		TextView yearError = (TextView) view.findViewById(PaymentViewIds.errorVYear);

		String number = numberField.getText().toString().replaceAll("[^0-9]", "");
		String cvv = cvvField.getText().toString().trim();
		boolean valid = true;
		if (number.length() < 12 || number.length() > 19) {
			numberField.setError("Enter a valid card number");
			valid = false;
		}
		if (PaymentUiHelper.isBlank(nameField.getText().toString())) {
			nameField.setError("Enter the name on the card");
			valid = false;
		}
		// The month and year errors are shown or cleared on every tap, so a choice made since the
		// last tap hides its old message.
		boolean monthMissing = month.getSelectedItemPosition() == 0 && !maestro;
		boolean yearMissing = year.getSelectedItemPosition() == 0 && !maestro;
		monthError.setVisibility(monthMissing ? View.VISIBLE : View.GONE);
		yearError.setVisibility(yearMissing ? View.VISIBLE : View.GONE);
		if (monthMissing || yearMissing) {
			valid = false;
		}
		if (!maestro && (cvv.length() < 3 || cvv.length() > 4)) {
			cvvField.setError("Enter the CVV");
			valid = false;
		}
		// Every check runs before this return, so all errors show together rather than one at a
		// time.
		if (!valid) {
			return;
		}
		if (!NetworkUtils.isOnline(activity)) {
			DialogHelper.showMessage(activity, "Please check your internet connection");
			return;
		}
		PaymentUiHelper.hideKeyboard(v);

		String postUrl = intent.getStringExtra("postUrl");
		String bankId = intent.getStringExtra("bankid");
		// A postUrl from the intent wins; otherwise row 1 of the credit card mapping is used,
		// since row 0 is the heading, and fewer than two rows means there is no gateway.
		if (PaymentUiHelper.isBlank(postUrl)) {
			PaymentsMapping mapping = PaymentMappingCache.getCurrentMapping();
			String[] mappings = mapping == null ? null : mapping.getCreditCardMappings();
			if (mappings == null || mappings.length < 2) {
				DialogHelper.showMessage(activity, "Card payment is not available");
				return;
			}
			postUrl = MappingUtils.getPostUrl(mappings, 1);
			bankId = MappingUtils.getCardCode(mappings, 1);
		}
		// Expiry goes as "" when the heading row is still chosen, which only a maestro number can
		// get past validation with; saveCard is "true" or "false" from the checkbox.
		String postData = PgRequest.form(
				"mid", CalraDorRequestHandler.mid,
				"orderid", intent.getStringExtra("orderid"),
				"amount", intent.getStringExtra("pgAmount"),
				"currency", CalraDorRequestHandler.currency,
				"bankid", bankId,
				"buyerEmail", intent.getStringExtra("buyerEmail"),
				"buyerPhoneNumber", intent.getStringExtra("buyerPhoneNumber"),
				"cardNumber", number,
				"nameOnCard", nameField.getText().toString().trim(),
				"expiryMonth", month.getSelectedItemPosition() == 0 ? "" : month.getSelectedItem().toString(),
				"expiryYear", year.getSelectedItemPosition() == 0 ? "" : year.getSelectedItem().toString(),
				"cvv", cvv,
				"saveCard", String.valueOf(((CheckBox) view.findViewById(PaymentViewIds.cbSaveCardDetails)).isChecked()),
				"returnUrl", intent.getStringExtra("returnUrl"),
				"checksum", CommonUtils.checksum);
		PgRequest.open(activity, intent, postUrl, postData, bankId);
	}
}
