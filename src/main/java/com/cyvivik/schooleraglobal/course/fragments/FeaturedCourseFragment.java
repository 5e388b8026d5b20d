/*
 * Shows featured courses in a list. onCreateView, grade changes and course-change broadcasts call
 * loadFeaturedCourses, which posts a request whose answer returns to updateView with request code
 * 200. updateView parses the JSON, puts a banner row first when banners exist, and builds a new
 * adapter each time. Row clicks open course listings or course details. A successful login result
 * adds the chosen course through a fresh CourseJoinManager.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import com.cyvivik.base.utils.FontUtils;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.course.activities.AllFeaturedCourseActivity;
import com.cyvivik.schooleraglobal.course.adapters.FeaturedCoursesAdapter;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.FeaturedCourseModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FeaturedCourseFragment extends BaseFragment {
	private ListView listView;
	private FeaturedCoursesAdapter adapter;
	private TextView emptyView;
	private View loaderView;

	/**
	 * Created in onCreate, then handed to each adapter and reused to join a course after login.
	 */
	CourseJoinListener listener;

	/**
	 * Built along with the fragment but registered only while it is resumed, so broadcasts sent
	 * while paused cause no reload.
	 */
	private BroadcastReceiver coursesChangedReceiver = new CoursesChangedReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built here so that it exists before any adapter or login result uses it.
		listener = new CourseJoinCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not retained, so a recreated fragment loads its list again here.
		this.setRetainInstance(false);
		View view = inflater.inflate(R.layout.fragment_featured_course,
				container, false);
		FontUtils.applyFont(getActivity(), view);

		loaderView = view.findViewById(R.id.loader);
		ProgressBar imgLoader = (ProgressBar) loaderView
				.findViewById(R.id.imgLoader);
		// Tints the spinner with the primary green color using SRC_ATOP.
		imgLoader.getIndeterminateDrawable().setColorFilter(
				mActivity.getResources().getColor(R.color.PrimaryColorGreen),
				PorterDuff.Mode.SRC_ATOP);
		listView = (ListView) view
				.findViewById(R.id.featured_list_view_recycler);
		emptyView = (TextView) view.findViewById(R.id.featured_empty_view);
		// The empty view also shows the text set by showMessage when the list has no rows.
		listView.setEmptyView(emptyView);
		// First load as soon as the views exist; the answer may come from the one-day response
		// cache.
		loadFeaturedCourses(200, true);

		setToShowGlobalCategorySelection(true);

		return view;
	}

	/**
	 * showLoader and showList swap spinner and list; every response reaching a live fragment calls
	 * showList, so the spinner does not stay up.
	 */
	final void showLoader() {
		listView.setVisibility(View.GONE);
		loaderView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with unregisterReceiver in onPause, so the receiver is live only while the
		// fragment is resumed.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(coursesChangedReceiver, new IntentFilter("action_courses_changed"));
		StatsUtils.trackScreen("courses_featured");
	}

	@Override
	public void onPause() {
		super.onPause();

		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(coursesChangedReceiver);
	}

	final void showList() {
		loaderView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

    @Override
    public void onGradeSelected(Grade grade) {
        loadFeaturedCourses(200, true);
    }

    /**
     * Does nothing while the fragment has no activity. Offline, it shows the network message and
     * returns before clearing, so the current rows stay. With clear true it shows the spinner,
     * empties the adapter and clears old text. Example: code 200 picks the featured endpoint with
     * a 60*60*24 = 86400-second cache; any other code leaves the url empty and caching off.
     */
    public void loadFeaturedCourses(int requestCode, boolean clear) {
		if (mActivity != null) {
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				showMessage(getResources().getString(R.string.toast_error_network));
				return;
			}
			if (clear) {
				showLoader();
				if (adapter != null) {
					adapter.clear();
				}
				emptyView.setText("");
			}

			HashMap<String, String> params = buildFeaturedParams(requestCode);
			String url = "";
			boolean cacheResponse = false;
			switch (requestCode) {
				case 200:
					url = "https://api.learning.example:3000/course/getFeaturedCourses";
					cacheResponse = true;
					break;
			}
			ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(getActivity(), this, requestCode), params);
			if (cacheResponse) {
				request.setCacheResponseForSeconds(60 * 60 * 24);
			}
			((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, url);
		}
	}

	/**
	 * Starts from getBaseParams, adds the user, token and type, and fixes isTestSeries to 0. The
	 * saved subject and grade make the results follow the current selection.
	 */
	private HashMap<String, String> buildFeaturedParams(int requestCode) {
		HashMap<String, String> params = getBaseParams();
		params.put("isTestSeries", "0");
		params.put("token", UserPrefs.getToken(getActivity()));
		params.put("userId", UserPrefs.getUserId(getActivity()));
		params.put("userType", UserPrefs.getUserType(getActivity()));
		params.put("subjectId", UserPrefs.getSubjectId(getActivity()));
		params.put("gradeId", UserPrefs.getGradeId(getActivity()));
		return params;
	}

	@Override
	public void updateView(String data, boolean fromCache, int requestCode) {
		// Responses that arrive after detaching are dropped, so dead views are never touched.
		if (isDetached() || (getActivity() == null))
			return;

		showList();

		// A null body not served from cache means offline with nothing stored; a null from cache
		// goes on to parsing.
		if (fromCache == false && data == null) {
			showMessage("You are offine and Data is not available offline.");
			return;
		}

		switch (requestCode) {
			case 200:
				Gson gson = new Gson();
				try {
					FeaturedCourseModel featuredCourseModel = gson.fromJson(data, FeaturedCourseModel.class);
					if (featuredCourseModel.isStatus()) {
						ArrayList<FeaturedCourseModel.FeaturedCourses> allFeaturedCourses = featuredCourseModel.result_data.getFeature_courses();
						// When banners exist, one synthetic row holding them goes in at index 0,
						// and the same banner flag is passed to both the adapter constructor and
						// setCourses.
						if (featuredCourseModel.result_data.banners != null) {
                            FeaturedCourseModel.FeaturedCourses banerCourse = new FeaturedCourseModel.FeaturedCourses();
                            banerCourse.setList(featuredCourseModel.result_data.banners);
							allFeaturedCourses.add(0, banerCourse);
						}

						// A new adapter replaces the old one on every successful load instead of
						// updating it.
						adapter = new FeaturedCoursesAdapter(mActivity, this, listener, featuredCourseModel.result_data.banners != null, listView);
						adapter.setClickListener(this);
						adapter.setCourses(allFeaturedCourses, featuredCourseModel.result_data.banners != null);
						listView.setAdapter(adapter);
					} else {
						// A false status clears the old rows and shows the server's message.
						if(adapter!=null)
						adapter.clear();
						showMessage(featuredCourseModel.getMessage());
					}
				} catch (Exception e) {
					// Any parse failure or missing field ends in a generic message instead of a
					// crash.
					e.printStackTrace();
					showMessage("Unable to load courses. Please try again.");
				}

				break;

		}
	}

	/**
	 * Blank messages are ignored, so the previous text stays; before onCreateView sets emptyView
	 * this does nothing.
	 */
	public void showMessage(String message) {
		if (emptyView != null && !StringUtils.isBlank(message)) {
			emptyView.setText(message);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; most branches check the network first and return with a toast
		// when offline.
		switch (v.getId()) {
			case R.id.featured_course_all:
				if (!NetworkUtils.isNetworkAvailable(mActivity)) {
					MessageUtils.showMessage(mActivity, mActivity.getResources().getString(R.string.toast_error_network));
					return;
				}
				StatsUtils.sendEvent("Allcourses_clicked");
				Bundle coursesBundle = new Bundle();
				coursesBundle.putString("courseName", "All Courses");
				coursesBundle.putString("courseId", "4");
				coursesBundle.putString("eid_screen_name", "all_courses");
				Intent intent = new Intent(
						mActivity,
						AllFeaturedCourseActivity.class);
				intent.putExtra("key_courselisting_type", 123);
				intent.putExtra("key_bundle_to_listing", coursesBundle);
				mActivity.startActivity(intent);
				break;
			case R.id.tv_featured_see_more:
				if (!NetworkUtils.isNetworkAvailable(mActivity)) {
					MessageUtils.showMessage(mActivity,
							mActivity.getResources().getString(R.string.toast_error_network));
					return;
				}
				// Finds the list row of the tapped see-more view, so the right category's title,
				// id and subject fill the listing bundle.
				int postion = listView.getPositionForView(v);
				StatsUtils.sendEvent("Courses_more_clicked");

                FeaturedCourseModel.FeaturedCourses course = adapter.getCourse(postion);
				Bundle bundle = new Bundle();
				bundle.putString("courseName", course.getTitle());
				bundle.putString("courseId", course.getCat_course_id());
				bundle.putString("eid_screen_name", course.getCat_course_id());
				bundle.putString("subjectId", course.getSubjectId());
				bundle.putString("isTestSeries", "0");
				bundle.putString("key_id_more_featured", course
						.getId());

				Intent introActivity = new Intent(
						mActivity,
						AllFeaturedCourseActivity.class);
				introActivity.putExtra("key_courselisting_type", 123);
				introActivity.putExtra("key_listing_title", course.getTitle());
				introActivity.putExtra("key_bundle_to_listing",
						bundle);
				introActivity.putExtra("key_override_animation", true);
				mActivity.startActivity(introActivity);

				break;
			// This branch has no network check. It assumes the host is MainActivity and the view
			// is a TextView, whose label becomes the listing title.
			case R.id.featured_course_free:
				Bundle freeBundle = new Bundle();
				freeBundle.putString("courseId", "5");
				freeBundle.putString("courseName", ((TextView)v).getText().toString());
				freeBundle.putString("eid_screen_name", "free_courses");
				((MainActivity) getActivity()).replaceFragment(
						new AllFeaturedCourseFragment(), freeBundle, true);


				break;
			case R.id.featured_list_course1:
			case R.id.featured_list_course2:
				if (!NetworkUtils.isNetworkAvailable(mActivity)) {
					MessageUtils.showMessage(mActivity, mActivity.getResources().getString(R.string.toast_error_network));
					return;
				}
				StatsUtils.sendEvent("featured_join_clicked");
				// Each row keeps its CourseInfoRecord in the view tag; any other tag shows an
				// error instead of opening details.
				Object object = v.getTag();
				if(object != null && object instanceof CourseInfoRecord) {
					openCourseDetail((CourseInfoRecord) object);
				} else {
					MessageUtils.showMessage(mActivity, "Unable to launch course");
				}
				break;
		}
	}

	/**
	 * Copies display and pricing fields into a Batch; the subject id comes from saved preferences,
	 * not from the record.
	 */
	private Batch toBatch(CourseInfoRecord courseInfoRecord) {
		Batch temp = new Batch();
		temp.setPlatform(courseInfoRecord.getHw_type());
		temp.setCourse_id(courseInfoRecord.getPsCourseId());
		temp.setCourse_name(courseInfoRecord.getCourseName());
		temp.setDescription(courseInfoRecord.getDescription());
		temp.setDataFrom(courseInfoRecord.getDataFrom());
		temp.setPrice_info(courseInfoRecord.getPrice_info());
		temp.setSubjects(courseInfoRecord.getSubjects());
		temp.setTeacher(courseInfoRecord.getTeacher());
		temp.setIsFreeForPrev(courseInfoRecord.getIsFreeForPrev());
		temp.setSize(courseInfoRecord.getSize());
		temp.setDuration(courseInfoRecord.getDuration());
		temp.setSubject_id(UserPrefs.getSubjectId(mActivity));
		return temp;
	}

	/**
	 * Starts CourseDetailActivity with both the Batch and Course forms of the record. subjectId
	 * falls back to the first subject's id when preferences give none. The joined state sets the
	 * two flags in opposite senses: a joined record counts as from my courses and not suggested.
	 * Any exception, such as an empty subjects list, is logged and nothing opens.
	 */
	protected void openCourseDetail(final CourseInfoRecord course) {
		try {
			// The static flag is reset to false before every launch.
			CourseDetailActivity.joinCourse = false;
			Batch batch = toBatch(course);
			Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
			intent.putExtra("key_override_animation", true);
			intent.putExtra("courseId", batch.getCourse_id());
			intent.putExtra("course", toCourse(batch));

			if (toCourse(batch).getSubject_id() != null) {
				intent.putExtra("subjectId", toCourse(batch).getSubject_id());
			} else {
				intent.putExtra("subjectId", toCourse(batch).getSubjects().get(0).getId());
			}
			intent.putExtra("batchId", batch);
			intent.putExtra("DataFrom", batch.getDataFrom());
			intent.putExtra("extra_is_from_suggested_course", !course.isJoined());
			intent.putExtra("is_from_my_course", course.isJoined());
			mActivity.startActivity(intent);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * The teacher falls back to the instructor name when null, isFreeForPrev is stored in string
	 * form by concatenation, and 0 marks the course as not the user's own.
	 */
	private Course toCourse(Batch batch) {
		Course course = new Course();
		course.setCourse_id(batch.getCourse_id());
		course.setCourse_name(batch.getCourse_name());
		course.setDescription(batch.getCourse_description());
		course.setDataFrom(batch.getDataFrom());
		course.setPrice_info(batch.getPrice_info());
		course.setSubjects(batch.getSubjects());
		course.setTeacher(batch.getTeacher() != null ? batch.getTeacher() : batch.getInstructor_name());
		course.setIsFreeForPrev(batch.isFreeForPrev() + "");
		course.setIsMineCourse(0);
		course.setSize(batch.getSize());
		course.setDuration(batch.getDuration());
		course.setSubject_id(UserPrefs.getSubjectId(mActivity));
		return course;
	}

	/**
	 * Stores the course id in a bundle and uses request code 1, so onActivityResult can join that
	 * course after login. The key coursse_id must be spelled the same in both places.
	 */
	void showLoginDialog(String courseId) {
		try {
			Intent intent = new Intent(mActivity, LoginSignupDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("coursse_id", courseId);
			intent.putExtra("my_bundle", bundle);
			startActivityForResult(intent, 1);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Joins only on a successful result for code 1, reading the course id back from my_bundle
		// and adding it as a non-test-series course. Missing data throws and is logged.
		if(resultCode == Activity.RESULT_OK && requestCode == 1) {
			try {
				Bundle bundle = data.getBundleExtra("my_bundle");
				CourseJoinManager.create().addToMyCourses(listener, mActivity, bundle.getString("coursse_id"), false);
			}catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
