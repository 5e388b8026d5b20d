/*
 * Holds the argument keys, request codes and request-parameter values shared by the dashboard
 * screens. Because it extends ApiConstants, those inherited constants are also reachable through
 * this interface.
 */
package com.cyvivik.schooleraglobal.dashboard.constants;

import com.cyvivik.base.constants.ApiConstants;

/**
 * Defining constants to be used in this section
 * 
 */

public interface DashboardConstants extends ApiConstants {


	public static final String RATE_BATCH = "1";
	public static final String RATE_TEST = "3";
	public static final String IS_FROM_TEST_SERIES = "is_from_test_series";

	public final static String JOIN_STATUS_FAILURE = "failure";
	public final static String JOIN_STATUS_SUCCESS = "success";

	public final static String EXTRA_COURSE_ID = "extra_course_id";
	/**
	 * StartDiscussionDialog reads the batch id under this key and treats "-1" as no batch, leaving
	 * batchId out of the request.
	 */
	public final static String EXTRA_BATCH_ID = "extra_batch_id";
	public final static String EXTRA_CHAPTER_ID = "extra_chapter_id";
	public final static String BATCH_TYPE_PRICE_FREE = "0";
	public final static String BATCH_TYPE_PRICE_PAID = "1";


	/**
	 * Sent as the DataFrom parameter when StartDiscussionDialog creates a post.
	 */
	public static final String PACKAGE_TYPE_TDL = "TDL";
	public static final String PACKAGE_TYPE_SE = "SE";

	public static final String EXTRA_PHONE = "phone_no.";
	public static final String EXTRA_ABOUT_ME = "about_me";
	public static final String EXTRA_VIDEO_FILE_PATH = "extra_video_file_path";
	public static final String EXTRA_CITY_ID = "city_id";

	/**
	 * StudentListDialog reads its header name and its parcelable student list under these two
	 * keys.
	 */
	public static final String EXTRA_BATCH_NAME = "extra_batch_name";
	public static final String EXTRA_JOINED_STUDENT_LIST = "extra_joined_student_list";

	/**
	 * StartDiscussionDialog reads the post id under this key; "-1" starts a new discussion, and
	 * any other value posts a comment on that post.
	 */
	public static final String EXTRA_POST_ID = "extra_post_id";
	public static final String EXTRA_IMGS = "3";
	public static final String EXTRA_IS_FROM_SUGGESTED_COURSE = "extra_is_from_suggested_course";
	public static final String EXTRA_IS_START_DISCUSSION = "extra_is_start_discussion";
	public static final String EXTRA_DISCUSSION_ITEM = "extra_discussion_item";
	public static final String EXTRA_IS_FROM_MY_COURSE = "is_from_my_course";

	/**
	 * onActivityResultDelegate compares the incoming requestCode with these two values to tell a
	 * picked file from a camera capture, so they must stay distinct.
	 */
	public static final int REQUEST_CODE_FILE_MANAGER = 1001;
	public static final int REQUEST_CODE_CAMERA = 1002;


	/**
	 * Sent in string form as attachType when a post carries a file: "2" after a camera capture,
	 * "1" otherwise.
	 */
	public static final int POST_ATTACH_FILE = 1;
	public static final int POST_ATTACH_PHOTO = 2;

}
