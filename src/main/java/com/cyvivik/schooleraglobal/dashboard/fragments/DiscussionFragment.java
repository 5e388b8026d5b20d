/*
 * Lists the discussions of a course and lets the user start a new one or open one in
 * DiscussionDetailFragment. The course name and id come from the arguments first and then from the
 * course selected in UserSession. hitApiRequest sends a request only when online mode is on, a
 * network is up and a course id is known, and explains any refusal in the empty-list text.
 * updateView fills the adapter, saves replies whose status is true through CourseDataSaveTask,
 * and, if asked to, opens the new-discussion dialog once. refreshFragment and onDrawerClosed
 * resolve the course again and reload.
 */
package com.cyvivik.schooleraglobal.dashboard.fragments;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.FragmentUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataSaveTask;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.dashboard.adapters.DiscussionListAdapter;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel.DiscussionModel;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Map;

public class DiscussionFragment extends BaseFragment {

	private static final int SHOWCASE_ID = 24;

	private DiscussionListAdapter adapter;
	private TextView mTvEmpty;
	/**
	 * Row positions in the list view index this list, so it must be the same list handed to the
	 * adapter.
	 */
	ArrayList<DiscussionModel> mDiscussionList;
	/**
	 * "-1" means no batch; getParams then leaves batchId out of the request.
	 */
	private String mBatchId = "-1";
	/**
	 * Set from the arguments and cleared after the first reply handled in updateView, so the
	 * dialog opens at most once.
	 */
	private boolean mIsInitiateDiscussionRequired;
	private ImageView imgvGroup;
	private CourseData mCourse;
	private TextView mTvCourseName;
	/**
	 * While this is null no request is sent and the start-discussion control is hidden.
	 */
	private String mCourseId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, or this throws.
		if (getArguments().getBoolean("extra_is_start_discussion")) {
			mIsInitiateDiscussionRequired = true;
		}
	}

	/**
	 * A null name hides the course heading and its icon.
	 */
	private String mCourseName = null;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discussion, null);

		mTvEmpty = (TextView) view.findViewById(R.id.txvNoDiscussion);
		mTvCourseName = (TextView) view.findViewById(R.id.txv_course_name);
		imgvGroup = (ImageView) view.findViewById(R.id.imgv_group);
		mCourse = UserSession.getInstance().getSelectedCourse();
		updateCourseName(false);
		if(mCourseName != null){
			// For the course "Physics" the heading reads "Discussion on", then a line break, then
			// Physics in bold.
			mTvCourseName.setText(Html
					.fromHtml("Discussion on " + " <br/> <b> <font size=22> "
							+ mCourseName + "</b> </font>"));
		}
		else{
			mTvCourseName.setVisibility(View.GONE);
			imgvGroup.setVisibility(View.GONE);
		}

		
		ListView lst = (ListView) view.findViewById(R.id.lst_discussion);

		adapter = new DiscussionListAdapter(getActivity(), lst);
		lst.setAdapter(adapter);
		// The empty view shows mTvEmpty, whose text hitApiRequest and updateView set to explain
		// why the list is empty.
		lst.setEmptyView(mTvEmpty);

		((MainActivity)getActivity()).setHeaderName("Discussion");

		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundle = new Bundle();
				// The position indexes mDiscussionList directly, so a tap before the first reply
				// has arrived finds no list.
				mBundle.putParcelable("extra_discussion_item", mDiscussionList.get(position));
				mActivity.replaceFragment(new DiscussionDetailFragment(),
						mBundle, true);
			}
		});
		// The batch id and course id must be set before the request, since getParams and
		// hitApiRequest read them.
		mBatchId = getBatchId(getArguments());
		updateCourseId(false);
		// 47: load the discussions of the course
		hitApiRequest(47);

		view.findViewById(R.id.txvStartDiscussion).setOnClickListener(this);

		if (mCourseId == null) {
			view.findViewById(R.id.txvStartDiscussion).setVisibility(
					View.GONE);
		}

		setShowPlusButton(false);
		return view;
	}

	/**
	 * Returns "-1" when the bundle is null or has no "extra_batch_id".
	 */
	private String getBatchId(Bundle b) {
		if (b == null) {
			return "-1";
		}

		if (b.getString("extra_batch_id") == null) {
			return "-1";
		}

		return b.getString("extra_batch_id");
	}


	/**
	 * With false, a "courseId" argument wins over the selected course; with true only the selected
	 * course is used; if neither gives a value, mCourseId keeps its old one.
	 */
	private void updateCourseId(boolean isDrawerClosed) {

		if (!isDrawerClosed) {
			if (getArguments() != null && getArguments().getString("courseId") != null) {
				mCourseId = getArguments().getString("courseId");
			}else {
				if(UserSession.getInstance().getSelectedCourse() != null) {
					mCourseId = UserSession.getInstance().getSelectedCourse().getCourse_id();
				}
			}
		} else {
			if(UserSession.getInstance().getSelectedCourse() != null) {
				mCourseId = UserSession.getInstance().getSelectedCourse().getCourse_id();
			}
		}
	}
	
	/**
	 * Follows the same precedence as updateCourseId, but for the course name.
	 */
	private void updateCourseName(boolean isDrawerClosed) {

		if (!isDrawerClosed) {
			if (getArguments() != null && getArguments().getString("courseName") != null) {
				mCourseName= getArguments().getString("courseName");
			}else {
				if(UserSession.getInstance().getSelectedCourse() != null) {
					mCourseName = UserSession.getInstance().getSelectedCourse().getCourse_name();
				}
			}
		} else {
			if(UserSession.getInstance().getSelectedCourse() != null) {
				mCourseName = UserSession.getInstance().getSelectedCourse().getCourse_name();
			}
		}
	}

	/**
	 * A "courseId" argument overrides the selected course, and the list reloads only when the
	 * result differs from mCourseId ignoring case: with mCourseId "12" and argument "15",
	 * mCourseId becomes "15", the batch resets to "-1" and the list reloads.
	 */
	@Override
	protected void refreshFragment(Bundle b) {
		String courseId = null;
		if(UserSession.getInstance().getSelectedCourse() != null){
			courseId = UserSession.getInstance().getSelectedCourse().getCourse_id();
		}
		if (getArguments() != null && getArguments().getString("courseId") != null) {
			courseId = getArguments().getString("courseId");
		}

		if(courseId != null && !courseId.equalsIgnoreCase(mCourseId)) {
			mCourseId = courseId;
			mBatchId = "-1";
			hitApiRequest(47);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txvStartDiscussion:
			// The analytics event and the dialog fire only when isFragmentAvailable reports false.
			if (!FragmentUtils.isFragmentAvailable(getChildFragmentManager(), getActivity())) {
				StatsUtils.sendEvent("discussion_startnewdiscussion_clicked");
				startDiscussion();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a new discussion
	 */
	private void startDiscussion() {
		// The viewPosts endpoint string is tracked as a navigation event before MainActivity opens
		// the dialog with "-1" and the current batch id.
		NavigationUtils.trackEvent(mActivity, "https://api.campus.example/app/webroot/v10/UserPosts/viewPosts");
		((MainActivity) mActivity).startDiscussion(new DialogClickListener() {

			@Override
			public void onDialogClickEvent(int flag, Object data) {
				// Any click event from the dialog reloads the list so the new discussion shows.
				hitApiRequest(47);
			}

			public void onClose() {

			}
		}, "-1", mBatchId);
	}

	/**
	 * Method that hits the services
	 * 
	 * @param reqCode
	 *            int value of type of network request
	 */
	final void hitApiRequest(int reqCode) {

		// With online mode off this returns silently, with no message and no change to the
		// empty-list text.
		if (!OfflineModeUtils.isOnlineMode(mActivity)) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			MessageUtils.showMessage(mActivity,
					getString(R.string.toast_error_network));
			mTvEmpty.setText("Device is out of network coverage! Please check internet connection ");
			return;
		}

		// Teachers are told to create a course and other users to join one, both in a toast and in
		// the empty-list text.
		if (mCourseId == null) {
			if (UserRoles.isTeacher()) {
				MessageUtils.showMessage(getActivity(), " Please create a course first.");
				mTvEmpty.setText("Please create a course first.");
			} else {
				MessageUtils.showMessage(getActivity(), " Please join a course first.");
				mTvEmpty.setText("Please join a course first.");
			}
			return;
		}

		String url = "";
		switch (reqCode) {

		case 47:
			url = "https://api.campus.example/app/webroot/v10/UserPosts/viewPosts";
			break;

		default:
			break;
		}
		// updateView removes this progress dialog on both success and failure.
		mActivity.showProgressDialog();

		ParamStringRequest request = ParamStringRequest.newPostRequest(url,
				new StringResponseListener(getActivity(), this, reqCode) {
				}, getParams(reqCode));
		((CyvivikApplication) mActivity.getApplicationContext())
				.getPreferences().addToRequestQueue(request, url);
	}

	/**
	 * Handles the reply to hitApiRequest, with tag equal to the request code; a failure clears the
	 * list, and any parsing exception is caught and printed.
	 */
	@Override
	public void updateView(String response, boolean isSuccess, int tag) {

		try {
			mActivity.removeProgressDialog();
			if (!isSuccess) {
				MessageUtils.showMessage(mActivity, getActivity()
						.getString(R.string.some_error_occurred));
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				return;
			}
			// Clears any earlier message so it does not sit under a list that now has rows.
			mTvEmpty.setText("");

			switch (tag) {

			case 47:
				Gson gson = new Gson();
				DiscussionResponseModel discussionResponseModel  = gson.fromJson(response, DiscussionResponseModel.class);
				if(discussionResponseModel.isStatus()) {
					mDiscussionList = discussionResponseModel.getResult_data().getUserPost();

                    // Only replies whose status is true are saved; getParams(81) adds no courseId
                    // or batchId, because only code 47 has a case there.
                    new CourseDataSaveTask(response, getParams(81), mActivity).execute(193);
				} else {
					// A false status gives an empty list and shows the server's message in the
					// empty view.
					mDiscussionList = new ArrayList<DiscussionModel>();
					adapter.clear();
					adapter.notifyDataSetChanged();
					mTvEmpty.setText(discussionResponseModel.getMessage());
				}

				adapter.setData(mDiscussionList);
				adapter.notifyDataSetChanged();

				// Cleared after the first use, so later reloads, including the one from the dialog
				// callback, do not reopen the dialog.
				if (mIsInitiateDiscussionRequired) {
					startDiscussion();
					mIsInitiateDiscussionRequired = false;
				}

				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds DataFrom from the selected course; when there is none, the exception is swallowed and
	 * the key is left out.
	 */
	private Map<String, String> getParams(int tag) {
		Map<String, String> params = getBaseParams();
		params.put("userId", UserPrefs.getUserId(mActivity));
		params.put("token", UserPrefs.getToken(mActivity));
		try{
			params.put("DataFrom", UserSession.getInstance().getSelectedCourse().getDataFrom());
		}
		catch (Exception e){

		}
		switch (tag) {
		case 47:
				params.put("courseId", mCourseId);
				// A batch id of "7" sends batchId "7"; the default "-1" sends none.
				if (!mBatchId.equals("-1")) {
					params.put("batchId", "" + mBatchId);
				}
			break;
		default:
			break;
		}
		Log.i("Request ---- " + tag, params.keySet().toString());
		return params;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Unlike the first load, this reads the course only from UserSession, ignores the arguments,
	 * updates the heading and always reloads.
	 */
	public void onDrawerClosed() {
		updateCourseId(true);
		updateCourseName(true);
		if(mCourseName != null){
		mTvCourseName.setVisibility(View.VISIBLE);
		imgvGroup.setVisibility(View.VISIBLE);
		mTvCourseName.setText(Html
				.fromHtml("Discussion on " + " <br/> <b> <font size=22> "
						+ mCourseName + "</b> </font>"));
		}
		else{
			mTvCourseName.setVisibility(View.GONE);
			imgvGroup.setVisibility(View.GONE);
		}
		hitApiRequest(47);
	}
}
