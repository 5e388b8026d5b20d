/*
 * Lets the user pick a relation from a list loaded from the server and returns the chosen id and
 * name. onCreate sends the list request. updateView parses the reply into City entries, marks the
 * one matching the TutionModeId extra as selected and binds the list to CityListAdapter. A row tap
 * stores the entry's id in tutionModeId and finishes with RESULT_OK, carrying RelationId and
 * RelationName.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.schooleraglobal.userdashboard.adapters.CityListAdapter;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel.City;
import com.cyvivik.schooleraglobal.userdashboard.models.ProfileSaveResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseRelationActivity extends CyvivikBaseActivity implements
		OnClickListener {

	ListView list;
	/**
	 * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
	 * when it still refers to that instance.
	 */
	public static Activity activity;

	/**
	 * Id of the tapped row, copied into the result intent as RelationId.
	 */
	String tutionModeId;
	private TextView clear;
	private TextView back_arrow;
	private CityListAdapter adapter;

	private ArrayList<City> mCityList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		activity = this;
		setActionBarVisibility(false);
		setContentView(R.layout.activity_course_category);
		StatusBarUtils.setStatusBarColor(
				getResources().getColor(R.color.DarkPrimaryColorRed), this);
		back_arrow = (TextView) findViewById(R.id.back_arrow);
		clear = (TextView) findViewById(R.id.close);
		list = (ListView) findViewById(R.id.teacher_list);
		clear.setOnClickListener(this);
		back_arrow.setOnClickListener(this);
		((TextView) findViewById(R.id.textheaderTitle))
				.setText("Choose Relation");
		// The adapter is built from the static reference assigned at the start of onCreate.
		adapter = new CityListAdapter(activity);

		hitApiRequest(167);

		list.setDividerHeight(1);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, final View view,
					final int position, long id) {

				// Reads the row back through the list, so it returns the entry from whichever list
				// was handed to the adapter.
				City city = (City) list.getItemAtPosition(position);
				tutionModeId = city.getId();

				Intent intent = new Intent();
				intent.putExtra("RelationId", tutionModeId);
				intent.putExtra("RelationName", city.getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_arrow:
			// Back and close both finish without setting a result, so the caller sees a cancel.
			finish();
			break;

		case R.id.close:
			finish();
			break;

		}
	}

	private void hitApiRequest(int requestCode) {
		// Without a network connection only a message is shown, and nothing is queued.
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = "";
			switch (requestCode) {
			case 167:
				url = "https://api.tutorhub.example/2_6/list/getRelationsList";
				break;

			}

			// The dialog opened here is closed at the start of updateView for each response.
			showProgressDialog();
			ParamStringRequest request = ParamStringRequest.newPostRequest(url,
					new StringResponseListener(this, this, requestCode) {
					}, getParams(requestCode));
			((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(
					request, url);
		}

		else {
			MessageUtils.showMessage(this, getString(R.string.toast_error_network));
		}
	}

	@Override
	public void updateView(String response, boolean isSuccess, int requestCode) {
		try {
			removeProgressDialog();
			if (!isSuccess) {
				MessageUtils
						.showMessage(
								this,
								getString(R.string.some_error_occurred));
			} else {

				switch (requestCode) {
				case 167:
					CityListResponseModel model = new Gson().fromJson(response,
							CityListResponseModel.class);
					// When the status flag is false, nothing is bound and no message is shown, so
					// the list stays empty.
					if (model.isStatus()) {
						mCityList = model.getResult_data().getList();
						ArrayList<City> lst = new ArrayList<>();
						// When any extras are present, each entry is marked selected only if its
						// id equals TutionModeId, ignoring case, so a missing TutionModeId leaves
						// every entry unselected. Without extras, the list is bound as received.
						if (getIntent().getExtras() != null) {
							String relationId = getIntent().getStringExtra(
									"TutionModeId");
							for (int i = 0; i < mCityList.size(); i++) {
								City subjects = mCityList.get(i);
								if (relationId != null
										&& relationId
												.equalsIgnoreCase(subjects
														.getId())) {
									subjects.setSelected(true);
								} else {
									subjects.setSelected(false);
								}

								lst.add(subjects);
							}
							adapter.setData(lst);
						} else {
							adapter.setData(mCityList);
						}

						// The adapter is attached only after its data is set, so the first layout
						// already shows the marked selection.
						list.setAdapter(adapter);

						adapter.notifyDataSetChanged();

					}
					break;

				case 168:
					ProfileSaveResponseModel loginResponseModel = new Gson()
							.fromJson(response, ProfileSaveResponseModel.class);
					if (loginResponseModel.isStatus()) {

						setResult(RESULT_OK, new Intent());
						finish();

					} else {
						MessageUtils.showMessage(this, loginResponseModel
								.getMessage());
					}

					break;
				}
			}

		} catch (Exception e) {
			// Any exception, including a null model, which Gson returns for an empty response, is
			// logged and shown as an error.
			e.printStackTrace();
			MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
		}

	}

	private Map<String, String> getParams(int requestCode) {
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();

		// Adds result=json to the base parameters, and the list request sends nothing more.
		params.put("result", "json");
		switch (requestCode) {
		case 168:
			params.put("userId", UserPrefs.getUserId(this));
			params.put("class_type", tutionModeId);
			break;

		}
		return params;
	}

}
