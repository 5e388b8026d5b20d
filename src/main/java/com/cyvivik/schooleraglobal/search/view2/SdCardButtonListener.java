/*
 * Handles a tap on a row's SD-card icon. It fetches the SD-card price option for the bound record,
 * parses its prices, and shows a new purchase popup anchored to the icon. The popup is filled with
 * price details, course data and the adapter's shared cart listener, so its buy and add-to-cart
 * actions go to CartActionListener. Any exception is logged and the popup set-up stops there.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.app.Activity;
import android.view.View;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.purchase.PurchasePopup;

class SdCardButtonListener implements View.OnClickListener {

	final CourseListAdapter owner;
	/**
	 * Fixed at bind time, so a tap always refers to the course the row showed when bound.
	 */
	final CourseInfoRecord record;
	final CourseViewHolder holder;

	SdCardButtonListener(CourseListAdapter owner, CourseInfoRecord record, CourseViewHolder holder) {
		this.owner = owner;
		this.record = record;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		Price_Info priceInfo;
		int originalPrice = 0;
		int discountedPrice = 0;

		try {
			priceInfo = CoursePriceHelper.getInstance().findPriceInfo(HW_TYPE.SD_CARD, record.getPrice_info());
			try {
				originalPrice = owner.parseIntSafely(priceInfo.getPrice());
			} catch (Exception error) {
				ErrorLogger.logException(error);
			}
			try {
				// Unlike the other two icon listeners, this one logs a failed discounted-price
				// parse before leaving it at 0.
				discountedPrice = owner.parseIntSafely(priceInfo.getDiscounted_price());
			} catch (Exception error) {
				ErrorLogger.logException(error);
			}
			owner.purchaseSheet = new PurchasePopup();
			if (owner.purchaseSheet.isShowing()) {
				owner.purchaseSheet.onDismiss();
			} else {
				owner.purchaseSheet.showPopup((Activity) owner.context, holder.sdcardDownloadIcon, "sdcard");
				// With no parsed discount only the list price is shown. Otherwise the rounded
				// percentage is passed, e.g. 2000 and 1500 give "25".
				if (discountedPrice == 0) {
					// apply original figures only
					owner.purchaseSheet.setPriceDetails(null, priceInfo.getPrice(), null);
				}

				else {
					owner.purchaseSheet.setPriceDetails(priceInfo.getPrice(), priceInfo.getDiscounted_price(), ""
							+ Math.round(100 - ((float) discountedPrice * 100 / originalPrice)));

				}
				owner.purchaseSheet.setPriceInfo(priceInfo);
				owner.purchaseSheet.setCourseInfo(record);
				owner.purchaseSheet.setCourseName(record.getSize());
				owner.purchaseSheet.setValidity(record.getDuration() + " months");
				owner.purchaseSheet.setListener(owner.cartListener);
			}

		} catch (Exception error) {
			ErrorLogger.logException(error);
			return;
		}
	}
}
