/*
 * Binds CourseInfoRecord entries to the rows of a ListView. getView either takes a recycled row's
 * ViewHolder from its tag or inflates the layout and caches its child views, then fills in grade,
 * subject, name, first-batch details, pricing, rating, instructor, counts and favourite icon.
 * Pricing goes through updatePrice, which hides every price view and then shows one of three
 * layouts. Count texts go through updateView, which hides zero or non-numeric values and picks a
 * singular or plural suffix. The list is supplied by setData and changed in place by remove and
 * clear.
 */
package com.cyvivik.schooleraglobal.dashboard.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batchunjoin.model.Modes;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.SuggestedCourseResponseModel.BatchInfo;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Adapter to map suggested course records to list item views
 */
public class SuggestedCourseListAdapter extends BaseAdapter {
	/**
	 * Null until setData is called; getCount treats null as empty, but getItem, getView and remove
	 * need it set.
	 */
	private ArrayList<CourseInfoRecord> mSuggestedCourseModel;
	private Context mContext;
	private LayoutInflater mInflator;

	public SuggestedCourseListAdapter(Context mContext,
			View.OnClickListener onClickListener, ListView lv) {
		// Obtained once from the context's system service and reused for every newly inflated row.
		mInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = mContext;
		this.onClickListener = onClickListener;

	}

	private View.OnClickListener onClickListener;

	/**
	 * Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller must do
	 * that for the ListView to redraw.
	 */
	public void setData(ArrayList<CourseInfoRecord> listdata) {
		mSuggestedCourseModel = listdata;
	}

	@Override
	public int getCount() {
		return mSuggestedCourseModel == null ? 0 : mSuggestedCourseModel.size();
	}

