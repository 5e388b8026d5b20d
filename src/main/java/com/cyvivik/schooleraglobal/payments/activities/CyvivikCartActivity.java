package com.cyvivik.schooleraglobal.payments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;

/**
 * The cart. With a "cart_purchase_item_model" extra it is the express checkout of that one item;
 * otherwise it lists the server cart. A successful payment started from here is passed on to
 * whoever opened the cart.
 */
public class CyvivikCartActivity extends CyvivikBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButtonVisiblity(true);
		setHeaderName("My Cart");

		Bundle b = new Bundle();
		b.putSerializable("cart_purchase_item_model",
				getIntent().getSerializableExtra("cart_purchase_item_model"));
		replaceFragment(new CyvivikCartFrgrament(), b, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsUtils.trackScreen("cart");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CyvivikPaymentActivity.REQUEST_MAKE_PAYMENT
				&& resultCode == CyvivikPaymentActivity.TRANSACTION_SUCCESSFUL) {
			setResult(CyvivikPaymentActivity.TRANSACTION_SUCCESSFUL);
			finish();
		}
	}
}
