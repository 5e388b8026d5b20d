/*
 * Click handler for a row's pen-drive icon. It looks up the PEN_DRIVE price entry and opens a
 * PurchasePopup anchored on that icon with the tag "pendrive". It fills in prices, course data and
 * validity, and the popup's buy and cart actions go to the adapter's cartListener. The popup is
 * stored on the adapter for dismissOfflineDialog, and any exception is logged.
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

class PenDriveDownloadClickListener implements OnClickListener {

    /**
     * Captured at bind time, so each tap uses the record the row was showing when its listeners
     * were set.
     */
    final CourseListAdapter outerAdapter;
    final CourseInfoRecord record;
    final CourseViewHolder holder;

    PenDriveDownloadClickListener(CourseListAdapter outerAdapter, CourseInfoRecord record, CourseViewHolder holder) {
        this.outerAdapter = outerAdapter;
        this.record = record;
        this.holder = holder;
    }

    @Override

    public void onClick(View v) {

        try {
            Price_Info info = CoursePriceHelper.getInstance().findPriceInfo(HW_TYPE.PEN_DRIVE, record.getPrice_info());

            float actual = 0;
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

            // Replaces the adapter's popup. If the new one reports that it is showing, it is
            // dismissed and the click stops there.
            outerAdapter.offlineDialog = new PurchasePopup();
            if (outerAdapter.offlineDialog.isShowing()) {
                outerAdapter.offlineDialog.onDismiss();
                return;
            }
            outerAdapter.offlineDialog.showPopup((Activity) outerAdapter.context, holder.penDriveDownload, "pendrive");

            // No usable discount shows just the list price. Otherwise, for example, 800 and 600
            // give a percent of "25", and a list price of 0 gives no percent.
            if (discounted == 0) {
                outerAdapter.offlineDialog.setPriceDetails(null, info.getPrice(), null);
            } else {
                String discountPercent = actual == 0 ? null : "" + Math.round(100 - (discounted * 100 / actual));
                outerAdapter.offlineDialog.setPriceDetails(info.getPrice(), info.getDiscounted_price(), discountPercent);
            }

            outerAdapter.offlineDialog.setCourseInfo(record);
            outerAdapter.offlineDialog.setCourseName(record.getSize());
            // Validity is the record's duration followed by " months", so 12 reads "12 months".
            outerAdapter.offlineDialog.setValidity(record.getDuration() + " months");
            outerAdapter.offlineDialog.setPriceInfo(info);
            // Buy-now and add-to-cart from this popup go through the adapter's shared
            // cartListener.
            outerAdapter.offlineDialog.setListener(outerAdapter.cartListener);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
