/*
 * Turns the purchase popup's two choices into cart calls on the shared CyvivikCart singleton,
 * using the owning CourseAdapter for its context and its cart item builder. Both paths tag the
 * purchase as a "package" keyed by course id and subscription id. The adapter's context must be an
 * Activity, or the casts fail.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.app.Activity;

import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

class CartActionListener implements PurchaseListener {
	final CourseAdapter adapter;

	CartActionListener(CourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBuyNow(CourseInfoRecord course, Price_Info priceInfo) {
		PurchaseInfo purchaseInfo = new PurchaseInfo(course.getPsCourseId(), priceInfo.getSub_id(), "package");
		// Direct buy also sends a full cart item built by buildCartItem, while plain add-to-cart
		// below sends only the PurchaseInfo.
		purchaseInfo.setForDirectBuy(true);
		CyvivikCart.getInstance().addPurchaseToCart(adapter.buildCartItem(course, priceInfo), purchaseInfo, (Activity) adapter.context);
	}

	@Override
	public void onAddToCart(CourseInfoRecord course, Price_Info priceInfo) {
		PurchaseInfo purchaseInfo = new PurchaseInfo(course.getPsCourseId(), priceInfo.getSub_id(), "package");
		CyvivikCart.getInstance().addPurchaseToCart(purchaseInfo, (Activity) adapter.context);
	}
}
