/*
 * Lets a student choose one tuition locality and saves it to the server. The locality can come
 * from the device's current location, a point picked on the map screen, or a suggestion from the
 * places autocomplete. Each of these sources builds a map with "Lat", "Lng" and "Address" keys and
 * appends it to localiList, and addLocality then trims the list back to that single entry and
 * shows its address. The next button sends the locality through hitApiRequest; if the typed phone
 * differs from the account's number, an OTP is sent first and the number is saved with that OTP
 * before the address update. Replies arrive in updateView under the same request codes, and a
 * successful address update opens TutorBaseActivity and closes this screen.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.LocationUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.gps.services.GPSTracker;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.userdashboard.activities.GoogleMapActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.adapters.GooglePlacesAutocompleteAdapter;
import com.cyvivik.schooleraglobal.userdashboard.constants.DashbordConstants;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.AddressDetail;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.GooglePlacesResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.Locality;
import com.cyvivik.schooleraglobal.userdashboard.models.ProfileSaveResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and item-click listener, so a single onClick switch handles every
 * button and onItemClick handles autocomplete picks.
 */
public class AddLocalityForStudentActivity extends CyvivikBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private boolean isResidential;

	private LinearLayout linearLayout;
	private TextView city;
	private String cityId, localityId;

	/**
	 * Holds picked localities as maps keyed "Lat", "Lng" and "Address". addLocality keeps it to
	 * one entry, getArray serializes it, and validateDataStudent refuses to continue while it is
	 * empty.
	 */
	private ArrayList<HashMap<String, String>> localiList = new ArrayList<HashMap<String, String>>();
	private TextView cityName;
	private String adress, selectdaddress;
	private EditText edtAddress;
	/**
	 * Index of the locality currently shown, with -1 meaning nothing has been picked yet. For
	 * example, the first pick gives list [A], and count goes from -1 to 0 so A is shown. A second
	 * pick gives [A, B]; remove(0) leaves [B] and count ends at 0 again, so B is shown.
	 */
	private int count = -1;
	/**
	 * Stays true until the first setCurrentLocation call finds location off. That first call is
	 * the automatic one from onCreate, so it stays silent, and only later taps on the
	 * current-location icon show the enable-location dialog.
	 */
	private boolean isFirstTime = true;
	AutoCompleteTextView autoCompView;
	EditText edtPhone;
	private EditText medtPhone;
	private String selectedAddress, lat, lng;
	GooglePlacesAutocompleteAdapter adapter;
	/**
	 * True while the autocomplete has no adapter attached. The first text change attaches the
	 * adapter and clears the flag, and onItemClick detaches it and sets the flag again.
	 */
	boolean isToseadapter = true;
	/**
	 * Records which action asked for location permission, so the permission and activity results
	 * resume that same action once access is granted.
	 */
	private String locationMode;
	/**
	 * Decides whether a permanent denial shows the app-settings dialog. A plain denial sets it
	 * false, so the next permanent-denial result skips the dialog once and sets it back to true.
	 */
	private boolean mDNSClickFirst = true;
	/** constant for Location settings */
	private static final int ENABLE_GPS_SETTINGS = 1002;
	/**
	 * Request code for Latlng
	 */
	private static final int TAP_LAT_LNG_REQUEST = 1001;

	private String latitude, longitude;
	private String addressText;
	/**
	 * The number taken from the phone field on the last next-button press. The phone watcher
	 * compares against it, and getParams sends it.
	 */
	String phone;
	private EditText mEdtOtp;

	@Override
	public void onResume() {
		super.onResume();

		// Asks the base activity to show its floating menu every time the screen comes back to the
		// foreground.
		showFabMenu(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Removes every item, so this screen's options menu is empty.
		menu.clear();

		return true;
	}

	@Override protected DrawerConfig getConfig() { return new DrawerConfig(DRAWER_MODE.ONLINE, getResources().getColor(R.color.PrimaryColorRed), false, false, true, true); }

	/**
	 * Set to this instance in onCreate and used as the context for location helpers, permission
	 * calls, dialogs and the request queue.
	 */
	public static Activity activity;
	private TextView tutionMode;
	private int isOld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(R.layout.activity_add_locality_student);
		StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);

		AddressDetail addressDetail = getIntent().getParcelableExtra("Address");
		isResidential = getIntent().getBooleanExtra("isResidential", false);
		EditText edtAddress = (EditText) findViewById(R.id.edtAddress);

		this.edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtPhone = (EditText) findViewById(R.id.edtPhone);
		// Pre-fills the account's mobile number, so an unchanged field skips the OTP step and goes
		// straight to the address update.
		edtPhone.setText(UserSession.getInstance().getLoginResult().getPersonal().getMobile());
		mEdtOtp = (EditText) findViewById(R.id.edtOtp);
		setHeaderName("Tuition Locality");

		edtPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String mobiletext = edtPhone.getText().toString().toLowerCase(Locale.getDefault());

				// a changed number hides the OTP step again
				if (!(StringUtils.isBlank(phone))) {

					if (!phone.equalsIgnoreCase(mobiletext) ) {

						// Resetting the label and hiding the OTP row together means the next press
						// sees the row hidden, passes "false", and requests a new OTP for the new
						// number.
						btn_next.setText("NEXT");

						findViewById(R.id.ll_otp).setVisibility(View.GONE);

					}
				}

			}
		});
		
		cityName = (TextView) findViewById(R.id.textView4);
		ImageView imgMap = (ImageView) findViewById(R.id.imgmap);
		imgMap.setOnClickListener(this);

		ImageView imgCurrent = (ImageView) findViewById(R.id.imgcurrent);

		autoCompView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		// Created here but attached only when the user types, so programmatic text changes before
		// then do not query suggestions.
		adapter = new GooglePlacesAutocompleteAdapter(activity, R.layout.list_item_auto_suggest);

		autoCompView.setOnItemClickListener(this);
		autoCompView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText in addLocality also fires this watcher. After an item click the flag is
				// true again, so that call re-attaches the adapter.
				if (isToseadapter) {
					autoCompView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					isToseadapter = false;
				}
			}
		});

		imgCurrent.setOnClickListener(this);

		linearLayout = (LinearLayout) findViewById(R.id.layout_locality);

		btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		findViewById(R.id.back_arrow).setOnClickListener(this);

		// Tries to fill the locality from the current location as soon as the screen opens. Below
		// Marshmallow, location access is granted at install, so no runtime request is needed.
		locationMode = DashbordConstants.LOCATION_MODE_CURRENT;
		if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
			setCurrentLocation();
		} else {
			if (PermissionUtils.hasPermission(activity, PermissionUtils.LOCATION_PERMISSIONS[0])) {
				setCurrentLocation();

			} else {
				// Request code 1 is the only code onRequestPermissionsResult handles, and it then
				// resumes the action recorded in locationMode.
				PermissionUtils.requestPermissionWithRationale(activity, 1, PermissionUtils.LOCATION_PERMISSIONS,
						PermissionUtils.LOCATION_PERMISSIONS[0], "This lets TutorApp access your Location.", "You denied permission,unable to get location.");
			}
		}
		FontUtils.applyFont(activity, getWindow().getDecorView().getRootView());
		FontUtils.applyFont(this, findViewById(R.id.txv_heading));
	}

	TextView btn_next;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_arrow:
			finish();
			break;
		case R.id.imgcurrent:
			locationMode = DashbordConstants.LOCATION_MODE_CURRENT;
			if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
				setCurrentLocation();
			} else {
				if (PermissionUtils.hasPermission(activity, PermissionUtils.LOCATION_PERMISSIONS[0])) {
					setCurrentLocation();

				} else {
					PermissionUtils.requestPermissionWithRationale(activity, 1, PermissionUtils.LOCATION_PERMISSIONS,
							PermissionUtils.LOCATION_PERMISSIONS[0], "This lets TutorApp access your Location.", "You denied permission,unable to get location.");
				}
			}
			break;
		case R.id.imgmap:
			locationMode = DashbordConstants.LOCATION_MODE_GOOGLE_MAP;
			if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
				startGoogleMapActivity();
			} else {
				if (PermissionUtils.hasPermission(activity, PermissionUtils.LOCATION_PERMISSIONS[0])) {
					startGoogleMapActivity();

				} else {
					PermissionUtils.requestPermissionWithRationale(activity, 1, PermissionUtils.LOCATION_PERMISSIONS,
							PermissionUtils.LOCATION_PERMISSIONS[0], "This lets TutorApp access your Location.", "You denied permission,unable to get location.");
				}
			}
			break;
		case R.id.btn_next:

			// A hidden OTP row means no OTP has been requested for this number yet; a visible row
			// means the typed OTP should be submitted.
			if (findViewById(R.id.ll_otp).getVisibility() == View.GONE) {
				validateDataStudent("false");
			} else {
				validateDataStudent("true");
			}

			break;
		default:
			break;
		}
	}

	private void startGoogleMapActivity() {
		// The map screen is opened only while location can be read; otherwise the user is offered
		// the location settings. Its result comes back under TAP_LAT_LNG_REQUEST.
		GPSTracker gps = new GPSTracker(activity);
		// check if GPS enabled
		if (gps.canGetLocation()) {
			startActivityForResult(new Intent(activity, GoogleMapActivity.class), TAP_LAT_LNG_REQUEST);
		} else {
			showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.");
		}
	}

	private void validateDataStudent(String tag) {

		// The tag records whether the OTP row was visible. A number other than the one on the
		// account is verified first: 139 sends an OTP and shows its row, then 138 saves the number
		// with the typed OTP and goes on to 141, the address update.
		if(localiList.size()<1){
			
			MessageUtils.showMessage(this, "Please select address");
		}
		
		else {
			// Stored in the field so the phone watcher and getParams see the same value that was
			// checked here.
			phone = edtPhone.getText().toString().trim();
			String savedPhone = UserSession.getInstance().getLoginResult().getPersonal().getMobile();
			if (tag.equals("true")) {
				hitApiRequest(138);
			} else if (!phone.equals(savedPhone == null ? "" : savedPhone)) {
				hitApiRequest(139);
			} else {
				hitApiRequest(141);
			}
		}

	}

	/**
	 * Sends one of the three account requests as a POST. Without a network only a message is shown
	 * and nothing is sent. An unknown code leaves the URL empty.
	 */
	private void hitApiRequest(int requestCode) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			MessageUtils.showMessage(this, getString(R.string.toast_error_network));
			return;
		}

		String url = "";
		switch (requestCode) {


		case 141:
			url = "https://api.tutorapp.example/2_6/registration/updateUserAddress";
			break;

		case 139:

			url = "https://api.tutorapp.example/2_6/Registration/sendOtpForUser";
			break;
		case 138:

			url = "https://api.tutorapp.example/2_6/registration/updateUserDetails";

			break;

		default:
			break;
		}

		// The progress dialog opened here is closed in updateView when the reply for this request
		// arrives.
		showProgressDialog();

		// The listener carries requestCode, and updateView uses it to tell the replies apart.
		ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(this, this, requestCode) {
		}, getParams(requestCode));
		((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
	}

	/**
	 * Adds per-request fields on top of the base parameters: the user, phone and is_old for the
	 * OTP send (139); the user, token, mobile and typed OTP for the number update (138); and the
	 * user, type, token and locality JSON for the address update (141). Any other code, such as
	 * 142, gets only the base parameters.
	 */
	private Map<String, String> getParams(int requestCode) {
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();

		if (requestCode == 139) {
			params.put("userId", UserPrefs.getUserId(this));
			params.put("phone_number", phone);
			params.put("is_old", ""+isOld);
		} 
		else if (requestCode == 138) {
			params.put("userId", UserPrefs.getUserId(this));
			params.put("token", UserPrefs.getToken(this));

			params.put("mobile", phone);
			params.put("otp", "" + mEdtOtp.getText().toString());
		}

		else if (requestCode == 141) {
			params.put("userId", UserPrefs.getUserId(activity));
			params.put("userType", "student");
			params.put("token", UserPrefs.getToken(this));

			try {
				// If building the JSON throws, the exception is only printed and the request goes
				// out without "jsonResult".
				params.put("jsonResult", getJsonParam());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;

	}

	/**
	 * Builds a body shaped like
	 * {"localities":[{"address":..,"lat":..,"lng":..,"isResidential":"1"}]}, with one element per
	 * entry in localiList.
	 */
	private String getJsonParam() throws JSONException {
		JSONObject obj_Main = new JSONObject();

		JSONArray obj = getArray();

		obj_Main.put("localities", obj);

		return obj_Main.toString();
	}

	private JSONArray getArray() {
		JSONArray json_msg = new JSONArray();

		int len = localiList.size();
		HashMap<String, String> hmList;
		try {
			for (int i = 0; i < len; i++) {

				hmList = localiList.get(i);

				JSONObject obj = new JSONObject();

				obj.put("address", hmList.get("Address"));

				
				obj.put("lat", hmList.get("Lat"));
				obj.put("lng", hmList.get("Lng"));
				// Every entry is sent with isResidential set to "1".
				obj.put("isResidential", "1");
				json_msg.put(obj);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_msg;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 140:
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("isGps").equalsIgnoreCase("false")) {
					if (data.getStringExtra("CombAddress") != null) {
						city.setText(data.getStringExtra("CombAddress"));
						cityId = data.getStringExtra("CityId");
						localityId = data.getStringExtra("LocalityId");
						adress = data.getStringExtra("CombAddress");
					}
				} else {
					findViewById(R.id.txvHeading).setVisibility(View.GONE);
					edtAddress.setText(data.getStringExtra("Address"));
					adress = data.getStringExtra("Address");
					latitude = data.getStringExtra("latitude");
					longitude = data.getStringExtra("longitude");
				}
			}
			break;
		// The map screen returns a LatLng inside a bundle. It is turned into an address and stored
		// the same way as a current-location result.
		case TAP_LAT_LNG_REQUEST:
			if (resultCode == RESULT_OK) {
				Bundle args = data.getParcelableExtra("bundle");
				LatLng target = (LatLng) args.getParcelable("LatLngData");
				Log.i("Lat: " + target.latitude, "Lng: " + target.longitude);
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("Lat", "" + target.latitude);
				hm.put("Lng", "" + target.longitude);
				String add = LocationUtils.getAddressFromLatLng(target, activity);
				// An address equal to the text "Current Loaction" is treated as a failed lookup,
				// so nothing is added and the previous locality stays shown.
				if (add.equalsIgnoreCase("Current Loaction")) {
					MessageUtils.showMessage(activity, "Request could not be processed. Please try again.");
				} else {
					hm.put("Address", add);
					localiList.add(hm);
					addLocality(false);
				}
			}
			break;
		// Returning with this code checks the permission again and, if it is granted, resumes the
		// action recorded in locationMode.
		case 313:
			if (PermissionUtils.hasPermission(AddLocalityForStudentActivity.this, PermissionUtils.LOCATION_PERMISSIONS[0])) {
				if (locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {

					setCurrentLocation();

				} else if (locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
					startGoogleMapActivity();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the city name with each locality's area name, separated by spaces. For example, city
	 * "Pune" with areas "Baner" and "Aundh" gives "Pune Baner Aundh"; a null list gives only the
	 * city name.
	 */
	private String getCombineAddress(AddressDetail addressDetail) {
		String mArea = addressDetail.getCity_name();

		ArrayList<Locality> alList = addressDetail.getLocation();
		if (alList != null) {
			for (int i = 0; i < alList.size(); i++) {
				mArea += " " + alList.get(i).getArea_name();
			}
		}

		return mArea;

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Receives server replies by request code. Any exception that escapes a case is caught by the
	 * outer try and only printed.
	 */
	@Override
	public void updateView(String response, boolean isSuccess, int requestCode) {
		try {

			removeProgressDialog();

			switch (requestCode) {
			case 138:

				if (!isSuccess) {
					removeProgressDialog();
					MessageUtils.showMessage(this, response);
					return;
				}
				try {
					Gson gson = new Gson();
					// This reply is parsed only for its status and message. On success the chain
					// continues with 141, so the address is saved after the new number.
					CityListResponseModel mCityList = gson.fromJson(response, CityListResponseModel.class);
					if (!mCityList.isStatus()) {
						removeProgressDialog();
						MessageUtils.showMessage(this, mCityList.getMessage());
						return;
					}

					removeProgressDialog();
					MessageUtils.showMessage(this, mCityList.getMessage());
					
					hitApiRequest(141);

					break;

				} catch (Exception e) {
					removeProgressDialog();
					Log.i("Exception------->", e.toString());
					MessageUtils.showMessage(this, getString(R.string.common_error_response));

				}

				break;

			case 139:

				if (!isSuccess) {
					removeProgressDialog();
					MessageUtils.showMessage(this, response);
					return;
				}
				try {
					Gson gson = new Gson();
					CityListResponseModel mCityList = gson.fromJson(response, CityListResponseModel.class);
					if (!mCityList.isStatus()) {
						removeProgressDialog();
						MessageUtils.showMessage(this, mCityList.getMessage());
						return;
					}

					removeProgressDialog();
					MessageUtils.showMessage(this, mCityList.getMessage());
					// Showing the OTP row and switching to SUBMIT makes the next press pass
					// "true", which sends the typed OTP under 138.
					findViewById(R.id.ll_otp).setVisibility(View.VISIBLE);
					btn_next.setText("SUBMIT");
					break;

				} catch (Exception e) {
					removeProgressDialog();
					MessageUtils.showMessage(this, getString(R.string.common_error_response));

				}

				break;

			case 141:

				removeProgressDialog();

				Gson gson = new Gson();

				ProfileSaveResponseModel res = gson.fromJson(response, ProfileSaveResponseModel.class);

				// On a failed status the server message is shown and the user stays on this screen
				// to retry.
				if (!res.isStatus()) {
					MessageUtils.showMessage(this, res.getMessage());
					break;
				}

				removeProgressDialog();

				
				UserSession.getInstance().getLoginResult().set_is_benefit_visited("3");
				String ss = "";
				if (getIntent().getStringExtra("CallFromMainActivity") != null && getIntent().getStringExtra("CallFromMainActivity").equalsIgnoreCase("true")) {
					ss = getIntent().getStringExtra("CallFromMainActivity");

				} else
				{
					ss = "true";

				}
				
				// Both branches set RESULT_OK, so the result does not depend on the
				// CallFromMainActivity extra.
				if(ss.equalsIgnoreCase("true"))
				{
					setResult(Activity.RESULT_OK);
					

				}
				else
				{
					setResult(Activity.RESULT_OK);
				}

				Intent mIntent = new Intent(this, TutorBaseActivity.class);

				DialogUtils.fetchRecommendations(this);
				// Passes this activity's intent data on to the next screen before this one
				// finishes.
				mIntent.setData(getIntent().getData());

				startActivity(mIntent);
				finish();

				break;

			case 142:
				try {
					Gson gson1 = new Gson();
					GooglePlacesResponseModel googlePlaceResponse = gson1.fromJson(response, GooglePlacesResponseModel.class);
					// Coordinates are read from the place-details reply and paired with the text
					// saved in onItemClick. Any parse failure is swallowed, so nothing is added
					// and no message is shown.
					lat = googlePlaceResponse.getResult().getGeometry().getLocation().getLat();
					lng = googlePlaceResponse.getResult().getGeometry().getLocation().getLng();
					Log.e("Lat.........", lat);
					Log.e("Lng.........", lng);
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("Lat", lat);
					hm.put("Lng", lng);
					hm.put("Address", selectedAddress);
					localiList.add(hm);
					addLocality(false);

				} catch (Exception e) {
				}
				break;

		
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Saves the suggestion text, because the place-details reply carries only coordinates, and
		// the reference used to look them up.
		selectedAddress = (String) adapterView.getItemAtPosition(position);
		String reference = adapter.getReference(position);
		Log.e("Reference===", reference);
		// Detaching the adapter and raising the flag lets the next text change re-attach it.
		autoCompView.setAdapter(null);
		isToseadapter = true;
		hitPlaceDetailApi(142, reference);
	}

	/**
	 * Posts the place-details request through the same queue and listener as hitApiRequest, so the
	 * reply also arrives in updateView, under 142.
	 */
	private void hitPlaceDetailApi(int requestCode, String reference) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
			return;
		}

		String url = "";
		switch (requestCode) {

		case 142:
			url = placedetailUrl(reference);
			break;
		default:
			break;
		}

		showProgressDialog();
		ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(activity, this, requestCode) {
		}, getParams(requestCode));
		((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);

	}

	// keeps only the latest picked locality and shows it in the search field
	void addLocality(boolean fristTime) {
		// Runs right after a new map has been appended. It removes the previously shown entry and
		// steps count back, so count ends pointing at the new entry.
		if (count >= 0) {
			localiList.remove(count);
			count--;
		}
		count = count + 1;
		HashMap<String, String> hm1 = localiList.get(count);
		autoCompView.setText(hm1.get("Address"));
		// Detaching, notifying and re-attaching the adapter refreshes suggestions for the new
		// text.
		autoCompView.setAdapter(null);
		adapter.notifyDataSetChanged();
		autoCompView.setAdapter(adapter);
	}

	/**
	 * The method will return the complete url to place_detail service
	 */
	public String placedetailUrl(String reference) {
		// The place reference from the autocomplete adapter is appended as a query parameter to
		// the place-details address.
		String refer = "&reference=" + reference;
		return "https://maps.googleapis.com/maps/api/place/details/json?key=YOUR_API_KEY" + refer;
	}

	/**
	 * Reads one location fix and stores its geocoded address as the locality. A null fix only
	 * shows a message. When location is off, the settings dialog is shown on every call except the
	 * first.
	 */
	private void setCurrentLocation() {
		GPSTracker gps = new GPSTracker(activity);
		// check if GPS enabled
		if (gps.canGetLocation()) {
			Location loc = gps.getLocation();
			if (loc != null) {
				LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("Lat", "" + latLng.latitude);
				hm.put("Lng", "" + latLng.longitude);
				String add = LocationUtils.getAddressFromLatLng(latLng, activity);
				if (add.equalsIgnoreCase("Current Loaction")) {
					MessageUtils.showMessage(activity, "Request could not be processed. Please try again.");
				} else {
					hm.put("Address", add);
					localiList.add(hm);
					addLocality(true);
				}

			} else {
				MessageUtils.showMessage(activity, "GPS is getting enabled");
			}
		} else {
			if (!isFirstTime) {
				showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.");
			}
			isFirstTime = false;
		}
	}

	/**
	 * The method that takes this value does not branch on it.
	 */
	enum DialogSource
	{
		REQUESTCALLBACK;
	}

	/**
	 * Any button tap opens the system location settings. onActivityResult has no case for
	 * ENABLE_GPS_SETTINGS, so returning from settings does not rerun the lookup on its own.
	 */
	private void showConfirmationDialof(DialogSource dialogFrom, final String message) {
		try {
			RequestCallBack endDlg = new RequestCallBack();

			endDlg.setMyMessage(message);
			endDlg.setListener(new ButtonTapListener() {
				@Override
				public void onButtonTap(String strBtnName, String strSelectedItem) {
					try {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, ENABLE_GPS_SETTINGS);
					} catch (Exception e) {
					}
				}
			});

			endDlg.show(getSupportFragmentManager(), "TAG_EXIT_DIALOG");

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Only request code 1 is handled. On a grant, the action recorded in locationMode is resumed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				if (locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {

					setCurrentLocation();

				} else if (locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
					startGoogleMapActivity();
				}

			} else {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

					// When the rationale should not be shown after a denial, only the app settings
					// can grant access, so the dialog offers a shortcut there.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
						// user also checked "never ask again": point to the app settings
						if(mDNSClickFirst) {
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setMessage("This lets TutorApp access your Location.\nTo enable this, click App Settings below and activate permission under the Permissions menu.").setCancelable(true).setTitle(getResources().getString(R.string.permision_heading)).setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									PermissionUtils.openAppSettings(activity);
								}
							});
							builder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							builder.create().show();
						} else {
							// Skips the dialog this time and re-arms it for the next permanent
							// denial.
							mDNSClickFirst = true;
						}

					} else {
						// user did not check "never ask again"
						mDNSClickFirst = false;
						MessageUtils.showMessage(activity, "You denied permission,unable to get location.");
					}
				}
			}
			return;
		}
		}
	}
}
