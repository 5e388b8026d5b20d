/*
 * Shows a list of hourly fees fetched from the server for the stream and program passed in, and
 * returns the tapped fee to the caller. onCreate reads the intent extras, builds RateListAdamter
 * and sends a single list request. updateView parses the reply into mCityList and binds it to the
 * list. Tapping a row finishes with RESULT_OK, adding the fee under Rate only when
 * isFromRegistration is true.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.schooleraglobal.userdashboard.adapters.RateListAdamter;
import com.cyvivik.schooleraglobal.userdashboard.models.RatelistResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.RatelistResponseModel.Rate;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseCourseRateActivity extends CyvivikBaseActivity implements
		OnClickListener {
	private ListView list;

	private TextView clear;
	private TextView back_arrow;

	private RateListAdamter adapter;
	private String categoryId;
	private String programId;
	private String subjectId;
	private String rate;
	private String categoryplusgrade;
	/**
	 * Rates from the last successful list response. Row taps index into it by position, so it is
	 * null until the list has loaded.
	 */
	ArrayList<Rate> mCityList;

	private Activity actvity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		actvity = this;

		setContentView(R.layout.activity_course_category);
		StatusBarUtils.setStatusBarColor(
				getResources().getColor(R.color.DarkPrimaryColorRed), this);

		// CategoryId and ProramId are the values sent as stream_id and program_id in the rate
		// request.
		categoryId = getIntent().getStringExtra("CategoryId");
		programId = getIntent().getStringExtra("ProramId");
		subjectId = getIntent().getStringExtra("SubjectId");
		rate = getIntent().getStringExtra("Rate");
		categoryplusgrade = getIntent().getStringExtra(
				"CategoryGrade");


		setActionBarVisibility(false);
		back_arrow = (TextView) findViewById(R.id.back_arrow);
		clear = (TextView) findViewById(R.id.close);
		((TextView) findViewById(R.id.textheaderTitle))
				.setText("Hourly Fee");
		list = (ListView) findViewById(R.id.teacher_list);
		clear.setOnClickListener(this);
		back_arrow.setOnClickListener(this);
		adapter = new RateListAdamter(actvity);

		hitApiRequest(143);

		list.setDividerHeight(1);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, final View view,
					final int position, long id) {
				Rate data = mCityList.get(position);
				Intent intent = new Intent();
				// Callers that are not from registration still get RESULT_OK, but without a Rate
				// extra.
				if (getIntent().getBooleanExtra(
						"isFromRegistration", false)) {
					intent.putExtra("Rate", data.getHourly_rate());
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child screen started with request code 140 returns RESULT_OK, this screen also
		// returns RESULT_OK and closes. Any other result leaves it open.
		switch (requestCode) {
			case 140:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK, new Intent());
					finish();
				}
				break;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.back_arrow:
				// Back reports RESULT_CANCELED explicitly. Close finishes without setting a
				// result, which Android also delivers to the caller as canceled.
				setResult(RESULT_CANCELED, new Intent());
				finish();
				break;

			case R.id.close:
				finish();
				break;

		}

	}

	private void hitApiRequest(int requestCode) {
		// Without a network connection only a message is shown, and no dialog or request is
		// started.
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = "";
			switch (requestCode) {
				case 143:
					url = "https://api.tutorhub.example/2_6/list/getHourlyRate";
					break;

			}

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
					case 143:
						RatelistResponseModel model = new Gson().fromJson(response,
								RatelistResponseModel.class);
						// The list is bound only when the status flag is true. Otherwise the
						// adapter gets whatever mCityList already holds.
						if (model.isStatus()) {
							mCityList = model.getResult_data().getList();
							adapter.setData(mCityList);
							list.setAdapter(adapter);

							adapter.notifyDataSetChanged();

						}
						adapter.setData(mCityList);
						adapter.notifyDataSetChanged();
						break;

				}
			}

		} catch (Exception e) {
			// Exceptions here are only printed. Unlike a failed response, they show no message to
			// the user.
			e.printStackTrace();
		}

	}

	private Map<String, String> getParams(int requestCode) {
		// Every request gets result=json plus stream_id and program_id, whatever the request code.
		Map<String, String> params = getBaseParams();
		((HashMap<String, String>) params).put("result", "json");

		((HashMap<String, String>) params).put(
				"stream_id", categoryId);
		((HashMap<String, String>) params).put(
				"program_id", programId);
		Log.i("Request ---- " + requestCode, params.toString());
		return params;
	}

}
