/*
 * Lets the user choose a bank for net-banking payment, then passes a payment intent to one of two
 * launchers. onCreateView looks up the payment mapping cached under the intent's bank code. When
 * the payment method is net banking and a code was given, it skips the picker and proceeds with
 * index 1. Otherwise it shows a spinner of bank names, preselecting the bank saved by the last
 * proceedWithBank. proceedWithBank copies the activity's intent and adds the bank id and post URL.
 * Codes starting with CCAVE go to CcAvenueLauncher and the rest to BankPaymentLauncher, and a
 * launch happens only when online.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

public class NetbankingFragment extends Fragment {

  private Activity activity;
  private Intent intent;
  private PaymentsMapping mapping;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // A restored fragment returns no view.
    if (savedInstanceState != null)
      return null;
    // The activity's intent is used unless one was already set.
    if (intent == null) {
      intent = activity.getIntent();
    }

    String nbCode = intent.getStringExtra(Constants.EXTRA_NB_CODE);
    if (nbCode == null) {
      // A missing code becomes empty, which PaymentMappingCache also uses for blank keys, so a
      // lookup without a code matches a mapping stored without one.
      nbCode = "";
    }
    PaymentUiHelper.log("NetbankingFragment : nbCode " + nbCode);

    // getMapping clears the cached mapping and returns null when its stored key differs from
    // nbCode.
    mapping = PaymentMappingCache.getMapping(nbCode);

    if ("nb".equalsIgnoreCase(CalraDorRequestHandler.paymentMethod)
        || "mw|nb".equalsIgnoreCase(CalraDorRequestHandler.paymentMethod)) {
      final String[] netBankingMapping = mapping.getNetBankingMappings();
      // With no bank mappings, an error result is set and an empty placeholder view is returned.
      if (netBankingMapping == null || netBankingMapping.length == 0) {
        CommonUtils.setErrorResult(intent, "1", "Invalid Bank ID", activity);
        return new View(inflater.getContext());
      }
      // A bank was preselected by the caller, so skip the picker.
      if (nbCode.length() > 0) {
        proceedWithBank(1);
        return new View(inflater.getContext());
      }
    }

    View view = inflater.inflate(PaymentLayoutIds.activity_netbanking, container, false);
    Spinner spinner = (Spinner) view.findViewById(PaymentViewIds.spinner_netBanking);
    spinner.setAdapter(new ArrayAdapter<String>(activity,
        android.R.layout.simple_list_item_1,
        BankMappingUtils.getBankNames(mapping.getNetBankingMappings())));

    View viewById = view.findViewById(PaymentViewIds.btnNetbankingContinue);
    viewById.setOnClickListener(new BankContinueListener(this, spinner));
    // Restoring needs the adapter set first, since setSelection chooses among the adapter's items.
    restoreSelectedBank(spinner);
    return view;
  }

  private void restoreSelectedBank(Spinner spinner) {
    SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
    String lastEnteredBankValue = sp.getString("key_bank_id", "");
    int index = BankMappingUtils.findBankIndex(mapping.getNetBankingMappings(),
        lastEnteredBankValue);
    // Index 0 and negative results leave the spinner on its default item.
    if (index > 0)
      spinner.setSelection(index);
  }

  private void saveBankId(String bankNameValueString) {
    SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("key_bank_id", bankNameValueString);
    editor.commit();
  }

  public void proceedWithBank(int selectedIndex) {
    final Intent paymentIntent = activity.getIntent();
    String bankCode = BankMappingUtils.getBankEntry(mapping.getNetBankingMappings(), selectedIndex);
    // The entry is saved before the index check, so it is stored even for index 0, when nothing
    // launches; restoreSelectedBank reads it back next time.
    saveBankId(bankCode);
    String postUrl = BankMappingUtils.getBankPostUrl(mapping.getNetBankingMappings(), selectedIndex);
    // Index 0 means no bank, and nothing is launched.
    if (selectedIndex != 0) {

      // Both branches copy the activity's intent, so all its extras travel along. Only the added
      // keys differ: billing_* names for the CCAVE route and buyer* names for the other route.
      if (bankCode.startsWith("CCAVE")) {
        final Intent intent = new Intent(paymentIntent);
        intent.putExtra("Merchant_Id", "YOUR_MERCHANT_ID");
        intent.putExtra("Amount", paymentIntent.getStringExtra("pgAmount"));
        intent.putExtra("billing_cust_email", paymentIntent.getStringExtra("buyerEmail"));
        intent.putExtra("billing_cust_tel", paymentIntent.getStringExtra("buyerPhoneNumber"));
        intent.putExtra("billing_cust_address", paymentIntent.getStringExtra("buyerAddress"));
        intent.putExtra("billing_cust_city", paymentIntent.getStringExtra("buyerCity"));
        intent.putExtra("billing_cust_state", paymentIntent.getStringExtra("buyerState"));
        intent.putExtra("billing_cust_country", paymentIntent.getStringExtra("buyerCountry"));
        intent.putExtra("billing_zip_code", paymentIntent.getStringExtra("buyerPincode"));
        intent.putExtra("merchantIpAddress", paymentIntent.getStringExtra("merchantIpAddress"));
        intent.putExtra("cardOption", "netBanking");
        intent.putExtra("Redirect_Url", paymentIntent.getStringExtra("returnUrl"));

        // The bank id is the text after the first colon; with no colon, indexOf gives -1 and the
        // whole code is kept. Example: "CCAVE:XYZ" yields "XYZ".
        intent.putExtra("netBankingCards", bankCode.substring(bankCode.indexOf(":") + 1, bankCode.length()));
        intent.putExtra("postUrl", postUrl);
        if (NetworkUtils.isOnline(activity)) {
          new CcAvenueLauncher().launch(intent, activity);
        }
      } else {

        final Intent intent = new Intent(paymentIntent);
        intent.putExtra("pgAmount", paymentIntent.getStringExtra("pgAmount"));

        intent.putExtra("buyerFirstName",
            paymentIntent.getStringExtra("buyerFirstName"));
        intent.putExtra("buyerLastName",
            paymentIntent.getStringExtra("buyerLastName"));
        intent.putExtra("buyerEmail",
            paymentIntent.getStringExtra("buyerEmail"));
        intent.putExtra("buyerPhoneNumber",
            paymentIntent.getStringExtra("buyerPhoneNumber"));
        intent.putExtra("buyerAddress",
            paymentIntent.getStringExtra("buyerAddress"));
        intent.putExtra("buyerCity", paymentIntent.getStringExtra("buyerCity"));
        intent.putExtra("buyerState",
            paymentIntent.getStringExtra("buyerState"));
        intent.putExtra("buyerCountry",
            paymentIntent.getStringExtra("buyerCountry"));
        intent.putExtra("buyerPincode",
            paymentIntent.getStringExtra("buyerPincode"));
        intent.putExtra("Mobikwik",
            paymentIntent.getStringExtra("Mobikwik"));

        intent.putExtra("merchantIpAddress",
            paymentIntent.getStringExtra("merchantIpAddress"));

        intent.putExtra("returnUrl",
            paymentIntent.getStringExtra("returnUrl"));

        intent.putExtra("bankid", bankCode.substring(bankCode.indexOf(":") + 1, bankCode.length()));

        // The request code defaults to 0 when the activity's intent lacks one.
        intent.putExtra(Constants.EXTRA_REQUEST_CODE,
            paymentIntent.getIntExtra(Constants.EXTRA_REQUEST_CODE, 0));
        intent.putExtra("postUrl", postUrl);
        if (NetworkUtils.isOnline(activity)) {
          new BankPaymentLauncher().launch(intent, activity);
        }

      }
    }
  }
}
