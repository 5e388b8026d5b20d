/*
 * Drives a RecyclerView list of courses that can grow page by page, with a course row for each
 * entry and a progress row for each null entry. onBindViewHolder hands each course to bindCourse,
 * which fills in rating, name, teacher, the price display and the hardware icons. It also wires
 * icon click listeners that open a PurchasePopup, which is stored in cartDialog. That popup
 * reports back through cartListener, which builds cart items with buildCartItem. applyAssets later
 * merges per-course counts into the held records and redraws all rows.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.batch.adapters.ResourceCountAdapter;
import com.cyvivik.schooleraglobal.batch.widget.MeasuredLinearLayoutManager;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.course.rating.RatingImages;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener {

	/**
	 * View type values returned by getItemViewType: 1 for a course row, 0 for a progress row shown
	 * where the list holds null.
	 */
	private final int itemType =1;
	private final int progressType =0;
	public boolean hasMore = true;
	public List<CourseInfoRecord> courses;
	Context context;
	private LayoutInflater inflater;

	// Define listener member variable
	private OnClickListener clickListener;
	private OnItemClickListener itemClickListener;
	private OnTouchListener touchListener;
	PurchasePopup cartDialog;
	/**
	 * One listener is shared by every popup this adapter opens, so purchase actions from any row
	 * go through the same CartActionListener bound to this adapter.
	 */
	PurchaseListener cartListener = new CartActionListener(this);
	private boolean loading = false;

	public CourseAdapter(Context context, OnClickListener clickListener, OnItemClickListener itemClickListener) {
		this.context = context;
		// Store the listener object
		this.clickListener = clickListener;
		this.itemClickListener = itemClickListener;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Copies the course name and id, plus the chosen price entry's hardware, duration and both
	 * prices, into a cart model. The discount text is CoursePriceHelper.discountPercent with " %
	 * OFF" appended.
	 */
	CartPurchaseItemModel buildCartItem(CourseInfoRecord course, Price_Info priceInfo) {
		CartPurchaseItemModel item = new CartPurchaseItemModel();
		item.setPackage_name(course.getCourseName());
		item.setHardware_name(priceInfo.getHw_name());
		item.setDuration(priceInfo.getDuration());
		item.setSubscription_cost(priceInfo.getDiscounted_price());
		item.setActual_subscription_cost(priceInfo.getPrice());
		String off = String.valueOf(CoursePriceHelper.getInstance().discountPercent(priceInfo.getPrice(), priceInfo.getDiscounted_price())) + " % OFF";
		item.setDiscount_percentage(off);
		item.setPackage_id(course.getPsCourseId());
		item.setPackage_subscription_id(priceInfo.getSub_id());
		item.setPackage_type("package");
		return item;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		RecyclerView.ViewHolder viewholder;

		if(position==1) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_similar_courses, null);
			viewholder = new CourseViewHolder(this, v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
			viewholder = new CourseProgressViewHolder(v);
		}
        return viewholder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof CourseViewHolder) {

			// The whole row is made clickable through this adapter, so a tap on a course reaches
			// onClick and then the item click listener.
			if (courses != null)
				if (position <= courses.size()) {
					CourseInfoRecord course = courses.get(position);
					((CourseViewHolder) holder).getItemView().setOnClickListener(this);
					bindCourse(course, (CourseViewHolder) holder);
				}

		} else {
			((CourseProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}

	@Override
	public int getItemCount() {
		return (courses == null ? 0 : courses.size());
	}

	public void clear() {
		if (courses != null) {
			courses.clear();
		}
	}

	/**
	 * The first list passed in becomes the backing list itself, with no copy, so later clear,
	 * addAll and removeCourse also change the caller's list.
	 */
	public void addCourses(List<CourseInfoRecord> courses) {
		if (this.courses==null) {
			this.courses = courses;
		} else {
			this.courses.addAll(courses);
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Only the data changes here; no notify call is made, so the caller must tell the
	 * RecyclerView.
	 */
	public void removeCourse(int position){
		courses.remove(position);
	}


	@Override
    public void onClick(View v) {
		if (this.itemClickListener != null) {
			this.itemClickListener.onItemClick(v);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry marks the place for a loading spinner at the end of a page.
		return courses.get(position) != null ? itemType : progressType;
	}


	private void bindCourse(CourseInfoRecord course, CourseViewHolder holder) {
		holder.ratingImage.setImageResource(RatingImages.drawableFromText(course.getRating()));
		holder.nameText.setText(course.getCourseName());
		holder.instructorText.setText(course.getTeacher());
		setClickListeners(course, holder);
		bindCourseExtras(holder, course);
		ArrayList<Price_Info> priceInfos = course.getPrice_info();
		// Hardware icons and their label are reset to GONE before any is shown, because holders
		// are recycled and would otherwise keep icons from an earlier course.
		holder.boughtForLabel.setVisibility(View.GONE);
		holder.offlineDownloadIcon.setVisibility(View.GONE);
		holder.penDriveDownloadIcon.setVisibility(View.GONE);
		holder.sdCardDownloadIcon.setVisibility(View.GONE);

		// parsePrice truncates to a whole number: "499.99" gives 499, and blank or unparsable text
		// gives 0.
		float price = parsePrice(course.getPrice());
		float discounted_price = parsePrice(course.getDiscounted_price());


		// With no discounted price, a nonzero list price is shown alone in bold without
		// strike-through. A blank or "0" price hides all price views.
		if (StringUtils.isBlank(course.getDiscounted_price())) {
			holder.discountedPriceText.setVisibility(View.GONE);
			holder.percentOffText.setVisibility(View.GONE);
			holder.rupeeLabel.setVisibility(View.GONE);
			if (!StringUtils.isBlank(course.getPrice()) && !course.getPrice().equalsIgnoreCase("0")) {
				holder.originalPriceText.setVisibility(View.VISIBLE);
				// no discount: show the plain price without strike-through
				holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.originalPriceText.setTextColor(Color.parseColor("#338533"));
				holder.originalPriceRupeeLabel.setVisibility(View.VISIBLE);
				holder.originalPriceRupeeLabel.setTextColor(Color.parseColor("#338533"));
				holder.originalPriceText.setTextSize(20f);
				holder.originalPriceText.setTypeface(Typeface.DEFAULT_BOLD);
				holder.originalPriceText.setText(course.getPrice() + "/-");
			} else {
				holder.rupeeLabel.setVisibility(View.GONE);
				holder.originalPriceRupeeLabel.setVisibility(View.GONE);
				holder.originalPriceText.setVisibility(View.GONE);
			}
		} else {
			// discounted: strike through the original price
			holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.discountedPriceText.setVisibility(View.VISIBLE);
			holder.percentOffText.setVisibility(View.VISIBLE);
			holder.rupeeLabel.setVisibility(View.VISIBLE);
			holder.originalPriceRupeeLabel.setVisibility(View.GONE);
			holder.originalPriceText.setVisibility(View.VISIBLE);
			holder.originalPriceText.setText("Rs. " + course.getPrice() + "/-");
			holder.discountedPriceText.setText(course.getDiscounted_price() + "/-");
			// Percent off is 100 minus discounted×100/price, rounded. For example, price 1000 and
			// discounted price 750 give 25, shown as "25% OFF". A zero or unparsable price hides
			// the label instead, so there is no division by zero.
			if (price > 0) {
				holder.percentOffText.setText(Math.round(100f - discounted_price * 100f / price) + "% OFF");
			} else {
				holder.percentOffText.setVisibility(View.GONE);
			}
		}


		if (priceInfos != null) {
			// Each price entry with a non-blank hardware type reveals the matching icon and the
			// label; the ONLINE type maps to offlineDownloadIcon. Several entries can show several
			// icons at once.
			for (Price_Info priceInfo : priceInfos) {
				if (!StringUtils.isBlank(priceInfo.getHw_type())) {
					if (priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.PEN_DRIVE.getId())) {
						holder.boughtForLabel.setVisibility(View.VISIBLE);
						holder.penDriveDownloadIcon.setVisibility(View.VISIBLE);
					}
					if (priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.SD_CARD.getId())) {
						holder.boughtForLabel.setVisibility(View.VISIBLE);
						holder.sdCardDownloadIcon.setVisibility(View.VISIBLE);
					}
					if (priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.ONLINE.getId())) {
						holder.boughtForLabel.setVisibility(View.VISIBLE);
						holder.offlineDownloadIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// This check runs last, so when the flag is "1" it overrides the price views set above and
		// shows "ONLINE FREE" in the percent-off view.
		if(course.getIsFreeForPrev() != null && course.getIsFreeForPrev().equals("1")){
			holder.boughtForLabel.setText("Pay For");
			holder.originalPriceRupeeLabel.setVisibility(View.GONE);
			holder.originalPriceText.setVisibility(View.GONE);
			holder.percentOffText.setVisibility(View.VISIBLE);
			holder.rupeeLabel.setVisibility(View.GONE);
			holder.discountedPriceText.setVisibility(View.GONE);
			holder.percentOffText.setText("ONLINE FREE");

		}
	}

	private void bindCourseExtras(CourseViewHolder holder, CourseInfoRecord data) {
		// A new horizontal layout manager and a new ResourceCountAdapter are set on every bind, so
		// the nested list always shows the current record.
		holder.resourcesList.setHasFixedSize(true);

		MeasuredLinearLayoutManager linearLayoutManager = new MeasuredLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		holder.resourcesList.setLayoutManager(linearLayoutManager);

		String total_user=data.getTotal_users();
		// A blank user count hides the label, and so does "0", even when padded with spaces.
		if (!StringUtils.isBlank(total_user) && !total_user.trim().equalsIgnoreCase("0")){
			holder.noUsersText.setVisibility(View.VISIBLE);
			holder.noUsersText.setText(data.getTotal_users()+ " Users");
		} else {
			holder.noUsersText.setVisibility(View.GONE);
		}
		holder.resourcesList.setAdapter(new ResourceCountAdapter(data));
	}

	/**
	 * A float parse is tried first so decimal strings work, with an integer parse as the fallback.
	 * Each failure is logged, and 0 is returned when both parses fail or the text is blank.
	 */
	int parsePrice(String priceString) {
		int price=0;
		if (!StringUtils.isBlank(priceString))
			try {
				price = (int)Float.parseFloat(priceString);
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
				try {
					price = Integer.parseInt(priceString);
				}catch (NumberFormatException ne){
					ErrorLogger.logException(ne);
				}
			}
		return price;
	}



	/**
	 * Rating and resource views share the click listener passed to the constructor. Each hardware
	 * icon gets its own listener, which holds this row's course and holder.
	 */
	private void setClickListeners(final CourseInfoRecord data, CourseViewHolder holder) {
		holder.ratingLayout.setOnClickListener(clickListener);
		holder.rateItText.setOnClickListener(clickListener);
		holder.resourcesList.setOnClickListener(clickListener);
		holder.resourcesList.setOnTouchListener(touchListener);
		holder.offlineDownloadIcon.setOnClickListener(new OfflineDownloadClickListener(this, data, holder));
		holder.penDriveDownloadIcon.setOnClickListener(new PenDriveDownloadClickListener(this, data, holder));
		holder.sdCardDownloadIcon.setOnClickListener(new SdCardDownloadClickListener(this, data, holder));
	}

	/**
	 * Only the popup opened most recently is closed, since each icon click replaces cartDialog.
	 */
	public void dismissCartDialog() {
		if (cartDialog != null) {
			cartDialog.onDismiss();
		}
	}


	/**
	 * Matches each asset entry to the held courses by course id, ignoring case, and copies the
	 * test, image, multimedia, notes and user counts onto every match. Null course entries are
	 * skipped. If either side is null or empty, the method returns without a redraw. Each asset's
	 * course id must be non-null, since equalsIgnoreCase is called on it.
	 */
	public void applyAssets(List<Course_assets> assets) {
		List<CourseInfoRecord> localCourses = courses;
		if (localCourses == null || localCourses.isEmpty() || assets == null || assets.isEmpty()) {
			return;
		}
		for (int i = 0; i < assets.size(); i++) {
			Course_assets assets1 = assets.get(i);
			for (int j = 0; j < localCourses.size(); j++) {
				CourseInfoRecord info = localCourses.get(j);
				if (info != null && assets1.getCourse_id().equalsIgnoreCase(info.getPsCourseId())) {
					info.setNumAssessments(assets1.getTotal_tests());
					info.setNumImages(assets1.getImages());
					info.setNumMultimedia(assets1.getMultimedia());
					info.setNumNotes(assets1.getNotes());
					info.setTotal_users(assets1.getTotal_users());
				}
			}
		}
		// One full redraw runs after all merges rather than one update per row.
		notifyDataSetChanged();
	}

}
