/*
 * Opens the purchase popup for a course's online price entry when the row's online icon is tapped.
 * It finds the entry through CoursePriceHelper and parses the list and discounted prices with the
 * adapter. It then stores a new PurchasePopup in the adapter's shared cartDialog and fills it with
 * prices, course data and validity. Finally it sets the adapter's cartListener to receive the buy
 * or add-to-cart choice.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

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
	final CourseAdapter adapter;
	final CourseInfoRecord record;
	final CourseViewHolder holder;

	OfflineDownloadClickListener(CourseAdapter adapter, CourseInfoRecord record, CourseViewHolder holder) {
		this.adapter = adapter;
		this.record = record;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		try {
			Price_Info priceInfo = CoursePriceHelper.getInstance().findPriceInfo(HW_TYPE.ONLINE, record.getPrice_info());

			// A price stays 0 if its parse fails; a 0 discounted price selects the no-discount
			// branch below.
			float orig = 0, current = 0;
			try {
				orig = adapter.parsePrice(priceInfo.getPrice());
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
			try {
				current = adapter.parsePrice(priceInfo.getDiscounted_price());
			} catch (Exception ex) {}
			adapter.cartDialog = new PurchasePopup();
			if (adapter.cartDialog.isShowing()) {
				adapter.cartDialog.onDismiss();
			} else {
				adapter.cartDialog.showPopup((Activity) adapter.context, holder.offlineDownloadIcon, "offline");
				// Without a discount, only the list price is passed, as the second argument.
				// Otherwise the rounded percent is passed: 1000 and 800 give 20.
				if (current == 0) {
					adapter.cartDialog.setPriceDetails(null, priceInfo.getPrice(), null);
				} else {
					int off = Math.round(100 - (100 * current / orig));
					adapter.cartDialog.setPriceDetails(priceInfo.getPrice(), priceInfo.getDiscounted_price(), "" + off);
				}
				adapter.cartDialog.setCourseInfo(record);
				adapter.cartDialog.setCourseName(record.getSize());
				adapter.cartDialog.setValidity(record.getDuration() + " months");
				adapter.cartDialog.setPriceInfo(priceInfo);
				adapter.cartDialog.setListener(adapter.cartListener);
			}
		} catch (Exception ex) {
			// Any exception during lookup or popup setup is logged, and the click ends there.
			ErrorLogger.logException(ex);
		}

	}
}
