/*
 * Lists the user's enrolled courses in a RecyclerView and handles the actions on each row.
 * onCreateView finds the views and calls refreshList, which clears the TestSeriesAdapter, cancels
 * any pending course-list request and posts a new one through requestCourses. The answer comes
 * back in updateView, keyed by request id, and handleCoursesResponse either fills the adapter or
 * shows the empty view. Request id 147 travels the same path; on success it updates the session's
 * course list, deletes downloaded content and reloads. The static needsRefresh flag decides
 * whether onResume reloads, and selectedBatch carries the course chosen for that request or for
 * opening.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batchunjoin.model.UnjoinModel;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.course.fragments.CourseRatingDialogFragment;
import com.cyvivik.schooleraglobal.course.fragments.CoursesFragment;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.RatingModel;
import com.cyvivik.schooleraglobal.course.models.ViewMoreCoursesModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.offlinemode.ui.decoration.SpacingItemDecoration;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.adapters.TestSeriesAdapter;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCoursesFragment extends BaseFragment implements
		View.OnTouchListener, AdapterView.OnItemClickListener, LoadMoreListener,
		DataInvalidationListener
{
	private TestSeriesAdapter adapter;
	/**
	 * Static, so one flag is shared by every instance. onCreateView clears it so the first
	 * onResume does not load again, and onResume sets it back so later resumes reload.
	 */
	public static boolean	needsRefresh	= true;
	private String featuredId;
	private String subjectId;
	private RecyclerView coursesList;
	private TextView joinCourseText;
	private TextView batchJoinText;
	private View emptyView;
	private String isTestSeries;
	/**
	 * The course last chosen, set by requestCourses in mode 147 or by openCourse, and read later
	 * by updateView and openCourseDetail.
	 */
	private Batch selectedBatch;
	private View loaderView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = (CyvivikBaseActivity) getActivity();

		Bundle bundle = getArguments();
		// Missing keys default to an empty string. Without arguments, the three ids stay null and
		// go into the course-list parameter map as null.
		if (bundle != null)
		{
			featuredId = bundle.getString("key_id_more_featured", "");
			subjectId = bundle.getString("subjectId", "");
			isTestSeries = bundle.getString("isTestSeries", "");
		}

		adapter = new TestSeriesAdapter(mActivity,this);
		// The adapter is built before any view exists, so refreshList can already clear it when
		// onCreateView runs.
		adapter.setEnrolled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_viewmore_tests, container, false);
		loaderView = view.findViewById(R.id.loader);
		ProgressBar progressBar = (ProgressBar) loaderView.findViewById(R.id.imgLoader);
		progressBar.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorGreen),PorterDuff.Mode.SRC_ATOP);

		emptyView = view.findViewById(R.id.rl_batch_list_empty_view);
		// Raised above its siblings so the empty message draws over the list when both are
		// visible.
		emptyView.bringToFront();
		coursesList = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);

		setClickListeners(view);

		joinCourseText = findJoinCourseView(view);
		batchJoinText = (TextView) view.findViewById(R.id.tv_batch_join);
		// refreshList shows the loader, which needs loaderView and coursesList, so it must come
		// after both are found. The adapter is attached to the RecyclerView only afterwards, in
		// setupRecyclerView.
		refreshList();

		setupRecyclerView(view);

		updateJoinButton(view);
		needsRefresh = false;
		return view;
	}

	/**
	 * Sets the suggestion link and its visibility for the current online state; when offline it
	 * also replaces the join message with the offline text.
	 */
	private void updateJoinButton(View view)
	{
		if (OfflineModeUtils.isOnline(mActivity))
		{
			batchJoinText.setText(getString(R.string.explore_suggested));
			batchJoinText.setVisibility(View.VISIBLE);
		}
		else
		{
			setJoinCourseText(getString(R.string.offline_mode_text));
			batchJoinText.setVisibility(View.GONE);
		}
	}

	private void setClickListeners(View view)
	{
		view.findViewById(R.id.tv_batch_join).setOnClickListener(this);
	}

	private TextView findJoinCourseView(View view)
	{
		return (TextView) view.findViewById(R.id.tv_join_course);
	}

	private void setJoinCourseText(String t)
	{
		if (joinCourseText != null)
		{
			joinCourseText.setText(t);
		}
	}

	private void setupRecyclerView(View view)
	{
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);
		// SpacingItemDecoration is given 10 as the row spacing. setHasFixedSize lets the
		// RecyclerView skip re-measuring itself when the adapter's contents change.
		recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

		if (adapter != null)
			recyclerView.setAdapter(adapter);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	@Override
	public void loadMoreItems()
	{

	}

	@Override
	public void onDataInvalidated()
	{
		refreshList();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	/**
	 * Posts one of two requests, chosen by mode. Mode 170 fetches the course list with
	 * buildCourseParams; mode 147 posts selectedCourse's batch id and data source with the user's
	 * credentials and role, so selectedCourse must then be non-null. The URL doubles as the
	 * request tag, which refreshList uses to cancel an earlier list request, and the answer
	 * arrives in updateView with mode as its request id. Does nothing while no activity is
	 * attached.
	 */
	public void requestCourses(int mode, ArrayList<SCI> list, boolean showLoader,
			Batch selectedCourse)
	{
		boolean shouldCache = false;

		if (mActivity != null)
		{
			if (showLoader)
			{
				showLoader();
			}

			String urlTxt = "";
			Map<String, String> params = new HashMap<>();

			switch (mode)
			{
				case 170:
					urlTxt = "https://api.learnhub.example:3000/course/viewAllCourses";
					params = buildCourseParams(mActivity);
					shouldCache = true;
					break;

				case 147:
					mActivity.showProgressDialog();
					urlTxt = "https://api.learnhub.example:3000/course/removeFromMyCourses";
					params = getBaseParams();
					params.put("userId", UserPrefs.getUserId(mActivity));
					params.put("token", UserPrefs.getToken(mActivity));
					params.put("userType", UserRoles.isTeacher() ? "teacher" : "student");
					// Kept so that updateView can delete this course's downloaded content once the
					// server answers with a true status.
					selectedBatch = selectedCourse;
					params.put("batchId", selectedCourse.getSection_id());
					params.put("DataFrom", selectedCourse.getDataFrom());

					break;
			}

			Log.e("URL My Course:", urlTxt);

			if (NetworkUtils.isNetworkAvailable(mActivity))
			{
				ParamStringRequest request = ParamStringRequest.newPostRequest(urlTxt, new StringResponseListener(mActivity, this, mode), params);

				if (shouldCache)
				{
					// Course-list answers are cached for 86400 seconds, that is 24 hours; mode 147
					// answers are not cached.
					request.setCacheResponseForSeconds(86400L);
				}
				((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, urlTxt);
			}
			else if (showLoader)
			{
				// With no network nothing is posted, so a loader shown above is hidden again at
				// once.
				hideLoader();
			}
		}
	}

	/**
	 * Package-private so CourseJoinCallback can call it. Swaps the list for the loader, and needs
	 * onCreateView to have run, since both views are found there.
	 */
	final void showLoader()
	{
		coursesList.setVisibility(View.GONE);
		loaderView.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds the featured id, subject id and test-series flag from the arguments, plus the grade id
	 * from user preferences, to the token and user id from buildBaseParams.
	 */
	private Map<String, String> buildCourseParams(Context context)
	{
		Map<String, String> params = buildBaseParams(context);

		params.put("id",featuredId);
		params.put("subjectId",subjectId);
		params.put("isTestSeries",isTestSeries);
		params.put("gradeId", UserPrefs.getGradeId(getActivity()));

		return params;
	}

	private Map<String, String> buildBaseParams(Context context)
	{
		Map<String, String> params = new HashMap<>();

		String token = UserPrefs.getToken(context);
		params.put("token", token);

		String userId = UserPrefs.getUserId(context);
		params.put("userId", userId);

		return params;
	}

	@Override
	public void updateView(String response, boolean success, int reqId)
	{
		// The loader is hidden before the detach check, so it is cleared even when the result is
		// then ignored.
		hideLoader();

		if(isDetached() || mActivity == null) return;

		switch(reqId)
		{
			case 170:
			{
				handleCoursesResponse(response, true);
				break;
			}

			case 147:
			{
				UnjoinModel unjoinModel = new Gson().fromJson(response, UnjoinModel.class);

				if (unjoinModel.getStatus())
				{
					try
					{
						ArrayList<CourseData> listCourses = unjoinModel.getResult_data().getCourse();
						// A null or empty list from the server leaves the session's courses
						// unchanged.
						if (listCourses != null && listCourses.size() > 0)
						{
							// Clears and refills the list object the session already holds, so
							// anything else holding that same list sees the new courses; the
							// drawer is then rebuilt from it.
							ArrayList<CourseData> tempArrayList = UserSession.getInstance().getLoginResult().getCourse();
							tempArrayList.clear();
							tempArrayList.addAll(listCourses);
							UserSession.getInstance().getLoginResult().setCourse(tempArrayList);
							mActivity.setupDrawerLayout();
						}
					}
					catch (NullPointerException npe)
					{
						// When one of the objects read above is null, the session's course list is
						// set to null and the drawer is rebuilt.
						npe.printStackTrace();
						UserSession.getInstance().getLoginResult().setCourse(null);
						mActivity.setupDrawerLayout();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					// Runs for any response with a true status, whether or not the session update
					// succeeded, and is followed by a fresh list request.
					CyvivikDownloadManager.getInstance().deleteCourseContent(selectedBatch.getCourse_id());
					refreshList();
				}
				else
				{
					MessageUtils.showMessage(mActivity, unjoinModel.getMessage());
				}
			}
			break;
		}

		// Runs after both request kinds, so a list left empty by either one switches to the empty
		// view.
		updateEmptyState();
	}

	/**
	 * Shows the empty view when the adapter has no courses and fills its texts for the current
	 * online state. It never hides the view; handleCoursesResponse does that.
	 */
	private void updateEmptyState()
	{
		if(isAdded() && (adapter == null || adapter.getCourses() == null || adapter.getCourses().size() == 0))
		{
			emptyView.setVisibility(View.VISIBLE);
			if (OfflineModeUtils.isOnline(mActivity))
			{
				setJoinCourseText(getResources().getString(R.string.msg_join_batch));
				batchJoinText.setText(getString(R.string.explore_suggested));
				batchJoinText.setVisibility(View.VISIBLE);
			}
			else
			{
				setJoinCourseText(getString(R.string.offline_mode_text));
				batchJoinText.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Clears the rows at once, cancels requests queued under the course-list URL tag, and then
	 * asks for a fresh list with the loader shown.
	 */
	final void refreshList()
	{
		adapter.clearCourses();
		adapter.notifyDataSetChanged();
		((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().cancelRequests(
				"https://api.learnhub.example:3000/course/viewAllCourses");
		requestCourses(170, null, true, null);
	}

	/**
	 * Opens the detail screen for selectedBatch, which is converted to a new Course each time it
	 * is read. The subject id comes from the course, or from its first subject when that is null.
	 * Any failure, such as a null selectedBatch, is logged instead of thrown.
	 */
	protected void openCourseDetail()
	{
		try
		{
			Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
			intent.putExtra("is_from_test_series", true);
			intent.putExtra("key_override_animation", true);
			intent.putExtra("courseId", toCourse(selectedBatch).getCourse_id());
			intent.putExtra("course", toCourse(selectedBatch));
			if (toCourse(selectedBatch).getSubject_id() != null)
				intent.putExtra("subjectId", toCourse(selectedBatch).getSubject_id());
			else
				intent.putExtra("subjectId", toCourse(selectedBatch).getSubjects().get(0).getId());
			intent.putExtra("batchId", selectedBatch);
			intent.putExtra("DataFrom", selectedBatch.getDataFrom());
			intent.putExtra("extra_is_from_suggested_course", true);
			intent.putExtra("is_from_my_course", false);
			mActivity.startActivity(intent);
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Copies a Batch into a Course. The teacher falls back to the instructor name, the
	 * free-preview flag is stored as its string form, isMineCourse is set to 0, and the subject id
	 * comes from user preferences rather than from the batch.
	 */
	private Course toCourse(Batch batch)
	{
		Course course = new Course();
		course.setCourse_id(batch.getCourse_id());
		course.setCourse_name(batch.getCourse_name());
		course.setDescription(batch.getCourse_description());
		course.setDataFrom(batch.getDataFrom());
		course.setPrice_info(batch.getPrice_info());
		course.setSubjects(batch.getSubjects());
		course.setTeacher(batch.getTeacher() != null ? batch.getTeacher() : batch.getInstructor_name());
		course.setIsFreeForPrev(String.valueOf(batch.isFreeForPrev()));
		course.setIsMineCourse(0);
		course.setSize(batch.getSize());
		course.setDuration(batch.getDuration());
		course.setSubject_id(UserPrefs.getSubjectId(mActivity));
		return course;
	}

	final void hideLoader()
	{
		loaderView.setVisibility(View.GONE);
		coursesList.setVisibility(View.VISIBLE);
	}

	/**
	 * Only a CoursesFragment parent receives the title. A count of 0 gives "My Courses"; for
	 * example, a count of 3 gives "My Courses - 3".
	 */
	private void setParentTitle(int count)
	{
		Fragment parentFragment = getParentFragment();

		if(parentFragment != null && parentFragment instanceof CoursesFragment)
		{
			CoursesFragment coursesFragment = (CoursesFragment) parentFragment;

			String title = (count == 0 ? "My Courses" : "My Courses - " + count);

			coursesFragment.onSearchQueryChanged(title);
		}
	}

	/**
	 * Parses the list answer. When it is valid, isRefresh drops the old rows before setCourses,
	 * and the empty view and its join link are hidden. Otherwise, if the fragment is still
	 * attached, the title is reset and the empty view is shown with the join link.
	 */
	private void handleCoursesResponse(String response, boolean isRefresh)
	{
		ViewMoreCoursesModel data = new Gson().fromJson(response, ViewMoreCoursesModel.class);

		if (isResponseValid(data))
		{
			if (isRefresh)
			{
				adapter.clearCourses();
			}
			adapter.setCourses(data.getResult_data().getList());
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.GONE);
		}
		else if(isAdded())
		{
			setParentTitle(0);
			setJoinCourseText(getResources().getString(R.string.msg_join_batch));

			emptyView.setVisibility(View.VISIBLE);
			emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.VISIBLE);
		}
	}

	private boolean isResponseValid(ViewMoreCoursesModel data)
	{
		// A response counts as valid when its status is true and it carries result data; an empty
		// list inside it still passes.
		return data.isStatus() && data.getResult_data() != null;
	}

	@Override
	public void onClick(View view)
	{
		// rating and sharing need online mode; when online they go on to the handlers below
		switch (view.getId())
		{
			case R.id.ib_rate_course:
			case R.id.ib_share:
				if (!OfflineModeUtils.isOnline(mActivity))
				{
					Toast.makeText(mActivity.getApplicationContext(), getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT)
							.show();
					return;
				}
		}

		// Row controls carry their adapter position as a view tag, which is parsed back into an
		// index into adapter.getCourses(); each handler converts that record to a Batch.
		switch (view.getId())
		{
			case R.id.tv_join_course:
			{
				int pos = Integer.parseInt(view.getTag().toString());
				Batch batch = toBatch(adapter.getCourses().get(pos));
				// Join results go to CourseJoinCallback, which calls back into showLoader,
				// hideLoader and refreshList.
				CourseJoinManager.create().addToMyCourses(new CourseJoinCallback(this), mActivity, batch.getCourse_id(), true);
				break;
			}

			case R.id.my_course_row_parent_layout:
			{
				trackOfflineCourseClick();
				int pos = Integer.parseInt(view.getTag().toString());
				Batch batch = toBatch(adapter.getCourses().get(pos));
				// A course flagged free for preview cannot be opened offline, and an expired
				// course is refused with a message before anything opens.
				if (batch.isFreeForPrev() && !OfflineModeUtils.isOnline(mActivity))
				{
					NavigationUtils.showAlertDialog(mActivity, "Offline unavailable", "Sorry this course is available only for online streaming.", "Ok", 0, true);
				}
				else
				{
					if (adapter.isExpired(adapter.getCourses().get(pos)))
					{
						MessageUtils.showMessage(mActivity, "Course has been Expired");
						return;
					}
					openCourse(batch);

				}
				break;
			}

			case R.id.ib_rate_course:
			case R.id.tv_rate_course:
			{
				// tv_rate_course reaches this check without passing the gate above. Besides online
				// mode, a live network connection is needed before the dialog opens.
				if (!OfflineModeUtils.isOnline(mActivity))
				{
					Toast.makeText(mActivity.getApplicationContext(), getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					if (!NetworkUtils.isNetworkAvailable(mActivity))
					{
						MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
						return;
					}
					int pos = Integer.parseInt(view.getTag().toString());
					Batch course = toBatch(adapter.getCourses().get(pos));
					showRatingDialog(course);
				}
				break;
			}

			case R.id.ib_share:
			{
				int pos = Integer.parseInt(view.getTag().toString());
				Batch batch = toBatch(adapter.getCourses().get(pos));
				// The link path holds the category, subcategory, grade and subject ids from
				// preferences and the batch. The course id, is_free value and data source follow
				// as query parameters.
				UserSession.getInstance().getResultData();
				StringBuilder urlbuilder = new StringBuilder
						("Hey! I found this really useful course on StudyPal App, join it now http://www.studypal.example/studypal/");
				urlbuilder.append("join-course/");
				urlbuilder.append(UserPrefs.getCategoryId(getActivity())).append("/");
				urlbuilder.append(UserPrefs.getSubcategoryId(getActivity()));
				urlbuilder.append("/").append(UserPrefs.getGradeId(getActivity())).append("/");
				urlbuilder.append(batch.getSubject_id());
				urlbuilder.append("?course_id=");
				urlbuilder.append(batch.getCourse_id());
				urlbuilder.append("&is_paid=");
				urlbuilder.append(batch.getIs_free());
				urlbuilder.append("&data_from=");
				urlbuilder.append(batch.getDataFrom());
				ShareUtils.shareToApps(mActivity, "Share App Via", "Join me on StudyPal App!", urlbuilder.toString());
				break;
			}
			case R.id.tv_batch_join:
			{
				if (!OfflineModeUtils.isOnline(mActivity))
				{
					OfflineModeUtils.showConfirmationDialog(mActivity, null, getString(R.string.app_name), getString(R.string.offline_mode_toast), "Go online", "Cancel", 0, AppConstants.DIALOG_TYPE.GO_ONLINE, true);
				}
				else
				{
					// When online, the parent must be a CoursesFragment, since it is cast without
					// a check; it is switched to its tab at index 1.
					CoursesFragment parent = (CoursesFragment) getParentFragment();
					parent.selectTab(1);
				}
				break;
			}
		}
	}

	/**
	 * Maps an adapter record to a Batch. As in toCourse, the subject id is taken from user
	 * preferences, not from the record.
	 */
	private Batch toBatch(CourseInfoRecord info)
	{
		Batch batch = new Batch();
		batch.setCourse_id(info.getPsCourseId());
		batch.setCourse_name(info.getCourseName());
		batch.setDescription(info.getDescription());
		batch.setDataFrom(info.getDataFrom());
		batch.setPrice_info(info.getPrice_info());
		batch.setSubjects(info.getSubjects());
		batch.setTeacher(info.getTeacher());
		batch.setIsFreeForPrev(info.getIsFreeForPrev());
		batch.setSize(info.getSize());
		batch.setDuration(info.getDuration());
		batch.setSubject_id(UserPrefs.getSubjectId(mActivity));
		return batch;
	}

	/**
	 * Sends one analytics event; any failure from the stats call is printed and swallowed.
	 */
	protected static void trackOfflineCourseClick()
	{
		try
		{
			Map<String, Object> params = new HashMap<>();
			StatsUtils.sendEvent("offline_DDcourse_clicked");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void openCourse(Batch batch)
	{
		try
		{
			selectedBatch = batch;
			openCourseDetail();
		}
		catch(Exception e)
		{
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Passes the batch's rating, section id, data source and name, plus a RatingModel, to the
	 * dialog, and makes this fragment its result target.
	 */
	private void showRatingDialog(Batch batch)
	{
		Bundle args = new Bundle();
		args.putString("points", batch.getRating());
		args.putString("id", batch.getSection_id());
		args.putString("DataFrom", batch.getDataFrom());
		args.putString("course_name", batch.getCourse_name());
		RatingModel ratingModel = new RatingModel();
		ratingModel.setCourseId(batch.getCourse_id());
		ratingModel.setCourseName(batch.getCourse_name());
		args.putParcelable("rat_model", ratingModel);
		CourseRatingDialogFragment fragment = new CourseRatingDialogFragment();
		fragment.setResultTarget(this);
		fragment.setArguments(args);
		fragment.show(getFragmentManager(), CourseRatingDialogFragment.class.getSimpleName());
	}

	@Override
	public void onResume()
	{
		// The tracked screen name depends on whether the app is in online mode.
		if(OfflineModeUtils.isOnline(mActivity))
		{
			StatsUtils.trackScreen("my courses_listing");
		}
		else
		{
			StatsUtils.trackScreen("offline mode_my courses");
		}

		// Reloads on every resume except the first one after onCreateView, which has just loaded.
		if (needsRefresh)
		{
			refreshList();
		}

		if (!needsRefresh)
			needsRefresh = true;
		super.onResume();
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
}
