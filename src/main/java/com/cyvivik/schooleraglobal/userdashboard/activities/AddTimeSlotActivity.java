/*
 * Lets a tutor pick either time slots or, when the isThisLangPref extra is true, languages from a
 * list loaded from the server, and posts the chosen ids back. onCreate reads the extras and sends
 * one of two list requests. updateView parses the list, marks entries that match already-saved
 * preferred ids as not clickable, binds them to ChooseLocalityAdapter and resizes the ListView.
 * Row taps toggle a per-position status in the adapter. SAVE & CONTINUE collects the selected
 * positions and posts them, and a successful save returns RESULT_OK and closes. The islangPref
 * flag picks both the request codes and the parameter name that is sent.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.adapters.ChooseLocalityAdapter;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel.City;
import com.cyvivik.schooleraglobal.userdashboard.models.ProfileSaveResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.TimeSLot;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddTimeSlotActivity extends CyvivikBaseActivity implements
		OnClickListener {
	/**
	 * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
	 * when it still refers to the instance being destroyed.
	 */
	public static Activity activity;
	private ListView list;
	ChooseLocalityAdapter adapter;
	/**
	 * Set from the isThisLangPref extra, and false when there are no extras. It selects request
	 * codes 165 and 166 instead of 137 and 142.
	 */
	private boolean islangPref;

	private Button done;

	private TextView back_arrow;

	/**
	 * The last list parsed in updateView. getParams maps selected adapter positions back to ids
	 * through it, so it must be loaded before a save request is built.
	 */
	private ArrayList<City> mLocalityList;

	/**
	 * Slots already saved, taken from the TimeSlotList extra, and it may stay null. Their
	 * preferred ids mark the matching list entries as not clickable.
	 */
	private ArrayList<TimeSLot> mTimeslotList;

	/**
	 * Adapter positions held as strings. It is replaced by adapter.getSelected() on each save
	 * click.
	 */
	private ArrayList<String> selected_ids = new ArrayList<>();

	private String cityId;

	@Override
	protected DrawerConfig getConfig() {
		// Builds tutor-mode drawer settings with the secondary text color, the red primary as the
		// current color, and the navigation icon shown.
		DrawerConfig config = new DrawerConfig(DRAWER_MODE.TUTOR, getResources().getColor(
				R.color.tutor_text_secondary), false, false, true, true);
		config.setCurrentColor(getResources().getColor(
				R.color.PrimaryColorRed));
		config.showNavIcon = true;
		return config;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Assigned before the adapter is built further down, and the adapter receives this static
		// reference.
		activity = this;
		StatusBarUtils.setStatusBarColor(
				getResources().getColor(R.color.DarkPrimaryColorRed), this);
		cityId = getIntent().getStringExtra("city_id");
		setContentView(R.layout.activity_add_time_slot);
		done = (Button) findViewById(R.id.done);
		done.setText("SAVE & CONTINUE");
		setActionBarVisibility(false);
		back_arrow = (TextView) findViewById(R.id.back_arrow);
		list = (ListView) findViewById(R.id.teacher_list);
		back_arrow.setOnClickListener(this);
		done.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mTimeslotList = extras.getParcelableArrayList("TimeSlotList");
			islangPref = extras.getBoolean("isThisLangPref", false);
		}

		// Only language mode changes the heading text. The request code chosen here decides which
		// list is loaded and later how updateView parses it.
		if (islangPref) {
			((TextView) findViewById(R.id.txvHeading))
					.setText("Language Preference");
			hitApiRequest(165);
		} else {
			hitApiRequest(137);

		}

		adapter = new ChooseLocalityAdapter(activity);

		list.setDividerHeight(1);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, final View view,
					final int position, long id) {

				// Toggles the row: a selected row is cleared and an unselected one is checked. The
				// checkbox image is set on the tapped view at once, while the adapter status is
				// what getSelected reads at save time.
				if (adapter.getStatus(position)) {
					((ImageView) view.findViewById(R.id.checkBox1))
							.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);

					view.setBackgroundColor(Color.WHITE);
					adapter.RefreshStatus(position, false);
					adapter.notifyDataSetChanged();
				} else {
					((ImageView) view.findViewById(R.id.checkBox1))
							.setImageResource(R.drawable.check_box);
					view.setBackgroundColor(Color.WHITE);
					adapter.RefreshStatus(position, true);
					adapter.notifyDataSetChanged();
				}

			}
		});

		FontUtils.applyFont(this, getWindow().getDecorView().getRootView());
		FontUtils.applyFont(this, done);
		FontUtils.applyFont(this, findViewById(R.id.txvHeading));
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	// Sizes the list to the summed height of all its rows
	private void setListviewHeight() {
		ListAdapter listAdapter = adapter;
		int totalHeight = 0;
		View listItem = null;
		// Rows are measured at the list's current width in unspecified mode, so each row reports
		// its natural height.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
		for (int size = listAdapter.getCount(), i = 0; i < size; i++) {
			// The previous row view is passed back in as convertView, so a single row view is
			// reused for every measurement.
			listItem = listAdapter.getView(i, listItem, list);
			if (i == 0) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Adds one divider between each pair of rows. For example, three rows of 48 px with a
		// divider height of 1 give 144 + 2 = 146 px.
		params.height = totalHeight
				+ (list.getDividerHeight() * (listAdapter.getCount() - 1));
		list.setLayoutParams(params);
		list.requestLayout();

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_arrow:
			finish();
			break;

		case R.id.done:
			// The selection is read only at save time. A null or empty result shows a prompt and
			// sends nothing.
			selected_ids = adapter.getSelected();
			if (islangPref) {
				if (selected_ids != null && selected_ids.size() > 0) {
					hitApiRequest(166);
				} else {
					MessageUtils.showMessage(this, "Please select atleast one language");
				}

			} else {
				if (selected_ids != null && selected_ids.size() > 0) {

					hitApiRequest(142);
				} else {
					MessageUtils.showMessage(this, "Please select atleast one time slot");
				}

			}

			break;
		}

	}

	private void hitApiRequest(int requestCode) {
		// Without a network connection only a message is shown: no progress dialog opens and
		// nothing is queued.
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = "";
			switch (requestCode) {
			case 142:
				url = "https://api.tutorhub.example/2_6/Registration/AddTimeSlots";
				break;

			case 137:
				url = "https://api.tutorhub.example/2_6/list/getTimePreferences";
				break;

			case 165:
				url = "https://api.tutorhub.example/2_6/List/getLanguagePreferences";
				break;
			case 166:
				url = "https://api.tutorhub.example/2_6/Users/updateLanguagePreference";
				break;

			}

			// The dialog opened here is closed at the start of updateView for every response,
			// whether it succeeded or failed.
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
				MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
			} else {

				switch (requestCode) {
				// Codes 137 and 165 fall through to the same parsing, because both lists arrive in
				// the CityListResponseModel shape.
				case 137:

				case 165:
					CityListResponseModel model = new Gson()
							.fromJson(response, CityListResponseModel.class);
					if (model.isStatus()) {
						mLocalityList = model.getResult_data().getList();
						ArrayList<City> lst = new ArrayList<>();
						if (mTimeslotList != null && mTimeslotList.size() > 0) {

							// For each list entry, the inner loop stops at the first saved slot
							// whose preferred id equals the entry's id, ignoring case, and marks
							// the entry not clickable. An entry with no match ends up marked
							// clickable.
							for (int i = 0; i < mLocalityList.size(); i++) {
								City city = mLocalityList.get(i);

								for (int j = 0; j < mTimeslotList.size(); j++) {
									String id = mTimeslotList.get(j)
											.getPreferred_id();
									if (id != null
											&& id.equalsIgnoreCase(city.getId())) {
										city.setNotClickable(true);
										break;
									}

									city.setNotClickable(false);
								}

								lst.add(city);
							}

							adapter.setData(lst);
						} else {
							adapter.setData(mLocalityList);
						}

						list.setAdapter(adapter);
						adapter.notifyDataSetChanged();

						// Runs after the adapter is attached, so the list grows tall enough to
						// show every row at once.
						setListviewHeight();
					}
					adapter.setData(mLocalityList);
					adapter.notifyDataSetChanged();
					break;


					case 166:
					case 142:
					// Both save codes share one response shape. On success the server message is
					// shown and RESULT_OK is returned to the caller; otherwise only the message is
					// shown.
					ProfileSaveResponseModel modelTimeSlots = new Gson().fromJson(response,
							ProfileSaveResponseModel.class);
					if(modelTimeSlots.isStatus()) {
						MessageUtils.showMessage(this, modelTimeSlots.getMessage());

						setResult(RESULT_OK, new Intent());
						finish();
					}else {
						MessageUtils.showMessage(this, modelTimeSlots.getMessage());
					}
					break;
				}
			}

		} catch (Exception e) {
			// A parse failure, or a null model that Gson returns for an empty body, lands here and
			// shows the generic error.
			e.printStackTrace();
			MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
		}

	}

	private Map<String, String> getParams(int requestCode) {
		// Starts from the base parameters and adds result=json to every request.
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();

		params.put("result", "json");
		switch (requestCode) {
		case 133:
			params.put("city_id", cityId);
			break;

		case 142:
		case 166:

			params.put("userId", UserPrefs.getUserId(this));
			params.put("token", UserPrefs.getToken(this));
			String selectedIDs = "";
			// Each selected position string is parsed into an index into mLocalityList and
			// replaced by that entry's id, with the ids separated by commas. For example,
			// positions "0" and "2" over ids 5, 7 and 9 give "5,9". A position that fails to parse
			// or index is logged and skipped.
			for (int i = 0; i < selected_ids.size(); i++) {
				try {
					if (i == selected_ids.size() - 1) {
						selectedIDs = selectedIDs
								+ mLocalityList.get(Integer.parseInt(selected_ids.get(i)))
								.getId();
					} else {
						selectedIDs = selectedIDs
								+ mLocalityList.get(Integer.parseInt(selected_ids.get(i)))
								.getId() + ",";
					}

				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				} catch (Exception e) {
					Log.e("Error", e.getMessage());
				}
			}

			// The key is added only when at least one id was resolved. Code 166 sends the ids as
			// langId and code 142 sends them as slot.
			if (selectedIDs.length() > 0) {
				if(requestCode == 166) {
					params.put("langId", selectedIDs);
				}else {
					params.put("slot", selectedIDs);

				}
			}
			break;

		default:
			break;
		}

		// The session token is left out of the logged copy
		HashMap<String, String> loggedParams = new HashMap<>(params);
		loggedParams.remove("token");
		Log.i("Request ---- " + requestCode, loggedParams.toString());
		return params;
	}

}
