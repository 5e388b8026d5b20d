/*
 * Drives a ListView of featured course groups. When showHeader is set, position 0 is drawn as a
 * swipeable pager of that group's course cards. Every other position is a subject row with a
 * title, up to two course cards and a "MORE" link. Each group's isExpanded flag decides whether
 * its cards show. setCourses opens the first group, and the second on request. Tapping a row title
 * collapses the previously selected group, toggles the tapped one, redraws and scrolls to it.
 * Card, see-more and join taps go to listeners supplied from outside.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.content.Context;
import com.cyvivik.base.utils.FontUtils;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinListener;
import com.cyvivik.schooleraglobal.course.fragments.FeaturedHeaderViewPager;
import com.cyvivik.schooleraglobal.course.models.FeaturedCourseModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.userlist.userlist.widgets.CirclePageIndicator;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class FeaturedCoursesAdapter extends BaseAdapter implements View.OnClickListener{

	private ArrayList<FeaturedCourseModel.FeaturedCourses> courses;
	private Context context;
	/**
	 * Package-visible so JoinCourseClickListener can reach it when a JOIN button is tapped.
	 */
	CourseJoinListener joinListener;
	private LayoutInflater inflater;
	private Fragment fragment;

	private View.OnClickListener clickListener;

	private ListView listView;
	
	private final int headerType = 2;
	
	private boolean showHeader = true;
	
	/**
	 * Index of the group last toggled from a title tap; onClick collapses it when another title is
	 * tapped. It is reset to 0 whenever the data is replaced or cleared.
	 */
	private int selectedPosition = 0;

	public FeaturedCoursesAdapter(
			Context context, 
			BaseFragment fragment, 
			CourseJoinListener courseJoinListener, 
			boolean showHeader,
			
			ListView listView
			
			) {
		this.context = context;
		this.fragment = fragment;

		this.listView = listView;

		this.joinListener = courseJoinListener;
		this.showHeader = showHeader;

		this.inflater = (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
    /**
     * There are two layouts, the header pager and the subject row, so a recycled view is only
     * handed back to a position of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with showHeader true, position 0 is type 0 and positions 1 and up are type 1.
        // With it false, every position, 0 included, is a subject row.
        return position == 0 && showHeader ? 0 : 1;
    }
	
	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}
	
	public FeaturedCourseModel.FeaturedCourses getCourse(int position) {
		return courses.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		FeaturedCourseModel.FeaturedCourses parent2 = getCourse(position);
		int itemViewType = getItemViewType(position);
		
		View v = view;

	    switch (itemViewType) {
        case 0:
            if (view == null) {
                v = inflater.inflate(R.layout.featured_header_viewpager, parent, false);

                FontUtils.applyFont(context, v);
                
                FeaturedHeaderHolder holder = new FeaturedHeaderHolder(this);
                holder.pager = (FeaturedHeaderViewPager) v.findViewById(R.id.featured_course_pager);

                v.setTag(holder);
            }

            FeaturedHeaderHolder holder = (FeaturedHeaderHolder) v.getTag();
            // A new pager adapter is built on every bind. It uses the fragment's child fragment
            // manager because the card pages are fragments nested in that fragment.
            CourseCardPagerAdapter adapter = new CourseCardPagerAdapter(fragment.getChildFragmentManager());
            adapter.setCourses(parent2.getList());
            holder.pager.setPendingAdapter(adapter);
            
            CirclePageIndicator pageIndicator = (CirclePageIndicator)v.findViewById(R.id.indicator);
            holder.pager.setPageIndicator(pageIndicator);
            int size = parent2.getList().size(); 
            // The dots are shown only when there are at least two cards to swipe between.
            if(size >= 2) {
            	pageIndicator.setVisibility(View.VISIBLE);
            }else {
            	pageIndicator.setVisibility(View.GONE);
            }
            break;

        default:
            if (view == null) {
                v = inflater.inflate(R.layout.list_item_subjectwise_featured_courses, parent, false);
            }
            v = bindSubjectRow(v, parent2, position);
			break;
		}
		return v;
	}
	
	private View bindSubjectRow(View convertView, FeaturedCourseModel.FeaturedCourses featuredParent, int position) {
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setText(featuredParent.getTitle());
		
		View arrow_expand = convertView.findViewById(R.id.arrow_expand);
		
		TextView tv_featured_see_more = (TextView)convertView.findViewById(R.id.tv_featured_see_more);
		tv_featured_see_more.setOnClickListener(this.clickListener);
		// Only two cards appear in the row, so the link counts the rest: a group with a total of 5
		// reads "3 MORE".
		tv_featured_see_more.setText((featuredParent.getTotalCount() - 2)+ " MORE");
		
		LinearLayout linear_container_featured_courses = (LinearLayout)convertView.findViewById(R.id.linear_container_featured_courses);
		
		lblListHeader.setOnClickListener(this);
		
		// The row position is stored on the title so onClick knows which group was tapped.
		lblListHeader.setTag(Integer.valueOf(position));
		
		// Starts from the collapsed state, since a recycled row may still carry the visibility set
		// for another group.
		linear_container_featured_courses.setVisibility(View.GONE);
		tv_featured_see_more.setVisibility(View.GONE);
		arrow_expand.setVisibility(View.VISIBLE);
		
		if(!featuredParent.isExpanded) {
			linear_container_featured_courses.setVisibility(View.GONE);
			tv_featured_see_more.setVisibility(View.GONE);
			arrow_expand.setVisibility(View.VISIBLE);
		}else {
			linear_container_featured_courses.setVisibility(View.VISIBLE);
			arrow_expand.setVisibility(View.GONE);
			if(featuredParent.getTotalCount() > 2) {
				tv_featured_see_more.setVisibility(View.VISIBLE);
			}
		}
		
		final View card1 = convertView.findViewById(R.id.featured_list_course1);
		final View card2 = convertView.findViewById(R.id.featured_list_course2);
		
		ArrayList<CourseInfoRecord> list = featuredParent.getList();
		
		// With one course, the second card is made INVISIBLE rather than GONE, so it still takes
		// its space in the layout. An empty list hides both cards.
		if(list.size() <= 0) {
			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
		}else if(list.size() == 1){
			bindCourseCard(list.get(0), card1);
			card2.setVisibility(View.INVISIBLE);
		}else {
			CourseInfoRecord data1 = list.get(0);
			CourseInfoRecord data2 = list.get(1);
			bindCourseCard(data1, card1);
			bindCourseCard(data2, card2);
		}
		
		return convertView;
	}
	
	private void bindCourseCard(CourseInfoRecord data, View courseCardView){
		courseCardView.setVisibility(View.VISIBLE);
		
		// The record is kept as the card's tag so the shared click listener can tell which course
		// was tapped.
		courseCardView.setTag(data);
		courseCardView.setOnClickListener(this.clickListener);

		TextView tv_join_course = (TextView)courseCardView.findViewById(R.id.tv_join_course);
		TextView tv_course_name = (TextView)courseCardView.findViewById(R.id.tv_course_name);
		TextView tv_instructor_name = (TextView)courseCardView.findViewById(R.id.tv_instructor_name);
		TextView tv_no_users = (TextView)courseCardView.findViewById(R.id.tv_no_users);
		
		RatingBar ratingBar = (RatingBar)courseCardView.findViewById(R.id.ratingBar);
		
		tintRatingBar(ratingBar);
		
		bindRating(data, ratingBar);

		TextView bt_tests = (TextView)courseCardView.findViewById(R.id.bt_tests);
		TextView bt_videos = (TextView)courseCardView.findViewById(R.id.bt_videos);
		TextView bt_pdf_notes = (TextView)courseCardView.findViewById(R.id.bt_pdf_notes);

		bt_pdf_notes.setText(data.getNumNotes());
		bt_videos.setText(data.getNumMultimedia());
		bt_tests.setText(data.getNumAssessments());
		
		tv_course_name.setText(data.getCourseName());
		tv_instructor_name.setText("By " + data.getTeacher());
		tv_no_users.setText(data.getTotal_users() + " Users");

		// Joined courses get a gray, non-clickable label. The listener is cleared too, since a
		// recycled card may still hold one from an unjoined course.
		if(! data.isJoined()){
			tv_join_course.setText("JOIN");
			tv_join_course.setTextColor(context.getResources().getColor(R.color.PrimaryColorBlue));

			tv_join_course.setOnClickListener(new JoinCourseClickListener(this, data));
		}else {
			tv_join_course.setText("JOINED");
			tv_join_course.setTextColor(context.getResources().getColor(R.color.gray));
			tv_join_course.setOnClickListener(null);
			tv_join_course.setClickable(false);
		}

	}

	private void bindRating(CourseInfoRecord data, RatingBar ratingBar) {
		int rating = parseRating(data);

		ratingBar.setVisibility(View.VISIBLE);
		ratingBar.setRating(rating);
	}

	/**
	 * Tries a float parse first and truncates it, so "4.7" gives 4. If that throws, an integer
	 * parse is tried, and text that neither can parse, or null, gives 0.
	 */
	private int parseRating(CourseInfoRecord data) {
		int rating;
		try{
			rating = (int) Float.parseFloat(data.getRating());
		}catch(Exception e){
			try{
				rating = Integer.parseInt(data.getRating());
			}catch(Exception ef){
				rating = 0;
			}
		}
		return rating;
	}

	private void tintRatingBar(RatingBar ratingBar) {
		// Colors the rating bar's first two layers faint black and its third yellow, so filled
		// stars stand out. The progress drawable must be a LayerDrawable with at least three
		// layers.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(0).setColorFilter(context.getResources().getColor(R.color.black_26_opacity), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.black_26_opacity), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Opens the first group, and also the second when expandRowValue is set and there are at least
	 * two. The caller's list itself is kept, and its flags are changed in place.
	 */
	public void setCourses(ArrayList<FeaturedCourseModel.FeaturedCourses> contents, boolean expandRowValue) {
		
		if(contents != null && contents.size() > 0) {
			if(expandRowValue && contents.size() > 1){
				contents.get(1).isExpanded = true;
			}
			contents.get(0).isExpanded = true;
		}
		
		this.courses = contents;
		this.selectedPosition = 0;
	}

	/**
	 * Empties the list in place, so a list passed to setCourses is emptied for its owner too, then
	 * redraws.
	 */
	public void clear() {
		if(this.courses != null){
			this.courses.clear();
		}
		this.selectedPosition = 0;
		this.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		try {
			// Example: group 1 is open and selected and the title of group 3 is tapped. Group 1 is
			// closed, selectedPosition becomes 3 and group 3 flips to open. Tapping 3 again just
			// flips it closed.
			FeaturedCourseModel.FeaturedCourses selectedParent = getCourse(selectedPosition);
			
			int position = (Integer) v.getTag();
			
			if(position != selectedPosition){
				selectedParent.isExpanded = false;
			}
			
			selectedPosition = position;
			
			selectedParent = getCourse(selectedPosition);
			
			if(selectedParent.isExpanded){
				selectedParent.isExpanded = false;
			}else{
				selectedParent.isExpanded = true;
			}
			
			// Rebinding all rows applies the new flags. Any failure here, such as a title with no
			// Integer tag, is logged instead of thrown.
			this.notifyDataSetChanged();
			
			this.listView.smoothScrollToPosition(selectedPosition);

		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
	}

}
