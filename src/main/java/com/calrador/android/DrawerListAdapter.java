/*
 * Supplies the rows of the payment drawer list. The constructor builds the option list once from
 * the static flags on PaymentOptionsSelector, and getView renders each option as a text row. The
 * saved-cards option additionally gets one child row per stored card plus an optional add-card
 * row, built by PaymentUiHelper.addCardRow. Recycled row views are stripped of those extra
 * children before reuse.
 */
package com.calrador.android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse.CardDetails;

import java.util.ArrayList;

class DrawerListAdapter extends BaseAdapter

{
	/**
	 * Insertion order is display order: saved cards, credit, debit, netbanking, wallet.
	 */
	ArrayList<PaymentOption> options = new ArrayList<PaymentOption>();
	boolean showAddCard;

	private int padding;
	Activity activity;
	private CardDetails cards[];
	DrawerLayout drawerLayout;

	@Override
	public Object getItem(int position)

	{
		return getOption(position);
	}

	public DrawerListAdapter(Activity activity, DrawerLayout drawerLayout,
			CardDetails[] savedCards, boolean showSavedCards, boolean showAddCard) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.showAddCard = showAddCard;

		// 8dp converted to pixels for this screen; rows use multiples of it for margins and sizes.
		this.padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources()
						.getDisplayMetrics());

		// The saved-cards entry appears only when saved cards are enabled and there is something
		// to show: at least one stored card, or the add-card row.
		if (showSavedCards
				&& (showAddCard || (savedCards != null && savedCards.length != 0))) {
			options.add(new PaymentOption("Saved Cards", "sc", 0));
		}

		// In wallet mode the card and netbanking entries are listed regardless of their own enable
		// flags, and the wallet entry is left out.
		if (PaymentOptionsSelector.isCCEnabled || PaymentOptionsSelector.isWallet) {
			options.add(new PaymentOption("Credit Card", "cc",
					DrawableIds.ic_craditcard));
		}

		if (PaymentOptionsSelector.isDCEnabled || PaymentOptionsSelector.isWallet) {
			options.add(new PaymentOption("Debit Card", "dc",
					DrawableIds.ic_craditcard));
		}

		if (PaymentOptionsSelector.isNBEnabled || PaymentOptionsSelector.isWallet) {
			options.add(new PaymentOption("Netbanking", "nb",
					DrawableIds.ic_netbanking));
		}

		if (PaymentOptionsSelector.isWalletEnabled
				&& !PaymentOptionsSelector.isWallet) {
			options.add(new PaymentOption("Walletly Wallet", "mw",
					DrawableIds.ic_wallet));
		}

		this.cards = savedCards;

	}

	@Override
	public int getCount()

	{
		return options.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
	 */
	public PaymentOption getOption(int position) {
		return this.options.get(position);
	}

	@Override
	public long getItemId(int position)

	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)

	{
		LinearLayout rootLayout;
		TextView tv;
		if (view == null)

		{
			// Initialize the views
			rootLayout = new LinearLayout(activity);
			rootLayout.setOrientation(LinearLayout.VERTICAL);

			tv = new TextView(activity);
			// ID 1 lets a recycled row find its title again with findViewById; card rows use IDs
			// from 2 up so they do not clash.
			tv.setId(1);
			tv.setGravity(Gravity.CENTER_VERTICAL);

			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textViewParams.setMargins(padding, padding, padding / 2, padding);
			rootLayout.addView(tv, textViewParams);

			view = rootLayout;
		} else {
			rootLayout = (LinearLayout) view;
			tv = (TextView) view.findViewById(1);
		}

		// Get the current drawer item
		PaymentOption item = this.getOption(position);

		// Set the text and the icon
		tv.setText(item.title);
		tv.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);

		// The saved-cards title is not given the 18sp size or the icon padding that the other
		// options get.
		if (!"sc".equalsIgnoreCase(item.code)) {
			tv.setTextSize(18);
			tv.setCompoundDrawablePadding(padding);
		}

		tv.setTypeface(null, Typeface.NORMAL);

		// Remove old card entries
		while (rootLayout.getChildCount() > 1) {
			rootLayout.removeViewAt(1);
		}
		// Click handling is reset so only the saved-cards row carries the listener set below;
		// other rows fall through to the list's item click.
		rootLayout.setOnClickListener(null);
		rootLayout.setClickable(false);
		if ("sc".equalsIgnoreCase(item.code)) {
			tv.setTypeface(null, Typeface.BOLD);
			rootLayout.setBackgroundColor(Color.WHITE);

			// Giving the container its own listener makes it consume taps, so tapping the
			// saved-cards title does not reach DrawerItemClickListener; the card rows inside
			// handle their own clicks.
			rootLayout.setOnClickListener(new NoOpClickListener(this));


			if (cards != null && cards.length > 0) {
				for (int i = 0; i < cards.length; i++) {
					// Each row gets its own copy of the list selector, because one Drawable shared
					// as background by several views would share its state; mutate and newDrawable
					// yield an independent instance.
					Drawable selectorDrawable = ((ListView) parent)
							.getSelector().mutate().getConstantState()
							.newDrawable();
					PaymentUiHelper.addCardRow(activity, rootLayout, drawerLayout, cards[i],
							padding, i, selectorDrawable);
				}
			}

			if (this.showAddCard) {
				// The add-card row's index is one past the card count, e.g. 3 stored cards give
				// index 4 and view ID 6; with no array it is 1.
				int cardIndex = 1;
				if (cards != null) {
					cardIndex = cards.length + 1;
				}
				Drawable selectorDrawable = ((ListView) parent).getSelector()
						.mutate().getConstantState().newDrawable();
				PaymentUiHelper.addCardRow(activity, rootLayout, drawerLayout, null,
						padding, cardIndex, selectorDrawable);
			}
		} else {
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}

}
