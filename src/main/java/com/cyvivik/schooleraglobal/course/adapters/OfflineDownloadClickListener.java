/*
 * Click handler for a row's offline icon. It finds the course's ONLINE price entry, opens a
 * PurchasePopup anchored on the icon with the tag "offline", and fills it with price, discount,
 * course data and validity. The popup's buy and cart actions go to the adapter's cartListener, and
 * the popup is kept on the adapter so dismissOfflineDialog can close it. Any exception in the flow
 * is logged and the click ends.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;

class OfflineDownloadClickListener implements OnClickListener {

    /**
     * Record and holder are captured when the row is bound, so the popup reflects the course shown
     * in that row at that time.
     */
    final CourseListAdapter outerAdapter;
    final CourseInfoRecord record;
    final CourseViewHolder holder;

    OfflineDownloadClickListener(CourseListAdapter outerAdapter, CourseInfoRecord record, CourseViewHolder holder) {
        this.outerAdapter = outerAdapter;
        this.record = record;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {

            Price_Info info = CoursePriceHelper.getInstance().findPriceInfo(HW_TYPE.ONLINE, record.getPrice_info());
            float actual =0 ;

            try {
                actual = outerAdapter.parseAmount(info.getPrice());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            float discounted = 0;

            try {
                discounted = outerAdapter.parseAmount(info.getDiscounted_price());
            } catch (Exception e) {
            }

            // The new popup replaces any earlier one on the adapter. If it reports that it is
            // already showing, it is dismissed and nothing more happens.
            outerAdapter.offlineDialog = new PurchasePopup();
            if (outerAdapter.offlineDialog.isShowing()) {
                outerAdapter.offlineDialog.onDismiss();
                return;
            }
            outerAdapter.offlineDialog.showPopup((Activity) outerAdapter.context, holder.offlineDownload, "offline");

            // A discounted amount of zero (blank, unparsable or "0") shows the list price as the
            // only price. Otherwise both prices and a percent are shown: 1000 and 750 give "25",
            // or null when the list price parses to 0.
            if (discounted == 0) {
                outerAdapter.offlineDialog.setPriceDetails(null, info.getPrice(), null);
            } else {
                String discountPercent = actual == 0 ? null : "" + Math.round(100 - (discounted * 100 / actual));
                outerAdapter.offlineDialog.setPriceDetails(info.getPrice(), info.getDiscounted_price(), discountPercent);
            }
            outerAdapter.offlineDialog.setCourseInfo(record);
            outerAdapter.offlineDialog.setCourseName(record.getSize());
            // A duration of 6 reads "6 months".
            outerAdapter.offlineDialog.setValidity(record.getDuration() + " months");
            outerAdapter.offlineDialog.setPriceInfo(info);
            outerAdapter.offlineDialog.setListener(outerAdapter.cartListener);
            // Marks the popup as opened from the course listing.
            outerAdapter.offlineDialog.setFromCourseListing(true);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
