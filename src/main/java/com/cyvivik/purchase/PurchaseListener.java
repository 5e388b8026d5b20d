/*
 * Receives the stored course and price info when the user confirms buy now or add to cart.
 */
package com.cyvivik.purchase;

import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;

public interface PurchaseListener {
    void onBuyNow (CourseInfoRecord courseInfo, Price_Info priceInfo);
    void onAddToCart (CourseInfoRecord courseInfo, Price_Info priceInfo);
}
