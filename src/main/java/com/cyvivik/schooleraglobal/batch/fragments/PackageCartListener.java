/*
 * Purchase handler for a course package: both actions build a PurchaseInfo from the record's
 * course id, the price's subscription id and the type "package", then pass it to the shared cart
 * singleton with the fragment's activity.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

class PackageCartListener
  implements PurchaseListener
{
  final BatchDetailFragment fragment;
  
  PackageCartListener(BatchDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onAddToCart(CourseInfoRecord record, Price_Info priceInfo)
  {
    PurchaseInfo purchaseInfo = new PurchaseInfo(record.getPsCourseId(), priceInfo.getSub_id(), "package");
    CyvivikCart.getInstance().addPurchaseToCart(purchaseInfo, this.fragment.mActivity);
  }
  
  @Override
  public void onBuyNow(CourseInfoRecord record, Price_Info priceInfo)
  {
    PurchaseInfo purchaseInfo = new PurchaseInfo(record.getPsCourseId(), priceInfo.getSub_id(), "package");
    // Buy now differs by marking the purchase for direct buy and by also passing the cart item
    // that the fragment builds from the same record and price.
    purchaseInfo.setForDirectBuy(true);
    CyvivikCart.getInstance().addPurchaseToCart(this.fragment.createCartPurchaseItem(record, priceInfo), purchaseInfo, this.fragment.mActivity);
  }
}
