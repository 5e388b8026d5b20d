/*
 * Lists assessments the user has not attempted, with paging and rating and author filters, and
 * opens a test's instruction screen when a row is tapped. Loads go through loadAssessments, which
 * builds form parameters from stored preferences and queues a POST to getAssessments with a
 * ResultLoadTask callback. updateView handles the reply under request code 118, replacing the rows
 * for page 0 and appending otherwise. The loadInProgress flag is set when a load starts and
 * cleared in updateView; onResume reloads only when pendingReload is set and no load is running.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.taketest.adapters.AssessmentTestAdapter;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.dialogs.RateAssessmentDialog;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentListingResponse;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class UnattemptedAssessmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoadMoreListener, View.OnTouchListener, DataInvalidationListener {

	private ListView listView;
	private AssessmentTestAdapter assessmentAdapter;
	private TextView txvEmpty;
	/**
	 * Package-visible so other code in this package can ask for a reload. onResume acts on it only
	 * when no load is running, then clears it.
	 */
	boolean pendingReload;
	/**
	 * Set when loadAssessments gets past its offline and activity checks; cleared when updateView
	 * runs with an activity attached.
	 */
	private boolean loadInProgress;
	private String filterRating;
	private String filterAuthor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_assessment_unattempted, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_attempted);
		// Unlike the attempted list, an existing adapter is always reused, even when it is empty.
		if (isAdapterNull()) {
			assessmentAdapter = new AssessmentTestAdapter(getActivity(), this, this, listView, false);
		}
		StatsUtils.sendEvent("assessment_unattempted_clicked");
		applyActionBarColor();

		txvEmpty = (TextView) rootView.findViewById(R.id.txv_empty);
		listView.setEmptyView(txvEmpty);
		listView.setAdapter(assessmentAdapter);
		listView.setOnItemClickListener(this);
		setShowRefineMenu(true);
		setShowGradeSubjectSelction(true);
		setToShowGlobalCategorySelection(true);
		setShowPlusButton(false);
		// Loads page 0. The FAB is hidden here and shown again in onResume.
		reload();
		mActivity.showFabMenu(false);
		return rootView;
	}

	@Override
	public void onFilterChange(String rating, String auth) {
		this.filterRating = rating;
		this.filterAuthor = auth;
		// Clears and redraws the list, then cancels requests tagged with the URL before the
		// filtered request is queued under the same tag.
		assessmentAdapter.clear();
		assessmentAdapter.notifyDataSetChanged();
		resetPagination();
		((CyvivikApplication) mActivity.getApplicationContext()).getPreferences()
				.cancelRequests("https://api.testportal.example:3000/test/getAssessments");
		int requestCode = 118;
		loadAssessments(requestCode, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsUtils.trackScreen("test_unattempted_test");
		// Skipping while loadInProgress avoids queueing a second request. pendingReload is cleared
		// only when the reload actually happens, so it stays set for the next resume otherwise.
		if (pendingReload && !loadInProgress) {
			reload();
			pendingReload = false;
		}
		mActivity.showFabMenu(true);
		mActivity.refreshBanner("test_unattempted");
	}

	@Override
	public void onPause() {
		super.onPause();
		mActivity.showFabMenu(false);
	}

	public void clearFilters() {
		this.filterRating = null;
		this.filterAuthor = null;
	}

	@Override
	protected void refreshFragment(Bundle args) {
		super.refreshFragment(args);
		reload();
	}

	/**
	 * Unlike the attempted list's reloadList, this keeps the current filters; only the rows and
	 * page are reset.
	 */
	private void reload() {
		assessmentAdapter.clear();
		assessmentAdapter.notifyDataSetChanged();
		resetPagination();
		int requestCode = 118;
		loadAssessments(requestCode, false);
	}

	private boolean isAdapterNull() {
		return (assessmentAdapter == null);
	}

	/**
	 * Sets page and offset to 0 and rereads the selected course id; it does not clear the rows.
	 */
	private void resetPagination() {
		page = 0;
		offset = 0;
		courseId = getCourseId();
	}

	private String getCourseId() {
		CourseData mCourseData = UserSession.getInstance().getSelectedCourse();
		return mCourseData == null ? null : mCourseData.getCourse_id();
	}

	/**
	 * Zero-based page sent to the server. loadMoreItems increments it, and resets set it back to
	 * 0.
	 */
	private int page;
	private String courseId;

    private int offset;

	@Override
	public void updateView(String response, boolean status, int requestCode) {
		if (getActivity() != null) {
			// Cleared before the visibility check, so a reply arriving while the fragment is
			// hidden still ends the in-progress state.
			loadInProgress = false;
			((CyvivikBaseActivity) getActivity()).removeProgressDialog(); // hide progress
			if (isVisible()) {
				if (!status) {
					MessageUtils.showMessage(getActivity(), "Some error has occured.");
					txvEmpty.setText("Some error has occured.");
					assessmentAdapter.clear();
					assessmentAdapter.notifyDataSetChanged();
				} else {
					switch (requestCode) {
						case 118:
							Gson gson = new Gson();
							AssessmentListingResponse assTransactionResponse = gson.fromJson(response,
									AssessmentListingResponse.class);
							if (assTransactionResponse.isStatus()) {
								assessmentAdapter.setTotalItemCount(assTransactionResponse.getResult_data().getTotal_test_count());
								// Page 0 or an empty adapter replaces the rows; later pages are
								// appended. A page 1 reply after 10 rows adds to those 10.
								if (page == 0 || assessmentAdapter.getCount() == 0) {
									assessmentAdapter.clearThenAdd(assTransactionResponse.getResult_data().getTest());
								} else {
									assessmentAdapter.addData(assTransactionResponse.getResult_data().getTest());
								}
								assessmentAdapter.notifyDataSetChanged();
								txvEmpty.setText("No Assessment found for this Grade and Subject combination.");
							} else {
								// A false status shows the server message as a message and in the
								// empty view, and empties the list.
								MessageUtils.showMessage(getActivity(), assTransactionResponse.getMessage());
								txvEmpty.setText(assTransactionResponse.getMessage());
								assessmentAdapter.clear();
								assessmentAdapter.notifyDataSetChanged();
							}
							break;
					}
					// The action bar colour is reapplied after any successful reply, whatever its
					// status flag.
					applyActionBarColor();
				}
			}
		}
	}

	private void applyActionBarColor() {
		mActivity.setActionBarColor(getResources().getColor(R.color.test_secondary));
    }

	/**
	 * isScroll marks a load-more call. When offline, it tells the adapter its request is no longer
	 * running and to hide its loader.
	 */
	private void loadAssessments(int requestCode, boolean isScroll) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			txvEmpty.setText("Device is out of network coverage! Please check internet connection.");
			MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
			if (isScroll) {
				assessmentAdapter.setHitInProgress(false);
				assessmentAdapter.setToHideLoader(true);
			}
			return;
		} else if (mActivity == null) {
			return;
		}
		loadInProgress = true;
		String url = "";
		txvEmpty.setText("");
		HashMap<String, String> params = null;
		switch (requestCode) {
			case 118:
				url = "https://api.testportal.example:3000/test/getAssessments";
				params = buildRequestParams(requestCode);
				if (mActivity == null) {
					return;
				}
				break;
		}
		// The progress dialog is shown only for first-page loads with grades selected.
		if (page == 0 && hasSelectedGrades()) {
			mActivity.showProgressDialog();

		}
		// Without stored grade ids no request is made. The cache time is 24 × 3600 = 86400
		// seconds, and the URL is the tag that onFilterChange cancels by.
		if (hasSelectedGrades()) {
			ResultLoadTask mTaskCallback = new ResultLoadTask(this, getActivity(), this, requestCode);
			ParamStringRequest mStringRequest = ParamStringRequest.newPostRequest(url, mTaskCallback, params);
			mStringRequest.setCacheResponseForSeconds(24 * 3600);
			((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(mStringRequest, url);
		}

	}

	private boolean hasSelectedGrades() {
		String grades = UserPrefs.getGradeId(mActivity);
		return !StringUtils.isBlank(grades);
	}

	/**
	 * Same parameters as the attempted list, except that showAttempted is not sent. Subject ids
	 * "2,5" become {"subjectId":["2","5"]} inside para, and a "0.0" rating is left out.
	 */
	private HashMap<String, String> buildRequestParams(int requestCode) {
		if (mActivity == null) {
			return null;
		}
		HashMap<String, String> params = getBaseParams();
		switch (requestCode) {
			case 118:
				params.put("userId", UserPrefs.getUserId(mActivity));
				HashMap<String, String[]> mapRequest = new HashMap<String, String[]>();
				String gradeId = UserPrefs.getGradeId(mActivity);
				if (!StringUtils.isBlank(gradeId)) {
					mapRequest.put("gradeId", gradeId.split(","));
				}
				String subjectId = UserPrefs.getSubjectId(mActivity);
				if (!StringUtils.isBlank(subjectId)) {
					mapRequest.put("subjectId", subjectId.split(","));
				}
				String categoryIds = UserPrefs.getCategoryId(mActivity);
				if (!StringUtils.isBlank(categoryIds)) {
					mapRequest.put("categoryId", categoryIds.split(","));
				}

				String subcategoryIds = UserPrefs.getSubcategoryId(mActivity);
				if (!StringUtils.isBlank(subcategoryIds)) {
					mapRequest.put("subcategoryId", subcategoryIds.split(","));
				}
				if (!StringUtils.isBlank(filterAuthor)) {
					mapRequest.put("filterAuthor", new String[] { filterAuthor });
				}

				if (filterRating != null && !filterRating.equals("0.0")) {
					mapRequest.put("filterRating", new String[] { filterRating });
				}
				Gson gson = new Gson();
				String para = gson.toJson(mapRequest);
				params.put("para", para);
				String token = UserPrefs.getToken(mActivity);
				params.put("token", token);
                params.put("page", "" + page);
				break;
		}
		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

		// Reads the model at the tapped position from the adapter, logs it and opens its
		// instructions.
		AssessmentTestModel assessmentTestModel = (AssessmentTestModel) parent.getItemAtPosition(pos);
		logTestOpened(assessmentTestModel);
		openTestDetails(assessmentTestModel);
	}

	/**
	 * The name and course keys both carry the course name. Values are not prefixed with "", so
	 * null fields stay null in the map.
	 */
	protected void logTestOpened(AssessmentTestModel assessmentTestModel) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("test name", assessmentTestModel.getTest_name());
			params.put("name", assessmentTestModel.getCourse_name());
			params.put("course", assessmentTestModel.getCourse_name());
			params.put("duration", assessmentTestModel.getTest_duration());
			params.put("price", "0");
			StatsUtils.sendEventWithParams("test_opened", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Consumes all touches on the rating bar and opens the dialog when the finger lifts;
		// touches on other views are not consumed.
		boolean consumed = false;
		switch (view.getId()) {
			case R.id.ratingBar_test:
				consumed = true;
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					int mPos = listView.getPositionForView(view);
					AssessmentTestModel mTestModel = (AssessmentTestModel) listView.getItemAtPosition(mPos);
					showRatingDialog(mTestModel);
				}
				break;
		}
		return consumed;
	}

	private void showRatingDialog(final AssessmentTestModel testModel) {
		RateAssessmentDialog dialog = new RateAssessmentDialog(testModel, this);
		Bundle args = new Bundle();
		args.putParcelable("assTransId", testModel);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), RateAssessmentDialog.class.getSimpleName());
	}

	@Override
	public void loadMoreItems() {
		// The page is advanced before the request, and isScroll=true lets an offline failure reset
		// the adapter's loader.
		page++;
		loadAssessments(118, true);
	}

	@Override
	public void onSubjectSelected(Subjects subject) {
		// The Subjects argument is not read; ids come from preferences. Old rows stay until the
		// page 0 reply replaces them.
		resetPagination();
		clearFilters();
		loadAssessments(118, false);
	}

	@Override
	public void onGradeSelected(Grade grade) {
		// Same as onSubjectSelected: the Grade argument is not read, and filters are dropped
		// before loading page 0.
		resetPagination();
		clearFilters();
		loadAssessments(118, false);
	}

	/**
	 * The instruction screen gets a TestStartListener for this model, and the back button is made
	 * visible after the replace.
	 */
	public void openTestDetails(AssessmentTestModel testModel) {
		try {
			TestInstructionFragment testInstructionFragment = new TestInstructionFragment();
			testInstructionFragment.setTestModel(testModel);
			testInstructionFragment.setUpdateListener(new TestStartListener(this, testModel));
			mActivity.replaceFragment(testInstructionFragment, null, true);
			mActivity.setBackButtonVisiblity(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataInvalidated() {
		// Reloads page 0 with the current filters kept.
		reload();
	}
}
