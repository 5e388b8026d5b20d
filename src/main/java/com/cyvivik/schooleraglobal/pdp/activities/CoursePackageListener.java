/*
 * Turns a package purchase choice on the course detail screen into a cart call. Each PurchaseInfo
 * holds the course's PS course id, the price's sub id and the type "package".
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

class CoursePackageListener implements PurchaseListener {
    final CourseDetailActivity activity;

    CoursePackageListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuyNow (CourseInfoRecord courseInfoRecord, Price_Info itemPriceInfo) {
        PurchaseInfo purchaseInfo = new PurchaseInfo(courseInfoRecord.getPsCourseId(),itemPriceInfo.getSub_id(), "package");
        // Only the buy-now path sets the direct-buy flag. It also passes the activity's cart item
        // model built from the same course and price.
        purchaseInfo.setForDirectBuy(true);
        CyvivikCart.getInstance().addPurchaseToCart(activity.getCartPurchaseItemModel(courseInfoRecord, itemPriceInfo), purchaseInfo, activity);
    }

    @Override
    public void onAddToCart (CourseInfoRecord courseInfoRecord, Price_Info itemPriceInfo) {
        PurchaseInfo purchaseInfo = new PurchaseInfo(courseInfoRecord.getPsCourseId(),itemPriceInfo.getSub_id(), "package");
        // Add-to-cart sends only the PurchaseInfo, without a cart item model.
        CyvivikCart.getInstance().addPurchaseToCart(purchaseInfo, activity);
    }
}
