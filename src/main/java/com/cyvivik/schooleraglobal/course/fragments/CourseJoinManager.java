/*
 * Joins and leaves courses through the course API. addToMyCourses posts an add request whose
 * answer reaches CourseAddCallback, which forwards it to the stored listener. showPriceDialog
 * opens an UnjoinDialogFragment whose confirmation runs RemoveCourseAction; that action posts a
 * remove request and routes the result through RemoveCourseResponseCallback to the stored
 * resultListener. The two listener fields are shared state that the callbacks read later, and each
 * new call overwrites them. The other methods turn CourseInfoRecord data into Batch or Course
 * objects and work out free or paid flags.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel;
import com.cyvivik.schooleraglobal.batch.fragments.BatchDetailFragment;
import com.cyvivik.schooleraglobal.batch.fragments.UnjoinDialogFragment;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batchunjoin.model.Modes;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseJoinManager {
    /**
     * Set by addToMyCourses and read by CourseAddCallback once the response arrives.
     */
    CourseJoinListener listener;
    /**
     * Set by showPriceDialog and read by RemoveCourseResponseCallback; while it is null, the
     * removal result is dropped.
     */
    CourseJoinResultListener resultListener;
    /**
     * Stays false unless addToMyCourses ran on this instance with true; buildRequestParams also
     * reads it for removals.
     */
    private boolean isTestSeries;

    /**
     * Returns a fresh manager on each call, so listener fields are never shared between separate
     * create() results.
     */
    public static CourseJoinManager create() {
        return new CourseJoinManager();
    }

    /**
     * A chapter is accessible if it was purchased, is not paid, or the session has full access.
     * Example: a paid, unpurchased chapter opens only with full access.
     */
    public static boolean isChapterAccessible(ChapterResponseModel.ChapterData.Chapter chapter) {
        return chapter.is_purchased() || !chapter.isPaid() || UserSession.getInstance().hasFullAccess();
    }

    /**
     * The listener and flag are stored before the request is queued, because CourseAddCallback
     * reads the listener when the response returns. Request code 86 goes to the response listener.
     * A null listener throws at once, since onEmpty is called on it directly.
     */
    public void addToMyCourses(CourseJoinListener listener, Activity activity, String courseId, boolean isTestSeries) {
        this.listener = listener;
        this.isTestSeries = isTestSeries;
        this.listener.onEmpty();
        DialogUtils.fetchCourses(activity);
        ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.learning.example:3000/course/addCourseToMyCourses", new StringResponseListener(activity, new CourseAddCallback(this), 86), buildAddParams(activity, courseId, isTestSeries));
        ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.learning.example:3000/course/addCourseToMyCourses");
    }

    /**
     * Stores resultListener first so that RemoveCourseResponseCallback can find it after the
     * removal. The dialog gets the batch's course name as its title and a free flag derived from
     * the price info.
     */
    public void showPriceDialog(CourseJoinResultListener resultListener, final Activity activity, final Batch batch, FragmentManager fragmentManager) {
        this.resultListener = resultListener;
        DialogUtils.fetchCourses(activity);
        UnjoinDialogFragment unjoinDialogFragment = new UnjoinDialogFragment();
        unjoinDialogFragment.setCourseListener(new RemoveCourseAction(this, resultListener, activity, batch));

        Bundle bundle = new Bundle();
        bundle.putString("title", batch.getCourse_name());
        String isFree = getIsFreeFlag(batch.getPrice_info());

        bundle.putString(BatchDetailFragment.PARAM_IS_FREE, isFree);
        unjoinDialogFragment.setArguments(bundle);
        unjoinDialogFragment.show(fragmentManager, UnjoinDialogFragment.class.getName());
    }

    /**
     * Sent with the add request: a fixed result format, vendor fields, the user's id and token,
     * isTestSeries=1 only when the flag is true (left out otherwise), and the course id as
     * packageId.
     */
    private Map<String, String> buildAddParams(Activity activity, String courseId, boolean isTestSeries) {
        Map<String, String> params = new HashMap();
        params.put("result", "json");
        params.put("vendorKey", "YOUR_VENDOR_KEY");
        params.put("vendorName", "sample vendor");
        params.put("userId", UserPrefs.getUserId(activity));
        params.put("token", UserPrefs.getToken(activity));
        if (isTestSeries) {
            params.put("isTestSeries", "1");
        }
        params.put("packageId", courseId);
        return params;
    }

    /**
     * Code 147 adds userType and the batch's course id as packageId; code 86 puts the userId
     * argument in as packageId; any other code gets only the common fields. RemoveCourseAction
     * passes nulls for the arguments this path never reads.
     */
    final Map<String, String> buildRequestParams(Activity activity, int requestCode, String userId, String courseId, Modes batchInfo, boolean isFirstPriceFree, boolean isPaid, Batch batch) {
        Map<String, String> params = new HashMap();
        params.put("result", "json");
        params.put("vendorKey", "YOUR_VENDOR_KEY");
        params.put("vendorName", "sample vendor");
        params.put("userId", UserPrefs.getUserId(activity));
        params.put("token", UserPrefs.getToken(activity));
        if (isTestSeries) {
            params.put("isTestSeries", "1");
        }

        if (requestCode == 86) {
            params.put("packageId", userId);
        } else if (requestCode == 147) {
            params.put("userType", UserRoles.isTeacher() ? "teacher" : "student");
            if (requestCode == 147) {
                params.put("packageId", batch.getCourse_id());
            }
        }

        return params;
    }

    /**
     * Returns "false" as soon as any entry has is_paid equal to "1", ignoring case, and "true"
     * otherwise. Examples: a null or empty list gives "true"; entries "0" and "1" give "false".
     */
    private String getIsFreeFlag(ArrayList<Price_Info> priceInfos) {
        if (priceInfos == null || priceInfos.isEmpty()) {
            return "true";
        }
        for (Price_Info priceInfo : priceInfos) {
            if ("1".equalsIgnoreCase(priceInfo.getIs_paid())) {
                return "false";
            }
        }
        return "true";
    }

    /**
     * Starts CourseDetailActivity for the converted course, marked as joinable and as not opened
     * from my courses.
     */
    public void openCourseDetail(CourseInfoRecord course, CyvivikBaseActivity base) {
        Course course2 = toCourse(course);
        Intent intent = new Intent(base, CourseDetailActivity.class);
        intent.putExtra("key_override_animation", true);
        intent.putExtra("courseId", course2.getCourse_id());
        intent.putExtra("is_from_my_course", false);
        intent.putExtra("subject", course2.getSubject());
        intent.putExtra("can_join", true);
        base.startActivity(intent);
    }

    /**
     * Protected so that a subclass can change the conversion used by openCourseDetail.
     */
    protected Course toCourse(CourseInfoRecord course) {
        return new Course(course);
    }

    /**
     * The record's course id fills both the course and section ids, and its name fills both names;
     * dataFrom is fixed to TDL.
     */
    public Batch toBatch(CourseInfoRecord courseInfoRecord) {
        Batch batch = new Batch();
        batch.setCourse_id(courseInfoRecord.getPsCourseId());
        batch.setSection_id(courseInfoRecord.getPsCourseId());
        batch.setSection_name(courseInfoRecord.getCourseName());
        batch.setSubjects(courseInfoRecord.getSubjects());
        batch.setCourse_name(courseInfoRecord.getCourseName());
        batch.setDataFrom("TDL");
        batch.setDescription(courseInfoRecord.getDescription());
        batch.setTeacher(courseInfoRecord.getTeacher());
        batch.setBatch_price(courseInfoRecord.getPrice());
        // Examples: a price of "0", "0.00" or blank gives "true", while "499" gives "false". A
        // non-numeric price such as "abc" counts as paid and gives "false".
        batch.setIs_free(isPaidPrice(courseInfoRecord.getPrice()) ? "false" : "true");
        batch.setSubjects(courseInfoRecord.getSubjects());
        return batch;
    }

    private boolean isPaidPrice(String price) {
        return !StringUtils.isBlank(price) && !isZeroPrice(price);
    }

    /**
     * Anything Float.parseFloat reads as zero, such as "-0" or "0e5", counts as zero.
     */
    private boolean isZeroPrice(String s) {
        boolean result = false;
        try {
            result = (Float.parseFloat(s) == 0);
        }catch (Exception ex) {
            // not a number: treated as non-zero
        }

        return result;
    }
}
