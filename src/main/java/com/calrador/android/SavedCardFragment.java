/*
 * Lists the stored saved cards as radio rows, one of which is kept as selectedCard. The list comes
 * from CardOrNetbanking or PaymentOptionsSelector, the same lists SavedCardFetchTask fills. Paying
 * checks the card, CVV, network and card mapping in that order. It then posts a gateway form
 * through PgRequest, which opens PGWebView with a copy of the fragment's intent. The new-card
 * button hands control to the activity through SavedCardSelectionListener.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse.CardDetails;

/**
 * Pays with one of the buyer's saved cards: the buyer picks a card, enters its CVV and pays, or
 * leaves to use a new card.
 */
public class SavedCardFragment extends Fragment implements View.OnClickListener {

	private Activity activity;
	/**
	 * Set through setIntent before the view is made; when left null, onCreateView falls back to
	 * the activity's intent.
	 */
	private Intent intent;
	private View view;
	/**
	 * Can be set by selectCard before the view exists; onCreateView then keeps it instead of
	 * choosing the first card.
	 */
	private CardDetails selectedCard;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// After a state restore no view is built, so view stays null and showSelection returns at
		// once.
		if (savedInstanceState != null) {
			return null;
		}
		if (intent == null) {
			intent = activity.getIntent();
		}
		view = inflater.inflate(PaymentLayoutIds.fragment_saved_cards, container, false);
		CardDetails[] cards = PaymentOptionsSelector.isWallet ? CardOrNetbanking.storedCards : PaymentOptionsSelector.storedCards;
		LinearLayout cardList = (LinearLayout) view.findViewById(PaymentViewIds.layout_saved_cards);
		if (cards != null) {
			for (CardDetails card : cards) {
				RadioButton row = new RadioButton(activity);
				// With formattedCardNum blank, first4 "4111" and last4 "1111", the row reads
				// "4111-XXXX-XXXX-1111".
				row.setText(PaymentUiHelper.isBlank(card.formattedCardNum)
						? card.first4 + "-XXXX-XXXX-" + card.last4 : card.formattedCardNum);
				row.setCompoundDrawablesWithIntrinsicBounds(0, 0, PaymentUiHelper.getCardIcon(card.cardType), 0);
				// The row's tag is the card object itself; onClick and showSelection find the card
				// through it.
				row.setTag(card);
				row.setOnClickListener(this);
				cardList.addView(row);
			}
		}
		view.findViewById(PaymentViewIds.button_savedcard_pay).setOnClickListener(this);
		view.findViewById(PaymentViewIds.btnContinueWithNewCard).setOnClickListener(this);
		PaymentUiHelper.setPayMessage((TextView) view.findViewById(PaymentViewIds.textView6),
				intent.getStringExtra("amount"), intent.getStringExtra("pgAmount"));
		// Defaulting only when nothing is selected keeps a card chosen earlier through selectCard.
		if (selectedCard == null && cards != null && cards.length > 0) {
			selectedCard = cards[0];
		}
		showSelection();
		return view;
	}

	/**
	 * Marks the card as the one to pay with; it may be called before the view exists.
	 */
	public void selectCard(CardDetails card) {
		selectedCard = card;
		showSelection();
	}

	private void showSelection() {
		if (view == null) {
			return;
		}
		LinearLayout cardList = (LinearLayout) view.findViewById(PaymentViewIds.layout_saved_cards);
		// Rows are matched to selectedCard by reference, so exactly the row built from that same
		// object is checked.
		for (int i = 0; i < cardList.getChildCount(); i++) {
			View row = cardList.getChildAt(i);
			((RadioButton) row).setChecked(row.getTag() == selectedCard);
		}
		// With no card, for example an empty list, the CVV block is hidden.
		view.findViewById(PaymentViewIds.layout_cvv_block).setVisibility(selectedCard != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Card rows are recognised by their tag, since neither button carries a CardDetails tag.
		if (v.getTag() instanceof CardDetails) {
			selectCard((CardDetails) v.getTag());
		} else if (v.getId() == PaymentViewIds.btnContinueWithNewCard) {
			// If the activity does not implement the listener, the new-card button does nothing.
			if (activity instanceof SavedCardSelectionListener) {
				((SavedCardSelectionListener) activity).onNewCardSelected();
			}
		} else if (v.getId() == PaymentViewIds.button_savedcard_pay) {
			pay();
		}
	}

	private void pay() {
		EditText cvvField = (EditText) view.findViewById(PaymentViewIds.editText_cvv);
		String cvv = cvvField.getText().toString().trim();
		if (selectedCard == null) {
			DialogHelper.showMessage(activity, "Please select a card");
			return;
		}
		// Only three or four characters pass after trimming, so "12" and "12345" are both
		// rejected.
		if (cvv.length() < 3 || cvv.length() > 4) {
			cvvField.setError("Enter the CVV");
			return;
		}
		if (!NetworkUtils.isOnline(activity)) {
			DialogHelper.showMessage(activity, "Please check your internet connection");
			return;
		}
		String[] mappings = PaymentMappingCache.getCurrentMapping() == null ? null
				: PaymentMappingCache.getCurrentMapping().getCreditCardMappings();
		// Entry 0 of a mapping is the list heading, so fewer than two entries means there is no
		// card option.
		if (mappings == null || mappings.length < 2) {
			DialogHelper.showMessage(activity, "Card payment is not available");
			return;
		}
		// The first credit-card option, at index 1, gives both the bank code and the post URL.
		String bankId = MappingUtils.getCardCode(mappings, 1);
		// The gateway receives the pgAmount extra as its amount, while the amount extra is only
		// used in the pay message.
		String postData = PgRequest.form(
				"mid", CalraDorRequestHandler.mid,
				"orderid", intent.getStringExtra("orderid"),
				"amount", intent.getStringExtra("pgAmount"),
				"currency", CalraDorRequestHandler.currency,
				"bankid", bankId,
				"buyerEmail", intent.getStringExtra("buyerEmail"),
				"cardId", selectedCard.cardId,
				"cvv", cvv,
				"returnUrl", intent.getStringExtra("returnUrl"),
				"checksum", CommonUtils.checksum);
		PgRequest.open(activity, intent, MappingUtils.getPostUrl(mappings, 1), postData, bankId);
	}
}
