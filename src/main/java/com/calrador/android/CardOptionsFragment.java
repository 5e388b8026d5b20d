/*
 * Lists the debit cards from the cached payment mapping and turns the chosen card into a payment
 * intent. onAttach keeps the host activity and, when the host implements DebitCardSelectListener,
 * also keeps it as the callback. onCreateView loads the mapping and wires each row to
 * DebitCardItemClickListener, which calls handleCardSelection. That method looks up the card code
 * and post URL for the row. It then either builds an intent with billing extras and hands it to
 * CcAvenueLauncher, or copies the buyer extras and passes the intent to the listener. The activity
 * and mapping fields are filled by these lifecycle calls and read later, so a selection relies on
 * both having run.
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
import android.widget.ListView;

import com.calrador.android.model.PaymentsMappingAPIResponse;

/**
 *  Shows options to do Debit Card and Credit Card
 */
public class CardOptionsFragment extends Fragment {
    /**
     * Set in onCreateView from the cache and read by handleCardSelection; it stays null until the
     * view has been created.
     */
    private PaymentsMappingAPIResponse.PaymentsMapping mapping;
    /**
     * Package-visible so DebitCardItemClickListener can read the launching intent from it; also
     * used as the adapter context and for the online check.
     */
    Activity activity;
    /**
     * Stays null when the host does not implement the interface; the non-CCAVE branch then builds
     * its intent but nothing receives it.
     */
    DebitCardSelectListener listener;

