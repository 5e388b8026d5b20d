/*
 * Supplies the tabs of a course detail pager. The constructor picks a fixed page count from the
 * batch platform, online mode, network state and the joined flag, and getItem and getPageTitle map
 * each position to a fragment and a title that must stay in step with that count. When no batch is
 * passed, one is built from the course, and its is_free flag is derived from the price string.
 * Fragments receive the course, the batch or the first suggested course record through Bundle
 * arguments under keys such as "courseId" and "batchId".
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
import com.cyvivik.schooleraglobal.batch.fragments.BatchTocFragment;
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

public class CoursePagerAdapter extends FragmentPagerAdapter {
    /**
     * Set once in the constructor, while getItem checks online mode and network again on each
     * call, so page 0's fragment reflects the state at that moment.
     */
    private int pageCount;
    private Course course;

    private SuggestedCourseResponseModel suggestedCourse;
    private Context context;
    private Batch batch;
    /**
     * Adds a discussions page at position 2 when online and passes a "Joined" flag to the contents
     * fragment.
     */
    private boolean joined;
    private boolean fromSuggested;

    public CoursePagerAdapter(FragmentManager fm, Context context,
            Course course, Batch batch,
            SuggestedCourseResponseModel suggestedCourse, boolean isJoined,boolean fromSuggested) {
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

        // The SD-card check comes first, so such a batch gets one page even when online. Otherwise
        // online with a network gives 6 pages when joined and 5 when not, and anything else gives
        // 2, so only positions 0 and 1 are shown.
        if (HW_TYPE.SD_CARD.getId().equals(this.batch.getPlatform())) {
            pageCount = 1;
        } else if (OfflineModeUtils.isOnlineMode(this.context)
                && NetworkUtils.isNetworkAvailable(this.context)) {
            if(isJoined){
                pageCount = 6;
            }else {
                pageCount = 5;
            }
        } else {
            pageCount = 2;
        }
        // Copies the first subject of the first suggested course record onto the given course
        // object, when it has one. The suggested model must hold at least one record, or get(0)
        // throws.
        if (course != null && suggestedCourse != null) {
            if (!suggestedCourse.getResult_data().getCourseInfoRecord().get(0).getSubjects().isEmpty()) {
                course.setSubject_id(suggestedCourse.getResult_data()
                        .getCourseInfoRecord().get(0).getSubjects().get(0).getId());
            }
            // Runs even when the subject list is empty, replacing the course's subjects with that
            // list.
            course.setSubjects(suggestedCourse.getResult_data().getCourseInfoRecord().get(0).getSubjects());
        }
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        Bundle bundle = null;

        // Online and joined: 0 join, 1 contents, 2 discussions, 3 instructors, 4 similar courses,
        // 5 reviews. Online and not joined, the discussions page is dropped and later pages move
        // up one. A position with no case returns null.
        switch (position) {
        case 0:
            if (HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                fragment = new BatchTocFragment();
                fragment.setArguments(buildArguments());
            } else {
                bundle = new Bundle();
                // Only a joined user lacking online mode or a network gets the batch detail page
                // here. Everyone else, joined users online included, gets JoinCourseFragment from
                // the first suggested record, so suggestedCourse must then be non-null with at
                // least one record.
                if (joined
                        && (!OfflineModeUtils.isOnlineMode(context) || !NetworkUtils
                                .isNetworkAvailable(context))) {
                    bundle.putParcelable("courseId", course);
                    bundle.putParcelable("batchId", batch);
                    bundle.putBoolean("extra_is_from_suggested_course", false);
                    // DataFrom comes from the batch, which createBatch copies from the course when
                    // no batch was passed.
                    bundle.putString("DataFrom", batch.getDataFrom());
                    fragment = new BatchDetailFragment();
                    fragment.setArguments(bundle);
                } else {
                    bundle.putParcelable(
                            "courseId",
                            suggestedCourse.getResult_data()
                                    .getCourseInfoRecord().get(0));
                    bundle.putBoolean("extra_is_from_suggested_course", true);
                    fragment = new JoinCourseFragment();
                    fragment.setArguments(bundle);
                }
            }
            break;
        case 1:
                // The same contents fragment as the single SD-card page, built from
                // buildArguments.
                fragment = new BatchTocFragment();
                fragment.setArguments(buildArguments());
            break;
        case 2:
            // Joined users see the batch detail page, titled discussions, here. This shifts
            // instructors, similar courses and reviews one position later than for other users.
            if (joined) {
                bundle = new Bundle();
                bundle.putParcelable("courseId", course);
                bundle.putParcelable("batchId", batch);
                bundle.putBoolean("extra_is_from_suggested_course", false);
                bundle.putString("DataFrom", batch.getDataFrom());
                fragment = new BatchDetailFragment();
                fragment.setArguments(bundle);
            } else {
                bundle = new Bundle();
                // Without a suggested model the fragment gets an empty bundle with no "courseId".
                if (suggestedCourse != null) {
                    bundle.putParcelable("courseId", suggestedCourse
                            .getResult_data().getCourseInfoRecord().get(0));
                }
                fragment = new InstructorListingFragment();
                fragment.setArguments(bundle);
            }
            break;

        case 3:

            if (joined){
                bundle = new Bundle();
                if (suggestedCourse != null) {
                    bundle.putParcelable("courseId", suggestedCourse
                            .getResult_data().getCourseInfoRecord().get(0));
                }
                fragment = new InstructorListingFragment();
                fragment.setArguments(bundle);

            }else{
                bundle = new Bundle();
                if (suggestedCourse != null) {
                    bundle.putParcelable("courseId", suggestedCourse
                            .getResult_data().getCourseInfoRecord().get(0));
                }
                fragment = new SimilarCoursesFragment();
                fragment.setArguments(bundle);
            }
            break;
            case 4:
                if (joined){
                    bundle = new Bundle();
                    if (suggestedCourse != null) {
                        bundle.putParcelable("courseId", suggestedCourse
                                .getResult_data().getCourseInfoRecord().get(0));
                    }
                    fragment = new SimilarCoursesFragment();
                    fragment.setArguments(bundle);
                }else{
                    bundle = new Bundle();
                    if (suggestedCourse != null) {
                        bundle.putParcelable("courseId", suggestedCourse
                                .getResult_data().getCourseInfoRecord().get(0));
                    }
                    fragment = new ReviewListingFragment();
                    fragment.setArguments(bundle);
                }
                break;
            // Reached only when the count is 6, that is, joined and online.
            case 5:
                bundle = new Bundle();
                if (suggestedCourse != null) {
                    bundle.putParcelable("courseId", suggestedCourse
                            .getResult_data().getCourseInfoRecord().get(0));
                }
                fragment = new ReviewListingFragment();
                fragment.setArguments(bundle);

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 5 keep the not_title_set string.
        String title = context.getString(R.string.not_title_set);
        switch (position) {
            case 0:
                // A single page is the SD-card contents page, so it is titled as contents;
                // otherwise position 0 is the about page.
                title = (pageCount == 1) ? context.getString(R.string.content_tab) : context.getString(R.string.about_tab);
                break;
            case 1:
                title = context.getString(R.string.content_tab);
                break;

            case 2:
                if (joined) {
                    title = context.getString(R.string.discussions_tab);
                } else {
                    title = context.getString(R.string.instructor_tab);
                }
                break;
            case 3:
                if (joined) {
                    title = context.getString(R.string.instructor_tab);
                } else {
                    title = context.getString(R.string.similar_tab);
                }
                break;
            case 4:
                if (joined){
                    title = context.getString(R.string.similar_tab);
                }else{
                    title = context.getString(R.string.review_tab);
                }
                break;
            case 5:
                title = context.getString(R.string.review_tab);
                break;
        }
        return title;
    }

    /**
     * "courseId" and "subjectId" are left out when course is null, and "Joined" is put only as
     * true, never as false.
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
     * Also stores the new Batch in the batch field before the constructor assigns it again. A null
     * course yields an empty Batch; otherwise the section id and name copy the course id and name.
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
        // For example, a blank price or "0.00" gives "true", and "499" gives "false".
        batch.setIs_free(isPaidPrice(course.getPrice()) ? "false" : "true");
        batch.setDataFrom(course.getDataFrom());
        batch.setSubjects(course.getSubjects());
        return batch;

    }

    /**
     * A non-blank price that fails to parse, such as "abc", counts as paid, because isZeroPrice
     * returns false for it.
     */
    private boolean isPaidPrice(String price) {
        if (!StringUtils.isBlank(price) && !isZeroPrice(price)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the parsed float exactly with 0.0f, so "0", "0.0" and "-0" are zero but "0.001" is
     * not. Any exception, a null price included, gives false.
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
