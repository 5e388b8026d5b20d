/*
 * Shows one discussion post with its comment thread, and lets the user add a comment or share the
 * post. onCreateView takes the post from the arguments, binds a DiscussionCommentListAdapter,
 * titles the header with the post name and requests the thread. hitApiRequest queues a POST whose
 * reply comes back to updateView with the same code as its tag. updateView parses it with Gson and
 * swaps in the server's copy of the post and its comments. The comment dialog opened by onClick
 * calls hitApiRequest again, so each posted comment reloads the thread.
 */
package com.cyvivik.schooleraglobal.dashboard.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FragmentUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.dashboard.adapters.DiscussionCommentListAdapter;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel;
import com.cyvivik.schooleraglobal.dashboard.activities.DiscussionActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Map;

public class DiscussionDetailFragment extends BaseFragment{

	private static final int SHOWCASE_ID = 25;
	/**
	 * The post on screen; it starts as the parcelable argument and is replaced by the server's
	 * copy after each thread load, and while it is null getParams takes the id from the arguments.
	 */
	private DiscussionResponseModel.DiscussionModel discussionModel;
	private ListView lsvComments;
	private View view;
	private DiscussionCommentListAdapter adapter;
	private TextView shareapp;

	/**
	 * Comments from the last reply whose status was true; a reply with a false status leaves the
	 * previous list (null at first) in place.
	 */
	private ArrayList<DiscussionResponseModel.DiscussionModel> mDiscussionList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied to the
		// root.
		view = inflater.inflate(R.layout.fragment_discussion_detail, null);

		// getArguments() must be non-null here, but the parcelable itself may be missing, which
		// the null checks below allow for.
		discussionModel = (DiscussionResponseModel.DiscussionModel) getArguments().getParcelable("extra_discussion_item");
		lsvComments = (ListView) view.findViewById(R.id.lsvComments);
		shareapp = (TextView)view.findViewById(R.id.desc_share);
		shareapp.setOnClickListener(this);
		// The adapter exists before the request is sent, so updateView always has something to
		// fill.
		adapter = new DiscussionCommentListAdapter(getActivity(), discussionModel, lsvComments);
		lsvComments.setAdapter(adapter);

		// The title falls back to "Discussion" when there is no post or its name is blank; a post
		// named "Exam tips" gives that title.
		String name = "Discussion";
		if (discussionModel != null) {
			name = discussionModel.getPost_name();
			if(StringUtils.isBlank(name)) {
				name = "Discussion";
			}
		}

		((CyvivikBaseActivity) getActivity()).setHeaderName(name);

		// 68: load the thread of this post
		hitApiRequest(68);

		view.findViewById(R.id.imgPostComment).setOnClickListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowPlusButton(false);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.desc_share:
					// Sharing stops when there is no post or when
					// FragmentUtils.isFragmentAvailable reports true for the child manager.
					if(discussionModel == null || FragmentUtils.isFragmentAvailable(getChildFragmentManager(), getActivity())) {
						return;
					}
					// The download link from UserSession is put first in the share text, followed
					// by the post name.
					String senderName= UserSession.getInstance().getAppDownloadLink();
					String shareTxt = "Hi! Loved the Learnwise App. Download from "+senderName+" and check out this interesting discussion "+discussionModel.getPost_name();
					ShareUtils.shareToApps(getActivity(), "Share App via", "Join me on Learnwise App!", shareTxt);
				break;

			case R.id.imgPostComment:
				if(mActivity == null || (discussionModel == null)) {
					return;
				}
				
				if(FragmentUtils.isFragmentAvailable(getChildFragmentManager(), mActivity)) {
					return;
				}
				
				// Shown inside MainActivity, or inside DiscussionActivity when opened from a link.
				DialogClickListener commentListener = new DialogClickListener() {
					
					@Override
					public void onDialogClickEvent(int flag, Object data) {
						hitApiRequest(68);
					}

					public void onClose() {
						
					}
				};
				// Any host that is not a DiscussionActivity is cast to MainActivity; both receive
				// the post id, "-1" and the post's course id.
				if (mActivity instanceof DiscussionActivity) {
					((DiscussionActivity) mActivity).startDiscussion(commentListener, discussionModel.getId(), "-1", discussionModel.getCourse_id());
				} else {
					((MainActivity) mActivity).startDiscussion(commentListener, discussionModel.getId(), "-1", discussionModel.getCourse_id());
				}
				
				break;
		}
	}

	/**
	 * Maps the request code to an endpoint (only 68 has one), shows progress, and queues a POST
	 * built from getParams on the application's request queue; the StringResponseListener sends
	 * the reply to updateView tagged with the same code.
	 */
	final void hitApiRequest(int reqCode) {
		// Without a network only a toast is shown: no progress dialog opens and updateView is
		// never called.
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			MessageUtils.showMessage(mActivity,
					getString(R.string.toast_error_network));
			return;
		}
		String url = "";
		switch (reqCode) {
			case 68:
				url = "https://api.campus.example/app/webroot/v10/UserPosts/viewPostThread";
				break;
		}

		// updateView removes this dialog on success and on failure alike.
		mActivity.showProgressDialog();

		ParamStringRequest request = ParamStringRequest.newPostRequest(url,
				new StringResponseListener(getActivity(), this, reqCode) {
				}, getParams(reqCode));
		((CyvivikApplication) mActivity.getApplicationContext())
				.getPreferences().addToRequestQueue(request, url);
	}

	@Override
	public void updateView(String response, boolean isSuccess, int tag) {

		// Any exception, such as malformed JSON or an empty getUserPost_gcm list, is caught and
		// printed, leaving the adapter as it was; the progress dialog has already been removed.
		try {
			mActivity.removeProgressDialog();
			if (!isSuccess) {
				MessageUtils.showMessage(mActivity, getActivity()
						.getString(R.string.some_error_occurred));
				return;
			}
			switch (tag) {

				case 68:
					Gson gson = new Gson();
					DiscussionResponseModel discussionResponseModel  = gson.fromJson(response, DiscussionResponseModel.class);
					if(discussionResponseModel.isStatus()) {
						mDiscussionList = discussionResponseModel.getResult_data().getUserPost();
					}

					// Runs whatever the status: the first entry of the GCM list becomes the
					// current post, so later reloads and shares use the server's id and name.
					discussionModel  = discussionResponseModel.getResult_data().getUserPost_gcm().get(0);
					adapter.setmDiscussionModel(discussionModel);

					// The post is set before the comment list, and notifyDataSetChanged comes last
					// so the list redraws with both.
					adapter.setData(mDiscussionList);
					adapter.notifyDataSetChanged();

					break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts from the base params and adds userId and token; for code 68 it adds postId, which
	 * comes from "key_detail_id" in the arguments when there is no post, for example when the
	 * screen was opened from a link without a parcel.
	 */
	private Map<String, String> getParams(int tag) {
		Map<String, String> params = getBaseParams();
		params.put("userId", UserPrefs.getUserId(mActivity));
		params.put("token", UserPrefs.getToken(mActivity));
		switch (tag) {
			case 68:
				params.put("postId",  discussionModel == null ? getArguments().getString("key_detail_id") :
								discussionModel.getId());
				break;
			default:
				break;
		}
		// Only the parameter names are logged, not their values.
		Log.i("Request ---- " + tag, params.keySet().toString());
		return params;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
