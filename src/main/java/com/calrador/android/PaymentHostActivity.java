/*
 * Shows one payment option at a time in a single frame. The "extraData" extra of each incoming
 * intent chooses a saved-card, credit-card, card-options, netbanking or wallet fragment, and the
 * drawer is rebuilt on every start. Saved cards come from CardOrNetbanking or from
 * PaymentOptionsSelector, depending on the static PaymentOptionsSelector.isWallet flag. The wallet
 * option adds a headless WalletRequestFragment. The login callbacks swap OTP or account-selection
 * fragments into the frame and wire them to that handler, and proceedToNext leaves for the next
 * activity.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import com.calrador.android.model.SavedCardResponse;

public class PaymentHostActivity extends FragmentActivity implements SavedCardSelectionListener, WalletFlowListener, DebitCardSelectListener {
	private Spinner spinnerPayOption;
	private SavedCardFragment savedCardFragment;
	/**
	 * isAfterCreate is set only on a fresh create, so the launch intent's card index is applied on
	 * the first onStart alone. The two option flags are true only when their extra is exactly the
	 * string "true".
	 */
	private boolean isAfterCreate, singleOpt, fromCardOrNetBanking;
	private WalletRequestFragment walletReqHandler;
	/**
	 * Refreshed on every onStart; proceedWithSavedCard indexes into it.
	 */
	SavedCardResponse.CardDetails[] storedCards;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!PaymentUiHelper.restoreState(savedInstanceState, this)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(PaymentLayoutIds.payment_page);

			PaymentUiHelper.setHeaderText(this, "Payment Gateway");

			DrawerLayout drawerLayout = (DrawerLayout) findViewById(PaymentViewIds.drawer_layout);
			drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow, Gravity.START);

			isAfterCreate = true;
			spinnerPayOption = (Spinner) findViewById(PaymentViewIds.payment_selector_spinner);
			singleOpt = String.valueOf(true).equals(getIntent().getStringExtra("singleOpt"));
			fromCardOrNetBanking = String.valueOf(true).equals(getIntent().getStringExtra("CardOrNetbanking"));
		}
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		PaymentUiHelper.log("PaymentHostActivity.onSaveInstanceState()");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Any headless wallet handler is removed before super saves fragment state; setMWFragment
		// adds a new one whenever the wallet option is chosen again.
		Fragment fragment = fragmentManager.findFragmentByTag("WalletRequestHandler");
		if (fragment != null) {
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
		}
		super.onSaveInstanceState(outState);
	}

	@Override protected void onStart() {
		super.onStart();
		// This local copy shadows the field, so forcing it true in wallet mode never changes the
		// field.
		boolean singleOpt = this.singleOpt;
		boolean canShowSavedCard;
		// In wallet mode, saved cards are always shown and come from CardOrNetbanking; singleOpt
		// is forced true unless the launch came from CardOrNetbanking.
		if (PaymentOptionsSelector.isWallet) {
			storedCards = CardOrNetbanking.storedCards;
			if (fromCardOrNetBanking) {
				canShowSavedCard = true;
			} else {
				singleOpt = true;
				canShowSavedCard = true;
			}
		} else {
			canShowSavedCard = PaymentOptionsSelector.canShowSavedCard;
			storedCards = PaymentOptionsSelector.storedCards;
		}
		// setFragment must run first, because for "sc" it creates the savedCardFragment that
		// proceedWithSavedCard selects into.
		setFragment(getIntent());
		PaymentUiHelper.setupDrawer(this, canShowSavedCard, true, storedCards, singleOpt);
		findViewById(PaymentViewIds.imageViewAddCard).setVisibility(View.INVISIBLE);
		if (isAfterCreate) {
			proceedWithSavedCard(getIntent());
			isAfterCreate = false;
		}
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setFragment(intent);
		proceedWithSavedCard(intent);
	}

	private void proceedWithSavedCard(Intent intent) {
		try {
			// The default -1 means no card was chosen. An index beyond storedCards, or a null
			// array, throws and is caught and printed here.
			int selectedIndex = intent.getIntExtra("selected_card_index", -1);
			if (selectedIndex >= 0) {
				if (savedCardFragment != null)
					savedCardFragment.selectCard(storedCards[selectedIndex]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setFragment(Intent intent) {
		String string = intent.getStringExtra("extraData");
		// The extra is consumed. For example, after launch with "cc", a later onStart sees null
		// and leaves the current fragment in place.
		intent.removeExtra("extraData");
		PaymentUiHelper.log("stringExtra  " + string);
		spinnerPayOption.setVisibility(View.GONE);
		((View) spinnerPayOption.getParent()).setVisibility(View.GONE);
		// Matching ignores case, and a null or unknown value loads nothing.
		if ("sc".equalsIgnoreCase(string)) setSavedFragment();
		if ("cc".equalsIgnoreCase(string)) setCCFragment();
		if ("dc".equalsIgnoreCase(string)) setDCFragment();
		if ("nb".equalsIgnoreCase(string)) setNBFragment();
		if ("mw".equalsIgnoreCase(string)) setMWFragment();
	}

	private void setSavedFragment() {
		savedCardFragment = new SavedCardFragment();
		// This reads the activity's own intent, not the one passed to setFragment; onNewIntent
		// does not call setIntent, so this stays the original launch intent.
		savedCardFragment.setIntent(getIntent());
		FragmentTransaction fragTransactionCardOptions = getSupportFragmentManager().beginTransaction();
		fragTransactionCardOptions.replace(PaymentViewIds.payment_frame, savedCardFragment);
		fragTransactionCardOptions.commit();
	}

	private void setCCFragment() {
		CreditCardFragment fragment = new CreditCardFragment();
		fragment.setIntent(getIntent());
		FragmentTransaction fragTransactionCardOptions = getSupportFragmentManager().beginTransaction();
		fragTransactionCardOptions.replace(PaymentViewIds.payment_frame, fragment);
		fragTransactionCardOptions.commit();
	}

	private void setDCFragment() {
		CardOptionsFragment cardOptionsFragment = new CardOptionsFragment();
		FragmentTransaction fragTransactionCardOptions = getSupportFragmentManager().beginTransaction();
		fragTransactionCardOptions.replace(PaymentViewIds.payment_frame, cardOptionsFragment);
		fragTransactionCardOptions.commit();

	}

	private void setNBFragment() {
		NetbankingFragment netbankingFragment = new NetbankingFragment();
		FragmentTransaction fragTransactionNetbanking = getSupportFragmentManager().beginTransaction();
		fragTransactionNetbanking.replace(PaymentViewIds.payment_frame, netbankingFragment);
		fragTransactionNetbanking.commit();
	}

	private void setMWFragment() {
		// The old handler is swapped for a new one in one transaction, added with a tag but no
		// container. A second transaction then empties the payment frame.
		FragmentTransaction fragTransactionNetbanking = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("WalletRequestHandler");
		if (fragment != null)
			fragTransactionNetbanking.remove(fragment);
		walletReqHandler = new WalletRequestFragment();

		fragTransactionNetbanking.add(walletReqHandler, "WalletRequestHandler");
		fragTransactionNetbanking.commit();
		fragment = getSupportFragmentManager().findFragmentById(PaymentViewIds.payment_frame);
		PaymentUiHelper.log("setMWFragment  " + fragment);
		if (fragment != null) {
			fragTransactionNetbanking = getSupportFragmentManager().beginTransaction();
			fragTransactionNetbanking.remove(fragment).commit();
		}
	}

	/**
	 * Shows the credit-card form driven by the intent that the card options fragment supplies.
	 */
	@Override public void onDebitCardSelected(Intent intent) {
		CreditCardFragment fragment = new CreditCardFragment();
		fragment.setIntent(intent);
		FragmentTransaction fragTransactionCardOptions = getSupportFragmentManager().beginTransaction();
		fragTransactionCardOptions.replace(PaymentViewIds.payment_frame, fragment);
		fragTransactionCardOptions.commit();
	}

	@Override public void onNewCardSelected() {
		finish();
	}

	/**
	 * commitAllowingStateLoss lets this run even after onSaveInstanceState. walletReqHandler is
	 * still null here unless setMWFragment has run.
	 */
	@Override public void otpLogin(Intent sendIntent) {
		OtpLoginFragment fragment = new OtpLoginFragment();
		fragment.setResultCallback(walletReqHandler);
		fragment.setIntent(sendIntent);
		FragmentTransaction fragTransactionOTP = getSupportFragmentManager().beginTransaction();
		fragTransactionOTP.replace(PaymentViewIds.payment_frame, fragment);
		fragTransactionOTP.commitAllowingStateLoss();
	}

	/**
	 * This uses a plain commit, which throws if it is called after state has been saved.
	 */
	public void case3Login(Intent loginIntent) {
		OtpFragment fragment = new OtpFragment();
		fragment.setListener(walletReqHandler);
		fragment.setIntent(loginIntent);
		FragmentTransaction fragTransactionOTP = getSupportFragmentManager().beginTransaction();
		fragTransactionOTP.replace(PaymentViewIds.payment_frame, fragment);
		fragTransactionOTP.commit();
	}

	public void case4Login(Intent loginIntent) {
		AccountSelectionFragment fragment = new AccountSelectionFragment();
		fragment.setListener(walletReqHandler);
		fragment.setIntent(loginIntent);
		FragmentTransaction fragTransactionAccountSelect = getSupportFragmentManager().beginTransaction();
		fragTransactionAccountSelect.replace(PaymentViewIds.payment_frame, fragment);
		fragTransactionAccountSelect.commit();
	}

	/**
	 * The static flag is set before leaving, so later onStart calls read saved cards from
	 * CardOrNetbanking.
	 */
	@Override public void proceedToNext(Intent intent) {
		PaymentOptionsSelector.isWallet = true;
		startActivity(intent);
		finish();
	}

	@Override public void onBackPressed() {
		PaymentUiHelper.handleBackPressed(this);
	}

}
