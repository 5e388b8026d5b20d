/*
 * Renders one featured course card from a course record passed in the arguments under "courseId".
 * The card shows grade and name text and then either a struck-through old price with a discounted
 * price, a single price, or a free label. Its background image is resized to the screen width less
 * a margin. A tap reads the record again and hands its deep link to the app's deep link handler. A
 * randomly chosen placeholder drawable appears while the image loads, on error, or when there is
 * no image URL.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.rating.RatingImages;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class FeaturedCourseFragment extends BaseFragment {

	/**
	 * Shared by all instances; each placeholder request draws from it afresh.
	 */
	public static Random random = new Random();
	
	public static int getRandomPlaceholder() {
		
		int placeholder = R.drawable._1_0003_2;
		
		// nextInt(3) yields 0, 1 or 2. Only 1 picks the second drawable, so that one appears about
		// one time in three and the first drawable the rest of the time.
		switch (random.nextInt(3)) {
		case 0:
			placeholder = R.drawable._1_0003_2;
			break;
			
		case 1:
			placeholder = R.drawable._1_0002_3;
			break;
			
		case 2:
			placeholder = R.drawable._1_0003_2;
			break;

		default:
			placeholder = R.drawable._1_0003_2;
			break;
		}
		
		return placeholder;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The card needs a record under this key, since every field below is read from it.
		CourseInfoRecord course = getArguments().getParcelable("courseId"); 

		View view = inflater.inflate(R.layout.featured_course_large, container, false);

		ImageView backgroundImage = (ImageView) view.findViewById(R.id.bg);

		ImageView imageViewRating = (ImageView) view.findViewById(R.id.iv_featured_rating);

		// Only a positive resource id is treated as a matching rating image.
		int ratingDrawable = RatingImages.drawableFromText(course.getRating());
		if (ratingDrawable > 0) {
			imageViewRating.setImageResource(ratingDrawable);
		} else {
			imageViewRating.setVisibility(View.INVISIBLE);
		}
		
		imageViewRating.setVisibility(View.GONE);

		((TextView) view.findViewById(R.id.featured_subject_name))
		.setText(course.getCourseGrade());
		((TextView) view.findViewById(R.id.featured_course_name))
		.setText(course.getCourseName());

		TextView oldPriceView = (TextView) view.findViewById(R.id.tv_featured_price_old);
		// ORs in the strike-through flag so the view's other paint flags are kept.
		oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		TextView priceDiscountedView = (TextView) view.findViewById(R.id.tv_featured_price_discounted);

		// With no discounted price, the old price is hidden: a blank price shows the free label,
		// and a price of 499 shows "Rs. 499/-". With a discount of 299 on 499, "Rs. 499/-" appears
		// struck through next to "Rs. 299/-".
		if (StringUtils.isBlank(course.getDiscounted_price())) 
		{
			oldPriceView.setVisibility(View.GONE);
			if(StringUtils.isBlank(course.getPrice())){
				priceDiscountedView.setText(getResources().getString(R.string.free));
			}else{
				priceDiscountedView.setText(
						"Rs. " + course.getPrice() + "/-");
			}
		}else 
		{
			oldPriceView.setVisibility(View.VISIBLE);
			oldPriceView.setText(
					"Rs. " + course.getPrice() + "/-");
			priceDiscountedView.setText("Rs. " + course.getDiscounted_price()+ "/-");
		}

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		// The width subtracts a 20 dp margin converted to pixels, and the height comes from a
		// dimension resource, so the image is resized to fill the card.
		screenWidth -= BitmapUtils.dpToPx(20, mActivity);
		int screenHeight = getResources().getDimensionPixelOffset(R.dimen.height_featured_Course_large);

		// A blank URL loads a placeholder directly. Otherwise placeholders show while loading and
		// on failure, and each one is picked separately at random.
		if (StringUtils.isBlank(course.getImgurl())) {
			Picasso.with(getActivity()).load(getRandomPlaceholder()).resize(screenWidth, screenHeight).into(backgroundImage);
		} else {
			Picasso picasso = Picasso.with(getActivity());
			// Enables Picasso's debug indicators, which mark each image by the source it was
			// loaded from.
			picasso.setIndicatorsEnabled(true);
			picasso.load(course.getImgurl()).resize(screenWidth, screenHeight)
			.placeholder(getRandomPlaceholder())
			.error(getRandomPlaceholder())
			.into(backgroundImage);
		}

		// The fragment itself handles the tap, in onClick below.
		view.setOnClickListener(this);

		setShowRefineMenu(false);
		setShowGradeSubjectSelction(false);
		setShowPlusButton(false);

		return view;
	}

	@Override
	public void onClick(View v) {

		CourseInfoRecord courseInfo = getArguments().getParcelable("courseId"); 

		Intent intent = new Intent();
		// Appending an empty string turns a null deep link into the text "null" before it reaches
		// Uri.parse.
		intent.setData(Uri.parse(courseInfo.getDeeplink()+""));
		DeepLinkHandler.handleDeepLink(mActivity, intent);
	}
}
