/*
 * Click handler for a row's SD-card icon. It looks up the SD_CARD price entry and opens a
 * PurchasePopup on that icon with the tag "sdcard". It fills in prices, price info, course data
 * and validity, and the popup's actions go to the adapter's cartListener. The popup is kept on the
 * adapter so it can be closed later, and failures at any step are logged.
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

class SdCardDownloadClickListener implements OnClickListener {

    /**
     * Bound per row at bind time; the adapter gives access to the shared context, parseAmount,
     * offlineDialog and cartListener.
     */
    final CourseListAdapter outerAdapter;
    final CourseInfoRecord record;
    final CourseViewHolder holder;

    SdCardDownloadClickListener(CourseListAdapter outerAdapter, CourseInfoRecord record, CourseViewHolder holder) {
        this.outerAdapter = outerAdapter;
        this.record = record;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        try {
            Price_Info info = CoursePriceHelper.getInstance().findPriceInfo(HW_TYPE.SD_CARD, record.getPrice_info());

            float actual = 0;
            try {
                actual = outerAdapter.parseAmount(info.getPrice());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            // Parse failures for either amount are logged and leave the amount at 0.
            float discounted = 0;
            try {
                discounted = outerAdapter.parseAmount(info.getDiscounted_price());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            // The adapter's popup is replaced here. If it reports that it is already showing, it
            // is dismissed and no details are set.
            outerAdapter.offlineDialog = new PurchasePopup();
            if (outerAdapter.offlineDialog.isShowing()) {
                outerAdapter.offlineDialog.onDismiss();
                return;
            }
            outerAdapter.offlineDialog.showPopup((Activity) outerAdapter.context, holder.sdCardDownload, "sdcard");

            // A zero discounted amount shows only the list price. Otherwise, for example, 1200 and
            // 900 give "25" as the percent, and a list price of 0 passes null instead.
            if (discounted == 0) {
                outerAdapter.offlineDialog.setPriceDetails(null, info.getPrice(), null);
            } else {
                String discountPercent = actual == 0 ? null : "" + Math.round(100 - (discounted * 100 / actual));
                outerAdapter.offlineDialog.setPriceDetails(info.getPrice(), info.getDiscounted_price(), discountPercent);
            }
            outerAdapter.offlineDialog.setPriceInfo(info);
            outerAdapter.offlineDialog.setCourseInfo(record);
            outerAdapter.offlineDialog.setCourseName(record.getSize());
            outerAdapter.offlineDialog.setValidity(record.getDuration() + " months");
            // Routes the popup's buy-now and add-to-cart actions to the adapter's shared
            // cartListener.
            outerAdapter.offlineDialog.setListener(outerAdapter.cartListener);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
