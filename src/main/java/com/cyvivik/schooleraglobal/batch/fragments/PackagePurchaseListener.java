/*
 * Purchase callbacks for a BatchTocFragment that add a package to the shared CyvivikCart. Both
 * actions build a PurchaseInfo from the course's ps course id, the price's sub id and the type
 * package. They differ only in the cart item and the direct-buy flag.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

class PackagePurchaseListener implements PurchaseListener {
    final BatchTocFragment owner;

    PackagePurchaseListener(BatchTocFragment fragment) {
        owner = fragment;
    }

    /**
     * @param courseInfoRecord - Course information record
     * @param pi               - Price information
     */
    @Override
    public void onBuyNow(CourseInfoRecord courseInfoRecord, Price_Info pi) {
        PurchaseInfo info = new PurchaseInfo(courseInfoRecord.getPsCourseId(),
                pi.getSub_id(), "package");
        // Only buy now sets this flag and passes the owner's buildCartItem result. onAddToCart
        // uses the two-argument addPurchaseToCart with the info alone.
        info.setForDirectBuy(true);
        CyvivikCart.getInstance().addPurchaseToCart(owner.buildCartItem(courseInfoRecord, pi), info, owner.mActivity);
    }

    @Override
    public void onAddToCart(CourseInfoRecord courseInfoRecord, Price_Info pi) {
        PurchaseInfo info = new PurchaseInfo(courseInfoRecord.getPsCourseId(),
                pi.getSub_id(), "package");
        CyvivikCart.getInstance().addPurchaseToCart(info, owner.mActivity);
    }
}
