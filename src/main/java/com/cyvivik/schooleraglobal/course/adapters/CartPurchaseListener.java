/*
 * Routes purchase-popup actions to the shared cart. Both callbacks build a PurchaseInfo of type
 * "package" from the course id and the chosen subscription id, then hand it to the CyvivikCart
 * singleton with the adapter's context cast to Activity.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.app.Activity;

import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

class CartPurchaseListener implements PurchaseListener {

    final CourseListAdapter adapter;

    CartPurchaseListener(CourseListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Direct buy marks the purchase for direct buying and also passes a cart item built by the
     * adapter, so the cart gets the display details too.
     */
    @Override
    public void onBuyNow(CourseInfoRecord record, Price_Info info) {
       PurchaseInfo pInfo = new PurchaseInfo(record.getPsCourseId(), info.getSub_id(), "package");
       pInfo.setForDirectBuy(true);
       CyvivikCart.getInstance().addPurchaseToCart(adapter.buildCartItem(record, info), pInfo, (Activity)adapter.context);
   }

    /**
     * Adding to the cart sends only the purchase info, with no display item and no direct-buy
     * flag.
     */
    @Override
    public void onAddToCart(CourseInfoRecord record, Price_Info info) {
        PurchaseInfo pInfo = new PurchaseInfo(record.getPsCourseId(), info.getSub_id(), "package");
        CyvivikCart.getInstance().addPurchaseToCart(pInfo, (Activity)adapter.context);
    }
}
