/*
 * Welcome screen that hides the back button, blanks the header, clears the options menu and hides
 * the create-course layout. Tapping get started passes "1" to UserPrefs.setWelcomeVisitedStatus
 * and posts the interest to the server with request code 165. updateView handles that code. On a
 * true status it stores the value on the session's login result and starts TutorBaseActivity as a
 * fresh task carrying the host intent's data. Each failure removes the progress dialog and shows a
 * message.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class TeacherWelcomeFragment extends BaseFragment
{
	/**
	 * Used for header control, the status bar colour, the application's request queue and the
	 * intent data forwarded on success.
	 */
	public CyvivikBaseActivity activity;
	private TextView getStartedText;
	LinearLayout courseLayout,completeCourseLayout;
	/**
	 * Holds the last interest value sent, "1" or "2"; updateView copies it into the session, so it
	 * must be set before the request goes out.
	 */
	String interestedTution="0";
	enum DialogSource
	{
		REQUESTCALLBACK;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not an CyvivikBaseActivity.
		this.activity = (CyvivikBaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		// first remove all the old items
		menu.clear();
	}



	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_teacher_welcome, container, false);
		// Relies on the activity field from onAttach, which runs before onCreateView.
		activity.setBackButtonVisiblity(false);
		activity.setHeaderName("");

		getStartedText = (TextView) rootView.findViewById(R.id.txv_get_started);

		courseLayout = (LinearLayout) rootView.findViewById(R.id.ll_create_course);
		completeCourseLayout = (LinearLayout)rootView.findViewById(R.id.ll_create_course_complete);
		getStartedText.setOnClickListener(this);
		courseLayout.setVisibility(View.GONE);
		StatusBarUtils.setStatusBarColor(activity.getResources().getColor(R.color.DarkPrimaryColorRed),activity);
		return rootView;
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.txv_get_started:
			{
				StatsUtils.sendEvent("Tutor_get_started");
				// Setting the field before the request means updateView later stores this same
				// value in the session.
				interestedTution="1";
				UserPrefs.setWelcomeVisitedStatus(getActivity(),interestedTution);
				saveTutionInterest("1");
				break;
			}
			case R.id.ll_create_course:
			{
				interestedTution="2";
				saveTutionInterest("2");
				break;
			}
			default:
			{
				break;

			}

		}
	}


	private void saveTutionInterest(String interestedTution)
	{
		// With no network nothing is sent and no progress dialog is shown; only the network error
		// message appears.
		if (NetworkUtils.isNetworkAvailable(getActivity()))
		{
			((CyvivikBaseActivity) getActivity()).showProgressDialog();
			// Starts from getBaseParams and adds the user id, the token and the interest value.
			HashMap<String, String> params = getBaseParams();
			params.put("userId", UserPrefs.getUserId(getActivity()));
			params.put("token", UserPrefs.getToken(getActivity()));
			params.put("interested_tution",interestedTution);
			String apiName = "https://api.learning.example/2_6/Registration/saveTutionInterest";

			// Request code 165 ties this POST to the 165 case in updateView, and turning caching
			// off keeps a stored response from standing in for a new send.
			ParamStringRequest request = ParamStringRequest.newPostRequest(apiName, new TeacherWelcomeTask(TeacherWelcomeFragment.this, getActivity(), this,165), params);
			request.setShouldCache(false);
			((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(request, apiName);
		}
		else
		{
			MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
		}
	}


	@Override
	public void updateView(String data, boolean success, int requestCode)
	{
		switch (requestCode)
		{

			case 165:
				if (success)
				{
					try
					{
						// Gson errors, and a null result from fromJson, fall into the catch below,
						// which removes the dialog and shows the generic error.
						Gson gson = new Gson();
						BaseResponse baseResponse = gson.fromJson(data, BaseResponse.class);
						// A false status still removes the progress dialog before showing the
						// server's message and returning.
						if (!baseResponse.isStatus())
						{
							((CyvivikBaseActivity) getActivity()).removeProgressDialog();
							MessageUtils.showMessage(getActivity(), baseResponse.getMessage());
							return;
						}

						((CyvivikBaseActivity) getActivity()).removeProgressDialog();
						// UserSession must already hold a login result here; otherwise the
						// exception path runs.
						UserSession.getInstance().getLoginResult().setInterested_tution(interestedTution);
						Intent openMainIntent = new Intent(activity, TutorBaseActivity.class);
						openMainIntent.setData(activity.getIntent().getData());
						// NEW_TASK together with CLEAR_TASK leaves TutorBaseActivity as the only
						// activity in the new task.
						openMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(openMainIntent);
					}
					catch (Exception e)
					{
						((CyvivikBaseActivity) getActivity()).removeProgressDialog();
						Log.i("Exception------->", e.toString());
						MessageUtils.showMessage(getActivity(), getString(R.string.common_error_response));
					}
				}
				else
				{
					((CyvivikBaseActivity) getActivity()).removeProgressDialog();
					// On a failed request the data string itself is shown as the message.
					MessageUtils.showMessage(getActivity(), data);
				}
				break;

			default:
				break;

		}
	}
}
