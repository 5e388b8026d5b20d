/*
 * Renders one featured course card from a CourseInfoRecord stored in the fragment's arguments
 * under "courseId": the course name, price lines and a background image sized to the screen width.
 * Tapping the card passes the record's deep link to DeepLinkHandler. onCreateView and onClick both
 * read the record from the arguments, so the arguments must be set before the fragment is shown.
 */
package com.cyvivik.schooleraglobal.course.fragments;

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

public class FeaturedCourseCardFragment extends BaseFragment {
    /**
     * Static, so every card shares one generator.
     */
    public static Random random = new Random();

    /**
     * nextInt(3) yields 0, 1 or 2. Cases 0 and 2 keep _1_0003_2 and only case 1 picks _1_0002_3,
     * so the first drawable comes back about two times in three.
     */
    public static int getRandomPlaceholder() {
        int placeholder = R.drawable._1_0003_2;
        switch (random.nextInt(3)) {
            case 0:
                break;
            case 1:
                placeholder = R.drawable._1_0002_3;
                break;
            case 2:
                break;
        }
        return placeholder;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the data
     * comes from the arguments instead.
     */
    public FeaturedCourseCardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs non-null arguments holding the record under "courseId"; otherwise the calls below
        // throw NullPointerException.
        CourseInfoRecord course = getArguments().getParcelable("courseId");
        final View v = inflater.inflate(R.layout.featured_course_large, container, false);
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        ImageView featured_rating = (ImageView) v.findViewById(R.id.iv_featured_rating);
        int iv_rating_id = RatingImages.drawableFromText(course.getRating());
        if (iv_rating_id > 0) {
            featured_rating.setImageResource(iv_rating_id);
        } else {
            featured_rating.setVisibility(View.INVISIBLE);
        }
        // the rating is always hidden in the end
        featured_rating.setVisibility(View.GONE);
        TextView tv_featured_subject_name = (TextView) v.findViewById(R.id.featured_subject_name);
        TextView tv_featured_course_name = (TextView) v.findViewById(R.id.featured_course_name);
        tv_featured_course_name.setText(course.getCourseName());
        TextView featured_price_old = (TextView) v.findViewById(R.id.tv_featured_price_old);
        // ORing in the strike-through flag keeps the view's other paint flags.
        featured_price_old.setPaintFlags(featured_price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView featured_price_discounted = (TextView) v.findViewById(R.id.tv_featured_price_discounted);
        // Three cases, judged by StringUtils.isBlank. No discount and no price shows the free
        // string alone. A price of "500" with no discount shows "Rs. 500/-" alone. A price of
        // "500" with discount "350" shows a struck-through "Rs. 500/-" above "Rs. 350/-".
        if (StringUtils.isBlank(course.getDiscounted_price())) {
            featured_price_old.setVisibility(View.GONE);
            if (StringUtils.isBlank(course.getPrice())) {
                featured_price_discounted.setText(getResources().getString(R.string.free));
            } else {
                featured_price_discounted.setText("Rs. " + course.getPrice() + "/-");
            }
        } else {
            featured_price_old.setVisibility(View.VISIBLE);
            featured_price_old.setText("Rs. " + course.getPrice() + "/-");
            featured_price_discounted.setText("Rs. " + course.getDiscounted_price() + "/-");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The image is the screen width minus 20 dp, as converted by BitmapUtils.dpToPx. If that
        // conversion gives 60 px on a 1080 px screen, the width is 1020.
        int width = (metrics.widthPixels) - BitmapUtils.dpToPx(20,mActivity);
        int height = getResources().getDimensionPixelOffset(R.dimen.height_featured_Course_large);
        // With a URL, the image is loaded and resized. The placeholder and error images are
        // separate random picks, so they can differ. Without a URL, a random placeholder drawable
        // is loaded at the same size.
        if (!StringUtils.isBlank(course.getImgurl())) {
            Picasso.with(getActivity())
                    .load(course.getImgurl())
                    .resize(width, height)
                    .placeholder(getRandomPlaceholder())
                    .error(getRandomPlaceholder())
                    .into(bg);
        } else {

            Picasso.with(getActivity())
                    .load(getRandomPlaceholder())
                    .resize(width, height)
                    .into(bg);
        }

        // The fragment is its own click listener, so a tap anywhere on the card runs onClick
        // below.
        v.setOnClickListener(this);
        setShowRefineMenu(false);
        setShowGradeSubjectSelction(false);
        setShowPlusButton(false);
        return v;
    }


    @Override
    public void onClick(View view) {
        CourseInfoRecord course = getArguments().getParcelable("courseId");
        Intent intent = new Intent();
        // Concatenating with "" turns a null deep link into the text "null", so Uri.parse never
        // gets null.
        intent.setData(Uri.parse("" + course.getDeeplink()));
        DeepLinkHandler.handleDeepLink(mActivity, intent);
    }



}
