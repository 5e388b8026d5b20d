/*
 * Forwards the purchase popup's buy-now and add-to-cart callbacks to the shared cart singleton as
 * "package" purchases of the chosen course and price option. It uses the owning adapter's context,
 * so that context must be an Activity or the cast fails.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.app.Activity;

import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

class CartActionListener implements PurchaseListener {

	final CourseListAdapter owner;

	CartActionListener(CourseListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onBuyNow(CourseInfoRecord courseInfo, Price_Info priceInfo) {
		PurchaseInfo purchaseInfo = new PurchaseInfo(courseInfo.getPsCourseId(), priceInfo.getSub_id(),
				"package");
		// Only buy-now sets this flag and also hands over a full cart item built by the adapter;
		// add-to-cart passes the purchase info alone.
		purchaseInfo.setForDirectBuy(true);
		CyvivikCart.getInstance().addPurchaseToCart(owner.createCartItem(courseInfo, priceInfo), purchaseInfo,
				(Activity) owner.context);
	}

	@Override
	public void onAddToCart(CourseInfoRecord courseInfo, Price_Info priceInfo) {
		PurchaseInfo purchaseInfo = new PurchaseInfo(courseInfo.getPsCourseId(), priceInfo.getSub_id(),
				"package");

		CyvivikCart.getInstance().addPurchaseToCart(purchaseInfo, (Activity) owner.context);
	}
}
