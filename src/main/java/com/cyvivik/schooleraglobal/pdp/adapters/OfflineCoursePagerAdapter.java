/*
 * Supplies the tabs of a course detail pager with at most five pages and no discussions page. The
 * constructor fixes the count, and getItem and getPageTitle map positions 0 to 4 to fragments and
 * titles that must agree with it. Position 1 uses CourseTocFragment, titled as a chapter-level
 * test. Batch construction, price handling and the copying of the first suggested record's
 * subjects onto the course follow the same steps as in CoursePagerAdapter.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.fragments.BatchDetailFragment;
import com.cyvivik.schooleraglobal.batch.fragments.CourseTocFragment;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.course.fragments.JoinCourseFragment;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.dashboard.models.SuggestedCourseResponseModel;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.pdp.similarcourses.InstructorListingFragment;
import com.cyvivik.schooleraglobal.pdp.similarcourses.ReviewListingFragment;
import com.cyvivik.schooleraglobal.pdp.similarcourses.SimilarCoursesFragment;
import com.ralbedor.iprofapp.R;

public class OfflineCoursePagerAdapter extends FragmentPagerAdapter {
	private int pageCount;
	private Course course;
	private SuggestedCourseResponseModel suggestedCourse;
	private Context context;
	private Batch batch;
	private boolean joined;
	private boolean fromSuggested;

	public OfflineCoursePagerAdapter(FragmentManager fm, Context context,
			Course course, Batch batch,SuggestedCourseResponseModel suggestedCourse,boolean isJoined, boolean fromSuggested) {
		super(fm);
		this.context = context;
		this.course = course;
		this.suggestedCourse = suggestedCourse;
		this.joined = isJoined;
		this.fromSuggested = fromSuggested;
		
		if (batch != null) {
			this.batch = batch;
		} else {
			this.batch = createBatch(course);
		}

		// Five pages need online mode, a non-SD-card platform and a network, all three together.
		// Any other case, including an SD-card batch, gives two pages. The joined flag does not
		// change the count here.
		if (OfflineModeUtils.isOnlineMode(this.context)
				&& !HW_TYPE.SD_CARD.getId().equals(this.batch.getPlatform())
				&& NetworkUtils.isNetworkAvailable(this.context)) {
			pageCount = 5; 
		} else {
			pageCount = 2;
		}
		// The suggested model must hold at least one record, or get(0) throws. This mutates the
		// given course object.
		if (course != null && suggestedCourse != null) {
			if (!suggestedCourse.getResult_data().getCourseInfoRecord().get(0).getSubjects().isEmpty()) {
				course.setSubject_id(suggestedCourse.getResult_data()
						.getCourseInfoRecord().get(0).getSubjects().get(0).getId());
			}
			course.setSubjects(suggestedCourse.getResult_data().getCourseInfoRecord().get(0).getSubjects());
		}
	}

	/**
	 * Get item.
	 */
	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		Bundle bundle = null;
		// One bundle is created before the switch and filled only by the branch taken, so
		// positions 2 to 4 pass it empty when suggestedCourse is null.
		bundle = new Bundle();
		switch (position) {
		case 0:
			
			// Unlike getItem in CoursePagerAdapter, joined alone decides page 0 here, whatever the
			// network state. When not joined, suggestedCourse must be non-null with at least one
			// record.
			if (joined) {
				bundle.putParcelable("courseId", course);
				bundle.putParcelable("batchId", batch);
				bundle.putBoolean("extra_is_from_suggested_course", false);
				bundle.putString("DataFrom", batch.getDataFrom());
				fragment = new BatchDetailFragment();
				fragment.setArguments(bundle);
			} else {
				bundle.putParcelable("courseId", suggestedCourse.getResult_data()
										.getCourseInfoRecord().get(0));
				bundle.putBoolean("extra_is_from_suggested_course", true);
				fragment = new JoinCourseFragment();
				fragment.setArguments(bundle);
			}
			break;
		case 1:
			fragment = new CourseTocFragment();
			fragment.setArguments(buildArguments());
			break;
			
		case 2:
			if (suggestedCourse != null) {
				bundle.putParcelable("courseId", suggestedCourse
						.getResult_data().getCourseInfoRecord().get(0));
			}
			fragment = new InstructorListingFragment();
			fragment.setArguments(bundle);
			break;
		
		case 3:
			if (suggestedCourse != null) {
				bundle.putParcelable("courseId", suggestedCourse
						.getResult_data().getCourseInfoRecord().get(0));
			}
			fragment = new SimilarCoursesFragment();
			fragment.setArguments(bundle);
			break;
		case 4:
			if (suggestedCourse != null) {
				bundle.putParcelable("courseId", suggestedCourse
						.getResult_data().getCourseInfoRecord().get(0));
			}
			fragment = new ReviewListingFragment();
			fragment.setArguments(bundle);
			break;
		}

		return fragment;
	}

	/**
	 * Get count.
	 */
	@Override
	public int getCount() {
		return pageCount;
	}

	/**
	 * Get PageTitle Name.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions above 4 keep not_title_set; titles follow the same order as getItem.
		String title = context.getString(R.string.not_title_set);
		switch (position) {
		case 0:
			title = context.getString(R.string.about_tab);
			break;
		case 1:
			title = context.getString(R.string.chapter_level_test);
			break;		
		case 2:
			title = context.getString(R.string.instructor_tab);
			break;
		case 3:
			title = context.getString(R.string.similar_tab);
			break;			
		case 4:
			title = context.getString(R.string.review_tab);
			break;
		}
		return title;
	}

	/**
	 * Page 0 branches on the joined flag, while this passes it only as a "Joined" entry set to
	 * true, never false. "courseId" and "subjectId" are omitted when course is null.
	 */
	private Bundle buildArguments() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("batchId", batch);
		if (course != null) {
			bundle.putParcelable("courseId", course);
			bundle.putString("subjectId", course.getSubject_id());
		}
		bundle.putBoolean("extra_is_from_suggested_course", fromSuggested);
		if (joined) {
        	bundle.putBoolean("Joined", true);
        }
		return bundle;
	}
	

	/**
	 * Also stores the new Batch in the batch field before the constructor assigns it again; a null
	 * course yields an empty Batch.
	 */
	private Batch createBatch(Course course) {
		batch = new Batch();
		if (course == null) {
			return batch;
		}
		batch.setCourse_id(course.getCourse_id());
		batch.setSection_id(course.getCourse_id());
		batch.setSection_name(course.getCourse_name());
		batch.setCourse_name(course.getCourse_name());
		batch.setDataFrom(course.getDataFrom());
		batch.setDescription(course.getDescription());
		batch.setTeacher(course.getTeacher());
		batch.setBatch_price(course.getPrice());
		// For example, a blank or "0.0" price gives "true", and "250" or an unparseable non-blank
		// price gives "false".
		batch.setIs_free(isPaidPrice(course.getPrice()) ? "false" : "true");
		batch.setDataFrom(course.getDataFrom());
		batch.setSubjects(course.getSubjects());
		return batch;

	}

	private boolean isPaidPrice(String price) {
		if (!StringUtils.isBlank(price) && !isZeroPrice(price)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares exactly with 0.0f; parse failures, a null price included, return false rather than
	 * throwing.
	 */
	private boolean isZeroPrice(String price) {
		try {
			if (Float.parseFloat(price) == 0.0f) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
}