	@Override
	public CourseInfoRecord getItem(int position) {
		return mSuggestedCourseModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag, so the view lookups are
			// skipped, but the circle still gets a new random color on each bind.
			if (view != null) {
				holder = (ViewHolder) view.getTag();
				holder.circle.setBackgroundColor(getCircleColor());
			} else {
				// Inflated without a parent; the child views are then cached in a new holder,
				// which is stored as the row's tag for reuse.
				view = mInflator.inflate(
						R.layout.list_item_suggested_courses, null);
				holder = new ViewHolder(this);
				holder.description = (TextView) view
						.findViewById(R.id.tv_batch_description);
				holder.price_discounted = (TextView) view.findViewById(R.id.tv_price);
				holder.price_old = (TextView) view.findViewById(R.id.tv_price_old);
				holder.lbl_discount = (TextView) view
						.findViewById(R.id.lbl_discount);
				holder.free = (TextView) view.findViewById(R.id.tv_free);
				
				holder.ratingBar = (RatingBar) view
						.findViewById(R.id.ratingBar_batch);
				holder.grade = (TextView) view.findViewById(R.id.tv_batch_grade);
				holder.subject = (TextView) view
						.findViewById(R.id.tv_batch_subject);
				holder.circle = view.findViewById(R.id.grade_sub);
				holder.circle.setBackgroundColor(getCircleColor());
				holder.instructorName = (TextView) view
						.findViewById(R.id.tv_instructor_name);
				holder.numAssessments = (TextView) view
						.findViewById(R.id.tv_ass_count);
				holder.seperator = view.findViewById(R.id.seperator);
				holder.numMultimedia = (TextView) view
						.findViewById(R.id.tv_resources);
				holder.learnersTotal = (TextView) view
						.findViewById(R.id.tv_no_users);
				holder.courseName = (TextView) view
						.findViewById(R.id.tv_course_name);
				holder.llAss_Img_Mul_Count = view
						.findViewById(R.id.ll_ass_img_not_mul);
				holder.isFav = (ImageView) view.findViewById(R.id.isFav);
				view.setTag(holder);
			}
			CourseInfoRecord courseInfo = mSuggestedCourseModel.get(position);
			//set grade
			if (!StringUtils.isBlank(courseInfo.getCourseGrade())) {
				holder.grade.setVisibility(View.VISIBLE);
				holder.grade.setText(courseInfo.getCourseGrade());
			} else {
				holder.grade.setVisibility(View.GONE);
			}
			holder.subject.setText(courseInfo.getCourseSubject());
			holder.courseName.setText(courseInfo.getCourseName());
			ArrayList<BatchInfo> batchInfo = null;
			if(courseInfo.getData()!=null) {
				batchInfo = courseInfo.getData().getBatchInfo();
			}
			// Only the first batch supplies description, rating and date.
			if(batchInfo!=null && batchInfo.size()>0) {
				updateDescription(holder, batchInfo.get(0).getBatchDescription());
				updateRating(holder, batchInfo.get(0).getRating());
				updateDate(holder, batchInfo.get(0).getBatchStart(), batchInfo.get(0).getBatchStart());
			}
			updatePrice(holder, courseInfo.getPrice(), courseInfo.getDiscounted_price());
			// set course rating if it exist
			String rating = null;
			// rating starts as null, so this branch always runs and the record's own rating
			// replaces the batch rating set above; a null or unparseable value gives zero stars.
			if (StringUtils.isBlank(rating)) {
				rating = mSuggestedCourseModel.get(position).getRating();
			}
			try {
				holder.ratingBar.setRating(Float.parseFloat(rating));
			} catch (Exception e) {
				holder.ratingBar.setRating(0.0f);
			}
			holder.courseName.setText(courseInfo.getCourseName());
			// set instructor name
			if (StringUtils.isBlank(courseInfo.getTeacher()))
				holder.instructorName.setText(courseInfo.getTeacher());
			else
				holder.instructorName.setText("by "+courseInfo.getTeacher());

			// set grade
			if (!StringUtils.isBlank(courseInfo.getCourseGrade())) {
				holder.grade.setVisibility(View.VISIBLE);
				holder.grade.setText(courseInfo.getCourseGrade());
			} else {
				holder.grade.setVisibility(View.GONE);
			}

			holder.subject.setText(courseInfo.getCourseSubject());

			// Applied after the batch description, so a blank course description leaves the view
			// hidden even when the batch had text.
			String description = courseInfo.getDescription();
			if (!StringUtils.isBlank(description)) {
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(description);
			} else {
				holder.description.setVisibility(View.GONE);
			}

			updateView(holder.numAssessments, courseInfo.getNumAssessments(),
					" Test", " Tests", true);
			// The separator follows the tests count: it is shown only for a non-blank value that
			// parses to a non-zero integer.
			if (!StringUtils.isBlank(courseInfo.getNumAssessments())
					&& !isZero(courseInfo.getNumAssessments())
					) {
				holder.seperator.setVisibility(View.VISIBLE);
			} else {
				holder.seperator.setVisibility(View.GONE);
			}

			updateView(holder.learnersTotal, courseInfo.getTotal_users(),
					" Learner", " Learners", true);
			updateView(holder.numMultimedia, courseInfo.getNumResources(),
					" Resource", " Resources", true);

			// Only the exact string "1" shows the red heart; any other value shows the plain icon.
			String isFav = courseInfo.isFav();
			if (!StringUtils.isBlank(isFav) && isFav.equals("1")) {
				holder.isFav.setImageResource(R.drawable.fav_red);
			} else {
				holder.isFav.setImageResource(R.drawable.fav);
			}

		} catch (Exception e) {
			// A failure during binding is printed, and the row is returned filled only up to that
			// point.
			e.printStackTrace();
		}
		return view;
	}
	
	private void updateRating(ViewHolder holder,
			String rating) {
		// A null or unparseable rating leaves the bar unchanged.
		try {
			holder.ratingBar.setRating(Float.parseFloat(rating));
		} catch (Exception e) {

		}
	}

	private void updatePrice(ViewHolder holder, String price,
			String discounted_price) {
		// Hiding every price view first means a recycled row shows no label from its previous
		// item. Examples: a blank price or "0" shows "Free"; "500" with a blank discounted price
		// shows "Rs 500".
		disableAllPricingInfo(holder);
		if (StringUtils.isBlank(price) || price.equals("0")) {
			updatePriceForFree(holder);
		} else {
			if (StringUtils.isBlank(discounted_price)) {
				updatePriceWithoutDiscount(holder, price);
			} else {
				updatePriceWithDiscount(holder, price, discounted_price);
			}
		}
	}

	private void updatePriceWithDiscount(ViewHolder holder, String price,
			String discounted_price) {
		// From updatePrice the discounted price is never blank, so the else branch runs. Example:
		// price "500" and discounted "400" show "Rs 400", a struck-through "500" and "20 %".
		if (StringUtils.isBlank(discounted_price)) {
			if (StringUtils.isBlank(price)) {
				holder.price_discounted.setVisibility(View.GONE);
				holder.price_old.setVisibility(View.GONE);
				updatePriceForFree(holder);
			} else {
				holder.price_discounted.setVisibility(View.VISIBLE);
				holder.price_discounted.setText("Rs "+price);
				holder.price_old.setVisibility(View.GONE);
			}
		} else {
			holder.price_discounted.setVisibility(View.VISIBLE);
			holder.price_old.setVisibility(View.VISIBLE);
			holder.price_discounted.setText("Rs "+discounted_price);
			holder.price_old.setText(""+price);
			// ORs the strike-through flag into the existing paint flags, so the other flags are
			// kept.
			holder.price_old.setPaintFlags(holder.price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			float discount_percentage = getDiscount(price,discounted_price);
			// A zero or negative discount, such as a discounted price above the price, hides the
			// label; the int cast turns 33.3 into 33.
			if(discount_percentage>0){
				holder.lbl_discount.setVisibility(View.VISIBLE);
				holder.lbl_discount.setText((int) discount_percentage+" %");
			}else{
				holder.lbl_discount.setVisibility(View.GONE);
			}

		}
	}

	private void updatePriceWithoutDiscount(ViewHolder holder, String price) {
		holder.price_discounted.setVisibility(View.VISIBLE);
		holder.price_discounted.setText("Rs "+price);
	}

	private void disableAllPricingInfo(ViewHolder holder) {
		holder.price_discounted.setVisibility(View.GONE);
		holder.price_old.setVisibility(View.GONE);
		holder.lbl_discount.setVisibility(View.GONE);
		holder.free.setVisibility(View.GONE);
	}

	private void updatePriceForFree(ViewHolder holder) {
		holder.free.setVisibility(View.VISIBLE);
		holder.free.setText("Free");
	}

	private float getDiscount(String price, String discounted_price) {
		// Stays 0 if either string fails to parse, and that hides the discount label.
		float discount = 0;
		try{
			float fprice = Float.parseFloat(price);
			float fdiscounted = Float.parseFloat(discounted_price);
			// Percentage off the original price: (500 - 400) / 500 * 100 = 20.
			discount = ((fprice-fdiscounted)/fprice)*100;
		}catch(Exception ex){
			
		}
		return discount;
	}

	private void updateDescription(final ViewHolder holder,
			final String description) {
		if (!StringUtils.isBlank(description)) {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(description);
		} else {
			holder.description.setVisibility(View.GONE);
		}
	}
	
	private void updateDate(final ViewHolder holder, final String f_date,
			final String l_date) {

		// Each non-blank date is converted from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy", and the
		// two are joined with " - ".
		if (!StringUtils.isBlank(f_date)) {
			StringBuilder date = new StringBuilder();
			date.append(DateFormatter.formatDate(
					"yyyy-MM-dd HH:mm:ss",
					"dd MMM yyyy", f_date));

			if (!StringUtils.isBlank(l_date)) {
				date.append(" - ");
				date.append(DateFormatter.formatDate(
						"yyyy-MM-dd HH:mm:ss",
						"dd MMM yyyy", l_date));
			}
		}
	}

	private void updateView(TextView tv, String value, String label,
			String label_plural, boolean isGraterThanZero) {
		// Hidden when blank or, with the flag set, when isZero is true, which also covers text
		// that is not a number. Examples: "0" is hidden, "1" gives "1 Test", "5" gives "5 Tests".
		if (StringUtils.isBlank(value) || (isGraterThanZero && isZero(value))) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			if (isGreaterThanOne(value)) {
				tv.setText(value + label_plural);
			} else {
				tv.setText(value + label);
			}
		}
	}

	private boolean isGreaterThanOne(String value) {
		try {
			// Text that is not a number counts as not greater than one, so it gets the singular
			// label.
			if (Integer.parseInt(value) > 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	private boolean isZero(String value) {
		try {
			if (Integer.parseInt(value) == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Text that is not a number counts as zero, so updateView hides it.
			return true;
		}
	}

	/**
	 * Picks a random color from the title colors array.
	 */
	private int getCircleColor() {
		// The typed array has to be recycled; the finally block does this even if getColor throws.
		TypedArray arrayColors = mContext.getResources().obtainTypedArray(
				R.array.colors_title);
		try {
			// The index is random in 0..8; if that entry has no color, the array's first color is
			// used, or the fixed ARGB default if that is missing too.
			return arrayColors.getColor(new Random().nextInt(9),
					arrayColors.getColor(0, 0xFF9575CD));
		} finally {
			arrayColors.recycle();
		}
	}

	private String getBatchPrice(ArrayList<Modes> modes) {

		// Returns the first price that is not null, empty or "0"; for a null list, or when no mode
		// has such a price, it returns "0".
		if (modes != null) {
			for (int index = 0; index < modes.size(); index++) {
				String price = modes.get(index).getPrice();
				if (price != null && !price.equals("")) {
					if (!price.equals("0")) {
						return price;
					}
				}
			}
		}

		return "0";
	}

	public void remove(int index) {
		// Removes from the caller's list without notifying the ListView; it throws if setData was
		// never called.
		mSuggestedCourseModel.remove(index);
	}

	public void clear() {
		// A null list is skipped; otherwise the caller's list itself is emptied.
		if (mSuggestedCourseModel != null) {
			mSuggestedCourseModel.clear();
		}
	}
}
