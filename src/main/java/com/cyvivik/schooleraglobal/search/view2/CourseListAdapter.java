/*
 * Renders course search results as list rows showing name, rating, instructor, price with any
 * discount, user count, a horizontal strip of resource counts, and icons for the hardware types a
 * course can be bought on. getView reuses rows through a CourseViewHolder kept in the row tag and
 * resets every field on each bind. Tapping a hardware icon runs one of three button listeners,
 * which open a popup stored in purchaseSheet and wire it to cartListener, which in turn calls
 * createCartItem. applyCourseAssets merges per-course counts into the shown records and redraws.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.batch.widget.MeasuredLinearLayoutManager;
import com.cyvivik.schooleraglobal.batch.adapters.ResourceCountAdapter;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.course.rating.RatingImages;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	/**
	 * Backs getCount, getRecord and getView; setRecords points visibleRecords at the same list, so
	 * counts merged through getVisibleRecords appear in these rows.
	 */
	private ArrayList<CourseInfoRecord> records;
	private List<CourseInfoRecord> visibleRecords;
	private LayoutInflater inflater;
	private android.view.View.OnClickListener clickListener;
	/**
	 * Replaced by a new popup on every hardware-icon click; package-visible so the button
	 * listeners can set it.
	 */
	PurchasePopup purchaseSheet;
	Context context;

	/**
	 * One listener per adapter; every purchase popup opened from a row reports its buy and
	 * add-to-cart actions here.
	 */
	PurchaseListener cartListener = new CartActionListener(this);

	public CourseListAdapter(Context context, View.OnClickListener listener, ListView listView) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		clickListener = listener;
	}

	public void setRecords(ArrayList<CourseInfoRecord> records) {
		this.records = records;
		this.visibleRecords = records;
	}

	@Override
	public int getCount() {
		// The list is null until setRecords is called, and that case counts as empty, so no rows
		// are shown.
		return records == null ? 0 : records.size();
	}

	public CourseInfoRecord getRecord(int index) {
		return records.get(index);
	}

	@Override
	public Object getItem(int index) {
		return getRecord(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder holder = null;
		View rowView = convertView;

		try {

			// A recycled row already carries its holder in the tag, so the view lookups below run
			// only once per inflated row.
			if (rowView != null) {
				holder = (CourseViewHolder) rowView.getTag();
			} else {
				rowView = inflater.inflate(R.layout.list_item_course, null);
				FontUtils.applyFont(context, rowView);
				holder = new CourseViewHolder(this);

				// views for the price display
				holder.discountedPriceText = (TextView) rowView.findViewById(R.id.tv_discounted_price);
				holder.originalPriceText = (TextView) rowView.findViewById(R.id.tv_original_price);
				holder.percentOffText = (TextView) rowView.findViewById(R.id.tv_percent_off);

				holder.instructorText = (TextView) rowView.findViewById(R.id.tv_course_instructor);

				holder.courseNameText = (TextView) rowView.findViewById(R.id.tv_course_name);
				FontUtils.applyFont(context, holder.courseNameText);
				holder.ratingImage = (ImageView) rowView.findViewById(R.id.iv_course_rating);

				holder.offlineDownloadIcon = (ImageView) rowView.findViewById(R.id.course_download_offline);
				holder.pendriveDownloadIcon = (ImageView) rowView.findViewById(R.id.course_download_pendrive);
				holder.sdcardDownloadIcon = (ImageView) rowView.findViewById(R.id.course_download_sdcard);

				holder.usersText = (TextView) rowView.findViewById(R.id.tv_no_users);
				holder.resourcesRecyclerView = (RecyclerView) rowView.findViewById(R.id.ll_course_res_scrollview);

				holder.boughtForLabel = (TextView) rowView.findViewById(R.id.lbl_course_bought_for);

				holder.rupeeText = (TextView) rowView.findViewById(R.id.tv_rs);
				holder.originalRupeeText = (TextView) rowView.findViewById(R.id.tv_rs_o);
				rowView.setTag(holder);

			}

			CourseInfoRecord record = records.get(position);

			bindRecyclerView(holder, record);

			bindClickListeners(record, holder);

			holder.courseNameText.setText(record.getCourseName());

			holder.ratingImage.setImageResource(RatingImages.drawableFromText(record.getRating()));
			if (!StringUtils.isBlank(record.getTeacher())) {

				holder.instructorText.setText("by " + record.getTeacher());
			} else {
				holder.instructorText.setText("");
			}

			// Hiding all Download Options and the label below

			ArrayList<Price_Info> price_info = record.getPrice_info();
			// Every hardware indicator starts hidden on each bind because the row may be recycled
			// from a course with other options; the loop further down turns on only the ones this
			// record has.
			holder.boughtForLabel.setVisibility(View.GONE);
			holder.offlineDownloadIcon.setVisibility(View.GONE);
			holder.pendriveDownloadIcon.setVisibility(View.GONE);
			holder.sdcardDownloadIcon.setVisibility(View.GONE);

			// Making coloring changes
			int OriginalPrice = 0;
			// Prices arrive as strings, and parseIntSafely turns blank or unparsable text into 0.
			// A price that parses to 0 skips the percentage calculation below.
			OriginalPrice = parseIntSafely(record.getPrice());

			int DiscountedPrice = parseIntSafely(record.getDiscounted_price());

			// The branch is chosen on the raw discounted text, not the parsed number, so a
			// discounted price of "0" still takes the discount branch.
			if (StringUtils.isBlank(record.getDiscounted_price())) {
				// no discounted price
				holder.discountedPriceText.setVisibility(View.GONE);
				holder.percentOffText.setVisibility(View.GONE);
				holder.rupeeText.setVisibility(View.GONE);
				// A blank price or a literal "0" leaves no price text at all in the row.
				if (StringUtils.isBlank(record.getPrice()) || record.getPrice().equalsIgnoreCase("0")) {
					holder.rupeeText.setVisibility(View.GONE);
					holder.originalRupeeText.setVisibility(View.GONE);
					holder.originalPriceText.setVisibility(View.GONE);
				} else {
					holder.originalPriceText.setVisibility(View.VISIBLE);
					// The strike-through flag must be cleared explicitly because a recycled row
					// may have had it set by the discount branch.
					holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);// Unstrike
					holder.originalPriceText.setTextColor(Color.parseColor("#338533"));
					// Showing Rs.
					holder.originalRupeeText.setVisibility(View.VISIBLE);
					holder.originalRupeeText.setTextColor(Color.parseColor("#338533"));
					holder.originalPriceText.setTextSize(14);
					holder.originalPriceText.setTypeface(Typeface.DEFAULT_BOLD);
					holder.originalPriceText.setText(record.getPrice() + "/-");

				}

			} else {
				// The struck-through original price carries its own "Rs. " prefix, so the separate
				// rupee label for it is hidden.
				holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// Strikethrough
				holder.discountedPriceText.setVisibility(View.VISIBLE);
				holder.percentOffText.setVisibility(View.VISIBLE);
				holder.rupeeText.setVisibility(View.VISIBLE);
				holder.originalRupeeText.setVisibility(View.GONE);
				holder.originalPriceText.setVisibility(View.VISIBLE);

				holder.originalPriceText.setText("Rs. " + record.getPrice() + "/-");

				holder.discountedPriceText.setText(record.getDiscounted_price() + "/-");
				if (OriginalPrice > 0) {
					// Percent off is rounded from float math. For example, a price of 1000 with a
					// discount of 750 gives 100 - 75.0 = 25, shown as "25% OFF"; 1000 and 333 give
					// 66.7, shown as 67.
					holder.percentOffText.setText(Math.round(100 - ((float) DiscountedPrice * 100 / OriginalPrice)) + "% OFF");
				} else {
					holder.percentOffText.setVisibility(View.GONE);
				}

			}

			// Logic for check availabilty of Download Options
			if (price_info != null) {
				for (Price_Info priceInfo : price_info) {

					// SHow label if any of the Download options are available
					if (!StringUtils.isBlank(priceInfo.getHw_type())) {

						if (priceInfo.getHw_type().equals(HW_TYPE.PEN_DRIVE.getId())) {
							holder.boughtForLabel.setVisibility(View.VISIBLE);
							holder.pendriveDownloadIcon.setVisibility(View.VISIBLE);

						}

						if (priceInfo.getHw_type().equals(HW_TYPE.SD_CARD.getId())) {
							holder.boughtForLabel.setVisibility(View.VISIBLE);
							holder.sdcardDownloadIcon.setVisibility(View.VISIBLE);

						}

						if (priceInfo.getHw_type().equals(HW_TYPE.ONLINE.getId())) {
							holder.boughtForLabel.setVisibility(View.VISIBLE);
							holder.offlineDownloadIcon.setVisibility(View.VISIBLE);

						}

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	/**
	 * Converts price text to a whole number by trying float parsing first, so decimals are
	 * truncated ("499.99" gives 499). If that fails it tries integer parsing, and each failure is
	 * logged. Blank, null or unparsable text gives 0. The method is package-visible because the
	 * button listeners reuse it.
	 */
	int parseIntSafely(String value) {
		int result = 0;

		if (!StringUtils.isBlank(value)) {
			try {
				result = (int) Float.parseFloat(value);
			} catch (Exception ignore) {
				ErrorLogger.logException(ignore);
				try {
					result = Integer.parseInt(value);
				} catch (NumberFormatException ignoreAgain) {
					ErrorLogger.logException(ignoreAgain);
				}
			}
		}

		return result;
	}

	/**
	 * Copies test, image, multimedia, note and user counts from each asset onto every shown record
	 * whose course id matches, ignoring case. With several assets for one course the last one
	 * wins. It returns without a redraw when either list is null or empty.
	 */
	public void applyCourseAssets(List<Course_assets> assets) {

		List<CourseInfoRecord> records = getVisibleRecords();

		if ((records == null || records.isEmpty()) || (assets == null || assets.isEmpty()))
			// no criteria for a match
			return;

		for (int i = 0; i < assets.size(); i++) {
			Course_assets asset = assets.get(i);

			for (int j = 0; j < records.size(); j++) {

				CourseInfoRecord record = records.get(j);

				if (asset.getCourse_id().equalsIgnoreCase(record.getPsCourseId())) {
					record.setNumAssessments(asset.getTotal_tests());
					record.setNumImages(asset.getImages());
					record.setNumMultimedia(asset.getMultimedia());
					record.setNumNotes(asset.getNotes());
					record.setTotal_users(asset.getTotal_users());
				}

			}

		}

		this.notifyDataSetChanged();
		return;
	}

	public List<CourseInfoRecord> getVisibleRecords() {
		return this.visibleRecords;
	}

	/**
	 * Builds a fresh horizontal layout manager and ResourceCountAdapter on every bind, because a
	 * recycled row's strip may still hold another record's counts.
	 */
	private void bindRecyclerView(CourseViewHolder holder, CourseInfoRecord record) {

		holder.resourcesRecyclerView.setHasFixedSize(true);
		MeasuredLinearLayoutManager linearLayout = new MeasuredLinearLayoutManager(context, MeasuredLinearLayoutManager.HORIZONTAL, false);
		linearLayout.setOrientation(MeasuredLinearLayoutManager.HORIZONTAL);

		holder.resourcesRecyclerView.setLayoutManager(linearLayout);
		String totalUsers = record.getTotal_users();
		// hiding empty and zero data
		if ((!StringUtils.isBlank(totalUsers)) && (!totalUsers.trim().equalsIgnoreCase("0"))) {
			holder.usersText.setVisibility(View.VISIBLE);
			holder.usersText.setText(record.getTotal_users() + " Users ");
		} else {
			holder.usersText.setVisibility(View.GONE);
		}

		ResourceCountAdapter adapter = new ResourceCountAdapter(record);
		holder.resourcesRecyclerView.setAdapter(adapter);
	}

	/**
	 * The listeners are recreated on each bind so a recycled row's icons act on the record now
	 * shown.
	 */
	private void bindClickListeners(final CourseInfoRecord record, final CourseViewHolder holder) {
		holder.offlineDownloadIcon.setOnClickListener(new OnlineButtonListener(this, record, holder));

		holder.pendriveDownloadIcon.setOnClickListener(new PenDriveButtonListener(this, record, holder));

		holder.sdcardDownloadIcon.setOnClickListener(new SdCardButtonListener(this, record, holder));

	}

	/**
	 * Maps the chosen course and price option to a cart line: the discounted price becomes the
	 * subscription cost, the list price the actual cost, and the helper's discount percentage gets
	 * " % OFF" appended. The "package" type matches the one CartActionListener uses.
	 */
	CartPurchaseItemModel createCartItem(CourseInfoRecord courseInfo, Price_Info priceInfo) {
		CartPurchaseItemModel cartItem = new CartPurchaseItemModel();
		cartItem.setPackage_name(courseInfo.getCourseName());
		cartItem.setHardware_name(priceInfo.getHw_name());
		cartItem.setDuration(priceInfo.getDuration());
		cartItem.setSubscription_cost(priceInfo.getDiscounted_price());
		cartItem.setActual_subscription_cost(priceInfo.getPrice());

		// discount percentage for the course
		String discount = String.valueOf(CoursePriceHelper.getInstance().discountPercent(priceInfo.getPrice(),
				priceInfo.getDiscounted_price()));
		cartItem.setDiscount_percentage(discount + " % OFF");

		cartItem.setPackage_id(courseInfo.getPsCourseId());
		cartItem.setPackage_subscription_id(priceInfo.getSub_id());
		cartItem.setPackage_type("package");
		return cartItem;
	}
}
