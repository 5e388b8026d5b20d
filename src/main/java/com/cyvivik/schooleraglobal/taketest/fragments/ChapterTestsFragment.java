/*
 * Shows the tests of one chapter in a grid. fetchTests sends a POST request built from the stored
 * user id, grade id and token and the chapter id taken from the arguments. The answer comes back
 * through updateView, which either fills the adapter or shows the empty view. Tapping a row logs
 * an event and opens the test's instruction screen. Starting a test sets needsReload, so onResume
 * fetches the list again. A grade or subject change resets paging and refetches.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.dialogs.RateAssessmentDialog;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentListingResponse;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class ChapterTestsFragment extends BaseFragment implements
		View.OnTouchListener, AdapterView.OnItemClickListener, LoadMoreListener
,DataInvalidationListener {

	private ListView listView;
	private GridView gridView;

	/**
	 * pageNumber is 0 for the first load, and only then does requestData show the progress dialog.
	 * loadMoreItems raises it before each later request.
	 */
	private int pageNumber, pageOffset;
	private String gradeId, subjectId, courseId;

	private AssessmentListAdapter adapter;
	private boolean loading;
	private View emptyView;
	private TextView emptyMessageView;
	/**
	 * Read once from the arguments in onCreate. It is sent as a request parameter and parsed to an
	 * int when a test starts.
	 */
	String chapterId;
	/**
	 * Set by TestStartCallback when a test activity is launched. onResume clears it after a single
	 * refetch.
	 */
	boolean needsReload;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave chapterId null instead of stopping creation; the exception is
		// only printed.
		try {
			chapterId = getArguments().getString("chapterId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tests_chapter_level,
				container, false);

		emptyView = view.findViewById(R.id.rl_no_tests);
		// Raised above the grid so that the no-tests message draws over it when visible.
		emptyView.bringToFront();
		emptyMessageView = findEmptyMessageView(view);

		gridView = (GridView) view.findViewById(R.id.course_grid);
		adapter = new AssessmentListAdapter(getActivity());
		gridView.setAdapter(adapter);
		// With no list set, getCount returns 0, so the grid shows no rows until the first response
		// arrives.
		adapter.setTests(null);
		gridView.setOnItemClickListener(new ChapterTestsItemClickListener(this));

		applyActionBarColor();

		setShowRefineMenu(true);
		setShowGradeSubjectSelction(true);
		setToShowGlobalCategorySelection(true);
		setShowPlusButton(false);

		fetchTests();

		return view;
	}

	private TextView findEmptyMessageView(View view) {
		return (TextView) view.findViewById(R.id.tv_no_tests);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsUtils.trackScreen("test_unattempted_test");
		// The loading check keeps a second request from starting while one is in flight. Clearing
		// the flag limits the refetch to one per started test.
		if(needsReload && !loading){
			fetchTests();
			needsReload = false;
		}
		mActivity.showFabMenu(false);
		mActivity.refreshBanner("test_unattempted");
	}

	@Override
	public void onPause() {
		super.onPause();
		mActivity.showFabMenu(false);
	}

	public void clearSelection() {
		gradeId = null;
		subjectId = null;
	}

	@Override
	protected void refreshFragment(Bundle arguments) {
		super.refreshFragment(arguments);
		fetchTests();
	}

	private void fetchTests() {
		requestData(72, false);
	}

	private void resetPaging() {
		pageOffset = 0;
		pageNumber = 0;
		courseId = getCourseId();
	}
	
	private String getCourseId()
	{
		CourseData courseData = UserSession.getInstance().getSelectedCourse();
		// Returns null when no course is selected in the session.
		return courseData == null ? null : courseData.getCourse_id();
	}

	@Override
	public void updateView(String json, boolean status, int requestCode) {

		// Responses that arrive after the fragment has detached are dropped, because the dialog
		// and message calls below need an activity.
		if (getActivity() == null) {
			return;
		}

		// Cleared before any branch runs, so an error or empty response still lets later fetches
		// start from onResume.
		loading = false;

		((CyvivikBaseActivity) getActivity()).removeProgressDialog();

		if (status == false) {
			MessageUtils.showMessage(getActivity(), "Some error has occured.");
		} else {
			switch (requestCode) {

			case 72:
				AssessmentListingResponse response = new Gson().fromJson(json, AssessmentListingResponse.class);
				// A false status in the body shows the server's message and the empty view, and
				// the previous list stays in the adapter.
				if (response.isStatus()) {
					adapter.setTests(response.getResult_data().getTest());
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(View.GONE);
				}else{
					MessageUtils.showMessage(getActivity(), response.getMessage());
					setEmptyMessage("No tests to display");
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			}

			applyActionBarColor();
		}

	}

	private void setEmptyMessage(String message) {
		if (emptyMessageView != null) {
			emptyMessageView.setText(message);
		}
	}

	private void applyActionBarColor() {
		mActivity.setActionBarColor(getResources().getColor(R.color.test_secondary));
	}

	private void requestData(int requestCode, boolean autoLoad) {
		String url = "";
		
		HashMap<String, String> params = null;

		// The checks run in order: network, attached activity, then a stored grade id. If any one
		// fails, no request is made. Only the network failure shows a message.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
			return;
		} else if (mActivity == null) {
			return;
		}

		if (!hasGradeId()) {
			return;
		}

		// Paging requests and grade or subject changes use code 118, which is mapped to 72 here.
		// They therefore hit the same endpoint and the same branch in updateView.
		if (requestCode == 118) {
			requestCode = 72;
		}

		// Set before the request is queued. updateView clears it when any answer arrives.
		loading = true;

		ParamStringRequest req;

		switch (requestCode) {
		case 72:
			url = "https://api.learning-portal.example:3000/course/getPackageChapter";
			params = buildRequestParams(requestCode);
			if (mActivity == null) {
				return;
			}
			break;
		default:
			break;
		}

		// Only the first page shows the blocking progress dialog. updateView removes it whatever
		// the outcome.
		if (pageNumber == 0) {
			mActivity.showProgressDialog();
		}
		
		if(hasGradeId()){
			// The listener carries the request code, so updateView can tell which call is
			// answering.
			req = ParamStringRequest.newPostRequest(url, new ChapterTestsRequest(this, getActivity(), this, requestCode), params);
			((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(req, url);
		}
	}

	private boolean hasGradeId() {
		
		// Reads the grade id from stored preferences, not from the gradeId field that
		// clearSelection nulls.
		return !StringUtils.isBlank(UserPrefs.getGradeId(mActivity));
	}

	private HashMap<String, String> buildRequestParams(int requestCode) {
		// Returns null once the fragment is detached; requestData has already returned in that
		// case.
		if (mActivity == null) {
			return null;
		}

		// Starts from the base fragment's shared parameters and adds the fields for this endpoint.
		HashMap<String, String> params = getBaseParams();

		switch (requestCode) {
		case 72:
			params.put("userId", UserPrefs.getUserId(mActivity));
			params.put("gradeId", UserPrefs.getGradeId(mActivity));
			// Null if the fragment was created without a chapterId argument.
			params.put("chapterId",chapterId);
			params.put("isTestSeries", "1");
			params.put("token", UserPrefs.getToken(mActivity));
			
			break;
		default:
			break;
		}
		return params;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int position;
		AssessmentTestModel instance;
		boolean consumed;

		consumed = false;

		// Only touches on the rating bar are consumed; touches on other views pass on. The test is
		// found from the position of the row that holds the touched view.
		switch (view.getId()) {
		case R.id.ratingBar_test:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				position = listView.getPositionForView(view);
				instance = (AssessmentTestModel) listView.getItemAtPosition(position);
				showAttemptDialog(instance);
			}
			consumed = true;
			break;
		}

		return consumed;
	}

	private void showAttemptDialog(AssessmentTestModel model) {
		RateAssessmentDialog dialog = new RateAssessmentDialog(model, this);

		Bundle transactionData = new Bundle();
		// The dialog receives the model both through its constructor and as a parcelable argument.
		transactionData.putParcelable("assTransId", model);
		dialog.setArguments(transactionData);

		dialog.show(getFragmentManager(), RateAssessmentDialog.class.getSimpleName());
	}

	@Override
	public void loadMoreItems() {
		// Raised before the request, so the second and later pages skip the progress dialog.
		pageNumber++;
		requestData(118, true);
	}

	@Override
	public void onSubjectSelected(Subjects subject) {
		// Paging is reset first, so pageNumber is 0 and the reload shows the progress dialog.
		resetPaging();
		clearSelection();
		requestData(118, false);
	}

	@Override
	public void onGradeSelected(Grade grade) {
		resetPaging();
		clearSelection();
		requestData(118, false);
	}

	public void openTestDetail(AssessmentTestModel model) {
		try {
			// Any failure while opening is printed, and the list stays on screen.
			TestInstructionFragment fragment = new TestInstructionFragment();
			fragment.setTestModel(model);
			// The callback launches the test once the instruction screen reports an update, and
			// marks this list for reload.
			fragment.setUpdateListener(new TestStartCallback(this, model));
			mActivity.replaceFragment(fragment, null, true);
			mActivity.setBackButtonVisiblity(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int id, long position) {
		// The grid is registered with ChapterTestsItemClickListener, which performs these same
		// steps.
		AssessmentTestModel model = (AssessmentTestModel) adapterView.getItemAtPosition(id);

		trackTestOpened(model);

		openTestDetail(model);
	}

	/**
	 * Logs a test_opened event with the price always sent as "0". An exception from the getters or
	 * from analytics is printed, and the caller still opens the test.
	 */
	protected void trackTestOpened(AssessmentTestModel model) {
		try {
			HashMap<String, String> moProperties = new HashMap<String, String>();
			moProperties.put("test name", model.getTest_name());
			moProperties.put("name", model.getCourse_name());
			moProperties.put("course", model.getCourse_name());
			moProperties.put("duration", model.getTest_duration());
			moProperties.put("price", "0");
			StatsUtils.sendEventWithParams("test_opened", moProperties);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataInvalidated() {
		// Refetches the whole list when notified that the data has changed.
		fetchTests();
	}
}
