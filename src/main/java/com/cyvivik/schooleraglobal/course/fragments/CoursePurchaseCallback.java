/*
 * Moves purchase actions into the shared cart on behalf of JoinCourseFragment. Both paths wrap the
 * record's course id and the chosen price's subscription id into a PurchaseInfo of type package.
 * Buy-now marks it for direct purchase and also passes a cart item built by the fragment;
 * add-to-cart passes the fragment manager instead.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

class CoursePurchaseCallback implements PurchaseListener {
    final JoinCourseFragment fragment;

    CoursePurchaseCallback(JoinCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBuyNow(CourseInfoRecord course, Price_Info priceInfo) {
        PurchaseInfo purchaseInfo = new PurchaseInfo(course.getPsCourseId(), priceInfo.getSub_id(), "package");
        // Only this path sets the direct-buy flag; onAddToCart leaves it unset.
        purchaseInfo.setForDirectBuy(true);
        CyvivikCart.getInstance().addPurchaseToCart(fragment.buildCartItem(course, priceInfo), purchaseInfo, fragment.mActivity);
    }

    @Override
    public void onAddToCart(CourseInfoRecord courseInfoRecord, Price_Info priceInfo) {
        PurchaseInfo purchaseInfo = new PurchaseInfo(courseInfoRecord.getPsCourseId(), priceInfo.getSub_id(), "package");
        CyvivikCart.getInstance().addPurchaseToCart(purchaseInfo, fragment.mActivity, fragment.getFragmentManager());
    }
}