    /**
     * Keep the hosting activity and, if it listens for it, the debit card callback
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DebitCardSelectListener) {
            this.listener = (DebitCardSelectListener)activity;
        }
        this.activity = activity;
    }

    /**
     * Load the list of debit cards
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (savedInstanceState != null) {
            return view;
        }

        // The cache is keyed by the empty string, the same key DirectPayTask checks before
        // fetching, so this reads whatever mapping that task stored.
        mapping = PaymentMappingCache.getMapping("");
        view = inflater.inflate(PaymentLayoutIds.activity_debit_cards, container, false);

        final ListView listView = (ListView) view.findViewById(PaymentViewIds.list_debitcards);
        // The order of these names fixes the row positions that handleCardSelection later maps
        // back to card codes.
        String[] cardList = MappingUtils.getCardNames(mapping.getDebitCardMappings());
        listView.setAdapter(new ArrayAdapter<String>(
                this.activity, android.R.layout.simple_list_item_1, cardList));

        // Every click is reported as a debit card, because the listener always passes false for
        // creditCard.
        listView.setOnItemClickListener(new DebitCardItemClickListener(this));

        return view;
    }

    /**
     * Resolves the code and post URL for one card and dispatches it; creditCard picks which
     * mapping list is read, and selectedIndex is a zero-based list position.
     */
    final void handleCardSelection(Intent activityIntent, boolean creditCard, int selectedIndex) {
        String cardData;
        String postData;
        if (creditCard) {
            // Lookups use position plus one, so the first row (position 0) asks MappingUtils for
            // entry 1.
            cardData = MappingUtils.getCardCode(mapping.getCreditCardMappings(), selectedIndex + 1);
            postData = MappingUtils.getPostUrl(mapping.getCreditCardMappings(), selectedIndex + 1);
        } else {
            cardData = MappingUtils.getCardCode(mapping.getDebitCardMappings(), selectedIndex + 1);
            postData = MappingUtils.getPostUrl(mapping.getDebitCardMappings(), selectedIndex + 1);
        }
        // A code equal to "NULL" means the card has no action: nothing is launched and no callback
        // fires.
        if (cardData.compareTo("NULL") != 0) {
            // Codes starting with "CCAVE" go to the launcher with billing extras; any other code
            // is sent back to the host as bankid.
            if (cardData.startsWith("CCAVE")) {
                // Copying the launching intent keeps all of its extras; the puts below add keys
                // under the names the launcher reads.
                Intent ccTransactionIntent = new Intent(activityIntent);
                ccTransactionIntent.putExtra(
                        "Merchant_Id",
                        "YOUR_MERCHANT_ID");
                ccTransactionIntent.putExtra(
                        "Amount",
                        activityIntent.getStringExtra("pgAmount"));
                ccTransactionIntent.putExtra(
                        "billing_cust_email",
                        activityIntent.getStringExtra("buyerEmail"));
                ccTransactionIntent.putExtra(
                        "billing_cust_tel",
                        activityIntent.getStringExtra("buyerPhoneNumber"));
                ccTransactionIntent.putExtra(
                        "billing_cust_address",
                        activityIntent.getStringExtra("buyerAddress"));
                ccTransactionIntent.putExtra(
                        "billing_cust_city",
                        activityIntent.getStringExtra("buyerCity"));
                ccTransactionIntent.putExtra(
                        "billing_cust_state",
                        activityIntent.getStringExtra("buyerState"));
                ccTransactionIntent.putExtra(
                        "billing_cust_country",
                        activityIntent.getStringExtra("buyerCountry"));
                ccTransactionIntent.putExtra(
                        "billing_zip_code",
                        activityIntent.getStringExtra("buyerPincode"));
                ccTransactionIntent.putExtra(
                        "Redirect_Url",
                        activityIntent.getStringExtra("returnUrl"));
                ccTransactionIntent.putExtra("cardOption", "NonMoto");
                // Keeps the text after the first colon, so "CCAVE:ABC" gives "ABC"; without a
                // colon indexOf returns -1 and the whole code is kept.
                ccTransactionIntent.putExtra("netBankingCards", cardData.substring(
                        cardData.indexOf(":") + 1, cardData.length()));
                ccTransactionIntent.putExtra("postUrl", postData);
                // When the device is offline the launch is skipped without notice and the user
                // stays on the list.
                if (NetworkUtils.isOnline(activity)) {
                    new CcAvenueLauncher().launch(
                            ccTransactionIntent,
                            activity);
                }
            } else {
                // Starts from a copy of the launching intent and re-puts the buyer extras under
                // the same keys, so String values come through unchanged; bankid and postUrl are
                // the keys added here.
                Intent paytmIntent = new Intent(activityIntent);
                paytmIntent.putExtra(
                    "pgAmount",
                    activityIntent.getStringExtra("pgAmount"));
                paytmIntent.putExtra(
                    "buyerFirstName",
                    activityIntent.getStringExtra("buyerFirstName"));
                paytmIntent.putExtra(
                    "buyerLastName",
                    activityIntent.getStringExtra("buyerLastName"));
                paytmIntent.putExtra(
                    "buyerEmail",
                    activityIntent.getStringExtra("buyerEmail"));
                paytmIntent.putExtra(
                    "buyerPhoneNumber",
                    activityIntent.getStringExtra("buyerPhoneNumber"));
                paytmIntent.putExtra(
                    "buyerAddress",
                    activityIntent.getStringExtra("buyerAddress"));
                paytmIntent.putExtra(
                    "buyerCity",
                    activityIntent.getStringExtra("buyerCity"));
                paytmIntent.putExtra(
                    "buyerState",
                    activityIntent.getStringExtra("buyerState"));
                paytmIntent.putExtra(
                    "buyerCountry",
                    activityIntent.getStringExtra("buyerCountry"));
                paytmIntent.putExtra(
                    "buyerPincode",
                    activityIntent.getStringExtra("buyerPincode"));
                paytmIntent.putExtra(
                    "Mobikwik",
                    activityIntent.getStringExtra("Mobikwik"));
                paytmIntent.putExtra(
                    "merchantIpAddress",
                    activityIntent.getStringExtra("merchantIpAddress"));
                paytmIntent.putExtra(
                    "returnUrl",
                    activityIntent.getStringExtra("returnUrl"));
                paytmIntent.putExtra("bankid", cardData);
                paytmIntent.putExtra("postUrl", postData);
                // Without a listener the selection has no effect.
                if (this.listener != null) {
                    this.listener.onDebitCardSelected(paytmIntent);
                }
            }
        }
    }
}
