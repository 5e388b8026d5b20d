/*
 * Paged list adapter that shows one course per row: name, teacher, rating, user count, resource
 * counts, price or discount, and an icon for each hardware delivery type. getListItemView inflates
 * or reuses a row, and bindView attaches a CourseViewHolder kept in the view tag. bindRecord then
 * resets every visibility before applying the record, because rows are recycled. Tapping a
 * hardware icon opens a PurchasePopup through a click listener, which stores the popup in
 * offlineDialog and sends buy and cart actions to cartListener. applyAssetCounts merges asset
 * counts that arrive later into the loaded records and redraws the list.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.content.Context;
import com.cyvivik.base.utils.FontUtils;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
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
import com.cyvivik.schooleraglobal.nativeads.controllers.NativeAdController;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.adapters.PagingListAdapter;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends PagingListAdapter<CourseInfoRecord> {
	/**
	 * Used only for the loading footer; list rows get their own inflater from the context in
	 * getListItemView.
	 */
	private LayoutInflater inflater;
	/**
	 * Package-visible because the click listeners and cartListener read it and cast it to
	 * Activity.
	 */
	Context context;
	private OnClickListener clickListener;
	/**
	 * One listener shared by every popup opened from this list; it calls back into buildCartItem
	 * and context.
	 */
	PurchaseListener cartListener = new CartPurchaseListener(this);
	/**
	 * Stays null when no ads tag is given, and then rows show no ads.
	 */
	private NativeAdController adLoader;
	private boolean useDirectBuy = false;
	/**
	 * The popup most recently opened by any hardware icon. It is replaced on each tap and closed
	 * by dismissOfflineDialog.
	 */
	PurchasePopup offlineDialog;

	private OnTouchListener touchListener;

	/**
	 * When adsTag is non-null, the context is cast to FragmentActivity to build the ad controller,
	 * so it must be one in that case.
	 */
	public CourseListAdapter(Context context, OnClickListener clickListener, LoadMoreListener loadMoreListener, ListView lv, String adsTag) {
		super(loadMoreListener);
		this.context = context;
		this.clickListener = clickListener;
		if (adsTag != null)
			adLoader = new NativeAdController((FragmentActivity)context, adsTag, "https://adserver.example/ad_request.php");
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getListItemView(int position, View convertView, ViewGroup parent) {
		// A present convertView is reused as is. Only a newly inflated row gets the custom font,
		// since a reused row already has it.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.layout_featured_all_course, parent, false);
			FontUtils.applyFont(context, v);
		}

		CourseInfoRecord courseInfo = getItem(position);
		bindView(v, courseInfo, position, parent);

		return v;
	}

	/**
	 * Footer row shown while the next page loads. The spinner is tinted primary green once, when
	 * the row is inflated; if tinting fails, the error is logged and the view is still returned.
	 */
	@Override
	public View getLoadingView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_footer_loading, parent, false);
			try {
				ProgressBar pb = ((ProgressBar) convertView.findViewById(R.id.imgLoader));
				pb.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.PrimaryColorGreen), PorterDuff.Mode.SRC_ATOP);
			} catch (Exception e2) {
				ErrorLogger.logException(e2);
			}
		}
		return convertView;
	}

	/**
	 * The holder is created the first time a view is bound and kept in its tag, so later binds
	 * skip the view lookups. The ad slot is hidden first so a recycled row never shows a stale ad,
	 * and the ad controller then decides for each position whether to fill it.
	 */
	private void bindView(View v, CourseInfoRecord record, int position, ViewGroup parent) {
		CourseViewHolder holder = (CourseViewHolder) v.getTag();
		if (holder == null) {
			holder = createViewHolder(v, record);
		}
		holder.adView.setVisibility(View.GONE);

		bindRecord(record, holder);

		if (adLoader != null) {
			adLoader.bindAd(position, holder.adView);
		}
	}



	private void bindRecord(CourseInfoRecord record, CourseViewHolder viewHolder) {

		viewHolder.ratingIcon.setImageResource(RatingImages.drawableFromText(record.getRating()));
		viewHolder.courseName.setText(record.getCourseName());
		viewHolder.instructorName.setText(record.getTeacher());

		bindClickListeners(record, viewHolder);

		bindResources(viewHolder, record);

        ArrayList<Price_Info> prices = record.getPrice_info();

        //hide the container for flags
		viewHolder.boughtForLabel.setVisibility(View.GONE);
		// Restores the label text saved in the tag, since a previous bind may have set it to "Pay
		// For".
		viewHolder.boughtForLabel.setText((CharSequence) viewHolder.boughtForLabel.getTag());
		// All three hardware icons start hidden and are turned on below only for matching price
		// entries.
		viewHolder.offlineDownload.setVisibility(View.GONE);
		viewHolder.penDriveDownload.setVisibility(View.GONE);
		viewHolder.sdCardDownload.setVisibility(View.GONE);

		// parseAmount truncates to int, so "499.90" becomes 499; blank or unparsable values become
		// 0.
		float actual = parseAmount(record.getPrice());
		float discounted = parseAmount(record.getDiscounted_price());

		// With no discounted price, the plain price goes into the discounted-price slot and the
		// strike-through slot is hidden. A blank price or a price of "0" shows no price at all.
		if (StringUtils.isBlank(record.getDiscounted_price())) {
			viewHolder.discountedPrice.setVisibility(View.GONE);
			viewHolder.percentOff.setVisibility(View.GONE);
			viewHolder.rsLabel.setVisibility(View.GONE);
			if(!StringUtils.isBlank(record.getPrice()) && !record.getPrice().equalsIgnoreCase("0")){
				viewHolder.originalRsLabel.setVisibility(View.GONE);
				viewHolder.originalPrice.setVisibility(View.GONE);
				viewHolder.rsLabel.setVisibility(View.VISIBLE);
				viewHolder.discountedPrice.setVisibility(View.VISIBLE);
				viewHolder.discountedPrice.setText(record.getPrice()+"/-");
			}
			else{
				viewHolder.rsLabel.setVisibility(View.GONE);
				viewHolder.originalRsLabel.setVisibility(View.GONE);
				viewHolder.originalPrice.setVisibility(View.GONE);
			}
		} else {
			// The strike-through flag is only ever added, never cleared. Both paths of the other
			// branch hide originalPrice, so a recycled row never shows it.
			viewHolder.originalPrice.setPaintFlags(viewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.discountedPrice.setVisibility(View.VISIBLE);
			viewHolder.percentOff.setVisibility(View.VISIBLE);
			viewHolder.rsLabel.setVisibility(View.VISIBLE);
			viewHolder.originalRsLabel.setVisibility(View.GONE);
			viewHolder.originalPrice.setVisibility(View.VISIBLE);
			viewHolder.originalPrice.setText("Rs. "+record.getPrice()+"/-");
			viewHolder.discountedPrice.setText(record.getDiscounted_price()+"/-");
			// Example: price 500 and discounted 400 give 100 - 400*100/500 = 20, shown as "20%
			// OFF". A list price that parses to 0 hides the percentage rather than dividing by it.
			if (actual != 0) {
				viewHolder.percentOff.setText(Math.round(100 - (discounted * 100 / actual)) + "% OFF"  );
			} else {
				viewHolder.percentOff.setVisibility(View.GONE);
			}
		}

		// Each non-blank hw_type shows the bought-for label plus the icon for its type: pen drive,
		// SD card, or ONLINE, which turns on the offlineDownload icon. Other types are ignored,
		// and repeats just make the same change again.
		if (prices != null) {
			for (Price_Info price_info : prices) {
				if (StringUtils.isBlank(price_info.getHw_type())) {
					continue;
				}

				if(price_info.getHw_type().equals(HW_TYPE.PEN_DRIVE.getId())){
					viewHolder.boughtForLabel.setVisibility(View.VISIBLE);
					viewHolder.penDriveDownload.setVisibility(View.VISIBLE);
				}

				if(price_info.getHw_type().equals(HW_TYPE.SD_CARD.getId())){
					viewHolder.boughtForLabel.setVisibility(View.VISIBLE);
					viewHolder.sdCardDownload.setVisibility(View.VISIBLE);
				}

				if(price_info.getHw_type().equals(HW_TYPE.ONLINE.getId())){
					viewHolder.boughtForLabel.setVisibility(View.VISIBLE);
					viewHolder.offlineDownload.setVisibility(View.VISIBLE);
				}
			}
		}
		// A flag of "1" overrides the price display set above: both prices and the Rs label are
		// hidden, and the percent field reads "ONLINE FREE".
		if(record.getIsFreeForPrev()!=null){
			if(record.getIsFreeForPrev().equals("1")){
				viewHolder.boughtForLabel.setText("Pay For");
				viewHolder.originalRsLabel.setVisibility(View.GONE);
				viewHolder.originalPrice.setVisibility(View.GONE);
				viewHolder.percentOff.setVisibility(View.VISIBLE);
				viewHolder.rsLabel.setVisibility(View.GONE);
				viewHolder.discountedPrice.setVisibility(View.GONE);
				viewHolder.percentOff.setText("ONLINE FREE");
			}
		}
	}

	/**
	 * A new horizontal layout manager and a new ResourceCountAdapter are set on every bind, so a
	 * recycled row never keeps the previous course's counts. The initial prefetch count is set to
	 * 0.
	 */
	private void bindResources(CourseViewHolder viewHolder, CourseInfoRecord record) {
		viewHolder.resourcesList.setHasFixedSize(true);
		MeasuredLinearLayoutManager mlm = new MeasuredLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
		mlm.setInitialPrefetchItemCount(0);
		viewHolder.resourcesList.setLayoutManager(mlm);
		String usersQty = record.getTotal_users();

		// The users count is made visible only for a non-blank value other than "0". Otherwise it
		// is hidden.
		if(!StringUtils.isBlank(usersQty) && !usersQty.trim().equalsIgnoreCase("0")) {
			viewHolder.usersCount.setVisibility(View.VISIBLE);
			viewHolder.usersCount.setText(record.getTotal_users() +" Users");
		} else {
			viewHolder.usersCount.setVisibility(View.GONE);
		}

		viewHolder.resourcesList.setAdapter(new ResourceCountAdapter(record));
	}

	/**
	 * Tries float parsing first and truncates toward zero, so "12.75" gives 12 and "-3.5" gives
	 * -3. If that throws, it tries Integer.parseInt; if that also fails, 0 is returned. Each
	 * failure is logged. Package-visible so the click listeners can use it.
	 */
	int parseAmount(String value) {
		int intValue = 0;
		if (!StringUtils.isBlank(value)) {
			try {
				intValue = (int) Float.parseFloat(value);
			} catch (Exception e) {
				ErrorLogger.logException(e);
				try {
					intValue = Integer.parseInt(value);
				} catch (NumberFormatException e1) {
					ErrorLogger.logException(e1);
				}
			}
		}
		return intValue;
	}

	/**
	 * The listeners are replaced on every bind, so each icon holds the record now in the row, not
	 * the one the view was first created for.
	 */
	private void bindClickListeners(final CourseInfoRecord record, final CourseViewHolder viewHolder) {
		viewHolder.resourcesList.setOnClickListener(clickListener);
		viewHolder.resourcesList.setOnTouchListener(touchListener);

		viewHolder.offlineDownload.setOnClickListener(new OfflineDownloadClickListener(this, record, viewHolder));

		viewHolder.penDriveDownload.setOnClickListener(new PenDriveDownloadClickListener(this, record, viewHolder));

        viewHolder.sdCardDownload.setOnClickListener(new SdCardDownloadClickListener(this, record, viewHolder));
	}

	/**
	 * Looks up each child view once per inflated row and stores the holder in the view's tag.
	 */
	private CourseViewHolder createViewHolder(View v, CourseInfoRecord record) {
		CourseViewHolder h = new CourseViewHolder(this);

        h.rsLabel = (TextView)v.findViewById(R.id.tv_rs);
		h.usersCount = (TextView)v.findViewById(R.id.tv_no_users);
		h.courseRating = (ImageView)v.findViewById(R.id.iv_course_rating);
		h.courseName = (TextView)v.findViewById(R.id.tv_course_name);
		h.updatedBadge =  v.findViewById(R.id.iv_course_updated);
		h.adView = v.findViewById(R.id.ad_view);
		h.instructorName = (TextView)v.findViewById(R.id.tv_course_instructor);
		h.offlineDownload = (ImageView)v.findViewById(R.id.course_download_offline);
		h.penDriveDownload = (ImageView) v.findViewById(R.id.course_download_pendrive);
		h.sdCardDownload = (ImageView) v.findViewById(R.id.course_download_sdcard);
		h.resourcesList = (RecyclerView)v.findViewById(R.id.ll_course_res_scrollview);
		h.ratingIcon = ((ImageView) v.findViewById(R.id.iv_course_rating));
		h.boughtForLabel = ((TextView) v.findViewById(R.id.lbl_course_bought_for));
		// Saves the layout's label text before any bind changes it.
		h.boughtForLabel.setTag(h.boughtForLabel.getText());
		h.originalPrice = (TextView)v.findViewById(R.id.tv_original_price);
        h.originalRsLabel = (TextView)v.findViewById(R.id.tv_rs_o);
		h.discountedPrice = (TextView)v.findViewById(R.id.tv_discounted_price);
		h.percentOff = (TextView)v.findViewById(R.id.tv_percent_off);

		v.setTag(h);

		return h;
	}

	/**
	 * Closes the popup most recently opened from any row. It does nothing before the first icon
	 * tap.
	 */
	public void dismissOfflineDialog() {
		if (offlineDialog != null) {
			offlineDialog.onDismiss();
		}
	}

	/**
	 * Copies test, image, multimedia, notes and user counts from each asset onto every loaded
	 * record whose course id matches case-insensitively, then redraws all rows. Both lists are
	 * scanned in full, so the cost is assets times records, and when several assets share a course
	 * id the last one wins. Nothing happens if either list is null or empty.
	 */
	public void applyAssetCounts(List<Course_assets> assets) {
		List<CourseInfoRecord> data = getData();
		if (data == null || data.isEmpty() || assets == null || assets.isEmpty()) {
			return;
		}
		for (int i = 0; i < assets.size(); i++) {
			Course_assets asset = assets.get(i);
			for (int j = 0; j < data.size(); j++) {
				CourseInfoRecord record = data.get(j);
				if (asset.getCourse_id().equalsIgnoreCase(record.getPsCourseId())) {
					record.setNumAssessments(asset.getTotal_tests());
					record.setNumImages(asset.getImages());
					record.setNumMultimedia(asset.getMultimedia());
					record.setNumNotes(asset.getNotes());
					record.setTotal_users(asset.getTotal_users());

				}
			}
		}

		notifyDataSetChanged();

	}

	public void setUseDirectBuy(Boolean useDirectBuy) {
		this.useDirectBuy = useDirectBuy;
	}

	/**
	 * Builds the cart entry for one course and subscription option. The discounted price is the
	 * cost and the list price the actual cost; the discount text is CoursePriceHelper's percent
	 * followed by " % OFF".
	 */
	CartPurchaseItemModel buildCartItem(CourseInfoRecord record, Price_Info price_info) {
		CartPurchaseItemModel item = new CartPurchaseItemModel();
		item.setPackage_name(record.getCourseName());
		item.setHardware_name(price_info.getHw_name());
		item.setDuration(price_info.getDuration());
		item.setSubscription_cost(price_info.getDiscounted_price());
		item.setActual_subscription_cost(price_info.getPrice());
		item.setDiscount_percentage(String.valueOf(CoursePriceHelper.getInstance().discountPercent(price_info.getPrice(),
				price_info.getDiscounted_price())) + " % OFF");
		item.setPackage_id(record.getPsCourseId());
		item.setPackage_subscription_id(price_info.getSub_id());
        item.setPackage_type("package");
		return item;
	}
}
