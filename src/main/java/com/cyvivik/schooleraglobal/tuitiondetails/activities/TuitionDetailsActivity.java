/*
 * Collects tuition criteria and posts them to the server: up to three teaching localities, a
 * gender, and medium, group and time preferences. When the view is created it fetches the
 * preference options (request 1). It keeps the raw response to hand to the
 * TuitionDataDisplayFragrament screens, whose selections come back through the SaveTuitionState
 * singleton and are shown again in onStart. Localities come from place autocomplete (resolved to
 * coordinates by request 142), the device location or a map picker; each is appended to localiList
 * and rendered by addLocality, which may hold it aside and ask to replace a nearby row. Saving
 * turns the selected flags into key lists in getParamsId, checks them in isDataValid and sends
 * request 2, after which the host moves on to DocsUploadFragment.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.LocationUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.gps.services.GPSTracker;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.tuitiondetails.fragments.TuitionDataDisplayFragrament;
import com.cyvivik.schooleraglobal.tuitiondetails.models.TuitionDataDisplayModel;
import com.cyvivik.schooleraglobal.tuitiondetails.utilities.DeatailsTypeEnum.DeatailsType;
import com.cyvivik.schooleraglobal.tuitiondetails.utilities.SaveTuitionState;
import com.cyvivik.schooleraglobal.userdashboard.activities.GoogleMapActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.adapters.GooglePlacesAutocompleteAdapter;
import com.cyvivik.schooleraglobal.userdashboard.constants.DashbordConstants;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.GooglePlacesResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Suppresses the lint warning raised by inflating the locality rows with a null parent in
 * addLocality and addLocalityAtIndex.
 */
@SuppressLint("InflateParams")
public class TuitionDetailsActivity extends BaseFragment implements OnClickListener, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "TuitionDetailsActivity";
    /**
     * Request code for the map picker started in startGoogleMapActivity; onActivityResult matches
     * it to read the picked coordinates.
     */
    private static final int TAP_LAT_LNG_REQUEST = 1001;
    /**
     * Request code used when the location settings screen is opened from the confirmation dialog;
     * onActivityResult has no case for it.
     */
    private static final int ENABLE_GPS_SETTINGS = 1002;
    /**
     * Host activity, cast in onCreateView and used for progress dialogs, messages, inflating rows
     * and reaching the request queue.
     */
    CyvivikBaseActivity activity;

    private TextView cityName, tutionMode, langPref, timePref, txvMale, txvFemale;
    /**
     * Scratch buffer reused by getParamsId to drop the trailing comma from each id list.
     */
    private StringBuffer buffer;
    LinearLayout linearLayout;
    private RelativeLayout medium_area, group_area, time_area;
    private AutoCompleteTextView autoCompView;
    public String locationMode;
    /**
     * Index of the last locality row shown, so -1 means none and 2 means the limit of three is
     * reached; every add path compares it with 2 before accepting another locality.
     */
    int count = -1;
    /**
     * Raw preferences response from request 1, handed unchanged to the medium, group and time
     * selection screens.
     */
    String responseData;
    /**
     * selectedAddress keeps the autocomplete text until the place details response supplies
     * coordinates for it.
     */
    String selectedAddress, lat, lng;
    CityListResponseModel responseModel;

    /**
     * Locality entries keyed "Lat", "Lng" and "Address"; positions 0..count match the rows in
     * linearLayout, and a newly added entry sits at the end until addLocality renders it or holds
     * it aside.
     */
    ArrayList<HashMap<String, String>> localiList = new ArrayList<>();
    private LinearLayout male, female;
    private Button save_con;
    TuitionDataDisplayModel dataDisplayModel;
    private GooglePlacesAutocompleteAdapter adapter;
    /**
     * Whether the entry held for replacement came from the device location, so that its
     * re-rendered row gets the check mark.
     */
    boolean isCurrentLocation = false;
    /**
     * Newest entry taken off localiList while the replace dialog is open; the type 2 dialog action
     * appends it back.
     */
    HashMap<String, String> pendingLocality;

    /**
     * Only value passed as the source to showConfirmationDialof.
     */
    enum DialogSource {

        REQUESTCALLBACK
    }

    /**
     * Enabling the options menu makes the fragment receive onCreateOptionsMenu, where the menu is
     * cleared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the base call removes every item already in the menu, so this screen
        // shows no menu items.
        menu.clear();
    }

    /**
     * Paints the host action bar with the tutor_text_secondary colour resource.
     */
    public void setActionBarColor(int color) {
        mActivity.getSupportActionBar().setBackgroundDrawable
                (new ColorDrawable(mActivity.getResources().getColor(R.color.tutor_text_secondary)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CyvivikBaseActivity) getActivity();
        View rootView = inflater.inflate(
                R.layout.tuition_details_layout, container, false);
        setActionBarColor(mActivity.getResources().getColor(R.color.tutor_text_secondary));
        mActivity.setBackButtonVisiblity(false);
        mActivity.setHeaderName("Tuition Criteria");
        // Starts loading the preference options before the views are bound; the reply arrives
        // later through updateViewListener as request 1 and fills responseData and
        // dataDisplayModel.
        initHttpRequest(DeatailsType.GROUP);
        cityName = (TextView) rootView.findViewById(R.id.textView4);
        tutionMode = (TextView) rootView.findViewById(R.id.textView6);
        langPref = (TextView) rootView.findViewById(R.id.textView5);
        timePref = (TextView) rootView.findViewById(R.id.textView7);
        txvMale = (TextView) rootView.findViewById(R.id.txv_user_male);
        txvFemale = (TextView) rootView.findViewById(R.id.txv_user_female);
        save_con = (Button) rootView.findViewById(R.id.save_and_con);
        medium_area = (RelativeLayout) rootView.findViewById(R.id.medium_area);
        group_area = (RelativeLayout) rootView.findViewById(R.id.group_area);
        time_area = (RelativeLayout) rootView.findViewById(R.id.time_area);
        ImageView imgLocation = (ImageView) rootView.findViewById(R.id.imgmap);
        imgLocation.setOnClickListener(this);
        male = (LinearLayout) rootView.findViewById(R.id.layout_male);
        male.setOnClickListener(this);
        female = (LinearLayout) rootView.findViewById(R.id.layout_female);
        female.setOnClickListener(this);

        linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_locality);
        // Starting with no rows keeps the layout in step with count being -1 and localiList being
        // empty.
        linearLayout.removeAllViews();
        ImageView imgCurrent = (ImageView) rootView.findViewById(R.id.imgcurrent);
        autoCompView = (AutoCompleteTextView)
                rootView.findViewById(R.id.autoCompleteTextView);
        // Suggestions come from the places adapter; picking one calls onItemClick, which needs the
        // adapter's reference id for that position.
        adapter = new GooglePlacesAutocompleteAdapter(activity, R.layout.list_item_auto_suggest);
        autoCompView.setAdapter(adapter);
        autoCompView.setOnItemClickListener(this);
        autoCompView.setOnClickListener(this);
        save_con.setOnClickListener(this);
        medium_area.setOnClickListener(this);
        group_area.setOnClickListener(this);
        time_area.setOnClickListener(this);
        imgCurrent.setOnClickListener(this);
        // Male is the default, so gender stays "1" unless the female tab is tapped.
        setMaleTab();
        // Selections left in the shared state by an earlier visit are cleared, so onStart and
        // getParamsId start from nothing.
        SaveTuitionState.getInstance().ClearAll();
        FontUtils.applyFont(activity, rootView);
        FontUtils.applyFont(activity, save_con);
        FontUtils.applyFont(activity, rootView.findViewById(R.id.txv_you_are));
        FontUtils.applyFont(activity, rootView.findViewById(R.id.textView2));
        FontUtils.applyFont(activity, rootView.findViewById(R.id.textView12));
        FontUtils.applyFont(activity, rootView.findViewById(R.id.txv_you_are));
        return rootView;
    }

    /**
     * At the limit it refuses the pick; otherwise it remembers the chosen text and asks for the
     * place details, whose response (id 142) adds the locality.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (count >= 2) {
            MessageUtils.showMessage(activity, "Oops, You can add 3 tuition localities at a time");
            autoCompView.setText("");
            autoCompView.clearFocus();
            return;
        }
        // Saved here because the details response carries coordinates only; case 142 pairs them
        // with this address.
        selectedAddress = (String) adapterView.getItemAtPosition(position);
        String places_id = adapter.getReference(position);
        Log.e("Reference===", places_id);
        autoCompView.setText("");
        hitPlaceDetailApi(142, places_id);
    }

    /**
     * Only request id 142 gets a URL here, built from the place reference; with no network it just
     * shows a message and sends nothing.
     */
    private void hitPlaceDetailApi(int REQUEST_ID, String refferal_id) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
        } else {
            String url = "";
            switch (REQUEST_ID) {

                case 142:
                    url = placedetailUrl(refferal_id);
                    break;

                default:
                    break;
            }
            activity.showProgressDialog();
            // The reply is routed to updateViewListener with the same id, and getParams(142)
            // leaves the token out of this request.
            ParamStringRequest paramStringRequest
                    = ParamStringRequest.newPostRequest(url, new StringResponseListener(activity, updateViewListener, REQUEST_ID) {
            }, getParams(REQUEST_ID));
            ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(paramStringRequest, url);
        }
    }

    /**
     * Renders the newest entry of localiList as a row. If rows are already shown and one lies
     * within the LocationUtils radius of the newest entry, that entry is taken off the list into
     * pendingLocality and the replace dialog opens instead; otherwise count moves on and the entry
     * at that position is shown.
     */
    void addLocality(boolean isShowCheck) {

        // With no rows shown there is nothing to compare against, so the first locality is always
        // rendered.
        if (count >= 0) {

            int index = getIflreadyAdded();
            if (index != -1) {

                // Kept so the dialog action can re-render the held entry with the same check mark.
                isCurrentLocation = isShowCheck;
                // Taking the newest entry off leaves localiList holding only the shown rows while
                // the dialog is open.
                pendingLocality = localiList.remove(localiList.size() - 1);
                showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Hey, You are already covered for this location. Do you want to replace the previous locality to this one?", 2, index);
                return;
            }
        }
        // After the increment count equals the newest entry's position, since the list holds one
        // entry per shown row plus this one; with two rows (count 1) and three entries, count
        // becomes 2 and get(2) is the new entry.
        count++;
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_course_view, null);
        HashMap<String, String> hashMap = localiList.get(count);
        TextView textView = (TextView) view.findViewById(R.id.txv_course);
        textView.setTag(count);
        textView.setText(hashMap.get("Address"));
        // The address text has an empty click handler, so taps on it do nothing.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView textView1 = (TextView) view.findViewById(R.id.txv_rate);
        // The rate field of the shared row layout is not used for localities.
        textView1.setVisibility(View.GONE);
        // The check mark flags a locality taken from the device location.
        if (isShowCheck) {
            ((TextView) view.findViewById(R.id.txv_check)).setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.txv_cross);
        imageView.setTag(count);
        // Removal looks up the row's current position rather than its tag, because earlier
        // removals shift the rows up; the list entry at the same position goes with it and count
        // drops by one.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = linearLayout.indexOfChild(view);
                localiList.remove(index);
                linearLayout.removeViewAt(index);
                count--;
            }
        });
        // Placing the row at count keeps the row order equal to the list order.
        linearLayout.addView(view, count);
    }

    /**
     * Renders the entry already at index into that row position, without changing count or running
     * the nearby check.
     */
    void addLocalityAtIndex(boolean isShowCheck, final int index) {


        View view = activity.getLayoutInflater().inflate(R.layout.list_item_course_view, null);
        HashMap<String, String> hashMap = localiList.get(index);
        TextView textView = (TextView) view.findViewById(R.id.txv_course);
        textView.setTag(index);
        textView.setText(hashMap.get("Address"));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView textView1 = (TextView) view.findViewById(R.id.txv_rate);
        textView1.setVisibility(View.GONE);
        if (isShowCheck) {
            ((TextView) view.findViewById(R.id.txv_check)).setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.txv_cross);
        imageView.setTag(index);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same position-based removal as the rows built by addLocality.
                int index = linearLayout.indexOfChild(view);
                localiList.remove(index);
                linearLayout.removeViewAt(index);
                count--;
            }
        });
        // Inserting at index shifts any later rows down by one.
        linearLayout.addView(view, index);
    }


    // Returns the index of a shown locality close to the newest one, or -1 if there is none.
    private int getIflreadyAdded() {
        int index = -1;
        // The newest entry is the last one in the list; the loop compares it only with the shown
        // entries 0..count, which excludes the entry itself.
        HashMap<String, String> lastAdded = localiList.get(localiList.size() - 1);

        for (int i = 0; i <= count; i++) {

            HashMap<String, String> previousAdded = localiList.get(i);
            // Stops at the first shown entry in range, so the lowest such index is reported.
            if (LocationUtils.isWithinRadius(lastAdded.get("Lat"), lastAdded.get("Lng"), previousAdded.get("Lat"), previousAdded.get("Lng"))) {
                index = i;
                break;
            }

        }
        return index;
    }

    /**
     * Dispatches taps by view id; each of the three locality sources refuses a fourth entry once
     * count has reached 2.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Tapping the field at the limit drops its focus, so no new suggestion can be picked.
            case R.id.autoCompleteTextView:
                if (count >= 2) {
                    MessageUtils.showMessage(activity, "Oops, You can add 3 tuition localities at a time");
                    autoCompView.clearFocus();
                } else
                    autoCompView.requestFocus();

                break;
            case R.id.imgcurrent:
                locationMode = DashbordConstants.LOCATION_MODE_CURRENT;
                if (count >= 2) {
                    MessageUtils.showMessage(activity, "Oops, You can add 3 tuition localities at a time");
                } else {
                    // Below Marshmallow, location permission is granted at install, so the
                    // location is read at once; from Marshmallow on it is read only if the first
                    // location permission is held, and otherwise that permission is requested with
                    // request code 1.
                    if (!AndroidVersionUtils.isMarshmallowOrAbove()) {

                        setCurrentLocation();
                    } else {

                        if (PermissionUtils.hasPermission(activity, PermissionUtils.LOCATION_PERMISSIONS[0])) {

                            setCurrentLocation();
                        } else {

                            PermissionUtils.requestPermissionWithRationale(activity, 1, PermissionUtils.LOCATION_PERMISSIONS, PermissionUtils.LOCATION_PERMISSIONS[0], "This lets TutorApp access your Location.", "You denied permission,unable to get location.");
                        }
                    }
                }
                break;
            case R.id.imgmap:

                // Same limit and permission checks as the current location branch, after which the
                // map picker opens.
                locationMode = DashbordConstants.LOCATION_MODE_GOOGLE_MAP;
                if (count >= 2) {
                    MessageUtils.showMessage(activity, "Oops, You can add 3 tuition localities at a time");
                } else {
                    if (!AndroidVersionUtils.isMarshmallowOrAbove()) {

                        startGoogleMapActivity();
                    } else {

                        if (PermissionUtils.hasPermission(activity, PermissionUtils.LOCATION_PERMISSIONS[0])) {

                            startGoogleMapActivity();
                        } else {

                            PermissionUtils.requestPermissionWithRationale(activity, 1, PermissionUtils.LOCATION_PERMISSIONS, PermissionUtils.LOCATION_PERMISSIONS[0], "This lets TutorApp access your Location.", "You denied permission,unable to get location.");
                        }
                    }
                }
                break;

            case R.id.layout_male:
                setMaleTab();
                break;

            case R.id.layout_female:
                setFemaleTab();
                break;

            // Each preference area opens the selection screen with the raw options response and a
            // type of "medium", "group" or "time"; the choices come back through SaveTuitionState
            // and are shown in onStart.
            case R.id.medium_area:
                Bundle bundle = new Bundle();
                bundle.putString("data", responseData);
                bundle.putString("type", "medium");
                Intent i = new Intent(activity, TuitionDataDisplayFragrament.class);
                i.putExtra("Alldata", bundle);
                mActivity.startActivity(i);
                break;
            case R.id.group_area:
                Bundle bundle1 = new Bundle();
                bundle1.putString("data", responseData);
                bundle1.putString("type", "group");
                Intent i1 = new Intent(activity, TuitionDataDisplayFragrament.class);
                i1.putExtra("Alldata", bundle1);
                mActivity.startActivity(i1);
                break;
            case R.id.time_area:
                Bundle bundle2 = new Bundle();
                bundle2.putString("data", responseData);
                bundle2.putString("type", "time");
                Intent i2 = new Intent(activity, TuitionDataDisplayFragrament.class);
                i2.putExtra("Alldata", bundle2);
                mActivity.startActivity(i2);
                break;


            // The ids must be rebuilt from the shared state before isDataValid checks them and
            // before getParams reads them for the save request.
            case R.id.save_and_con:
                getParamsId();

                if (isDataValid()) {
                    saveTutionDetailsAtsever();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the map picker only when GPSTracker reports that the location can be read; otherwise
     * it offers to open the location settings (dialog type 1).
     */
    public void startGoogleMapActivity() {
        GPSTracker gps = new GPSTracker(activity);
        if (gps.canGetLocation()) {
            Intent intent = new Intent(activity, GoogleMapActivity.class);

            mActivity.startActivityForResult(intent, TAP_LAT_LNG_REQUEST);
        } else {
            showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.", 1, 0);
        }
    }

    /**
     * Reports the first missing item in the order localities, medium, group, time, and returns
     * true only when none is missing; the id fields must already be set by getParamsId.
     */
    private boolean isDataValid() {

        if (localiList == null || localiList.size() < 1) {

            MessageUtils.showMessage(activity, "Please select atleast one tutoring locality");
        } else {
            if (StringUtils.isBlank(medium_id)) {
                MessageUtils.showMessage(activity, "Please select medium of teaching");
            } else if (StringUtils.isBlank(group_id)) {
                MessageUtils.showMessage(activity, "Please select group or individual");
            } else if (StringUtils.isBlank(time_id)) {
                MessageUtils.showMessage(activity, "Please select time preference");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Gender is sent as "1" for male and "2" for female; each tab swaps the highlighted
     * background, text colour and icon of both tabs.
     */
    private void setMaleTab() {
        gender="1";
        male.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_left_bottom_corner_green));
        female.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_transparent));
        txvMale.setTextColor(getResources().getColor(R.color.white));
        txvMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_white1, 0, 0, 0);
        txvFemale.setTextColor(getResources().getColor(R.color.gray_disabled));
        txvFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_grey1, 0, 0, 0);
    }

    private void setFemaleTab() {
        gender="2";
        female.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_left_bottom_corner_green));
        male.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rect_transparent));
        txvFemale.setTextColor(getResources().getColor(R.color.white));
        txvFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_white1, 0, 0, 0);
        txvMale.setTextColor(getResources().getColor(R.color.gray_disabled));
        txvMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_grey1, 0, 0, 0);
    }


    /**
     * Handles the map picker result. The picked LatLng comes inside the "bundle" extra under
     * "LatLngData" and is turned into an address. When the lookup succeeds, it is appended and
     * rendered like any other locality, without the check mark.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("calling", "onActivityResult()");

        switch (requestCode) {

            case TAP_LAT_LNG_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = intent.getParcelableExtra("bundle");

                    LatLng latlngdata = bundle.getParcelable("LatLngData");
                    Log.i("Lat: " + latlngdata.latitude, "Lng: " + latlngdata.longitude);

                    HashMap<String, String> location = new HashMap<>();
                    location.put("Lat", "" + latlngdata.latitude);
                    location.put("Lng", "" + latlngdata.longitude);

                    String address = LocationUtils.getAddressFromLatLng(latlngdata, activity);
                    // The address lookup returning this text is treated as a failed lookup, so
                    // nothing is added.
                    if (address.equalsIgnoreCase("Current Loaction")) {
                        MessageUtils.showMessage(activity, "Request could not be processed. Please try again.");
                        return;
                    } else {
                        location.put("Address", address);
                        localiList.add(location);
                        addLocality(false);
                    }
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Reads the device position through GPSTracker and adds it as a locality with the check mark.
     * With no fix yet it only shows a message, and when location cannot be read at all it offers
     * the settings screen.
     */
    public void setCurrentLocation() {

        GPSTracker gpsTracker = new GPSTracker(activity);
        if (gpsTracker.canGetLocation()) {

            // Only a default: addLocality copies the new entry's own flag into isCurrentLocation
            // before it asks to replace a row.
            isCurrentLocation = true;
            final Location myLocation = gpsTracker.getLocation();
            if (myLocation != null) {
                LatLng latlngdata = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                HashMap<String, String> location = new HashMap<>();
                location.put("Lat", "" + latlngdata.latitude);
                location.put("Lng", "" + latlngdata.longitude);
                String address = LocationUtils.getAddressFromLatLng(latlngdata, activity);
                // Same failed-lookup test as for the map picker result.
                if (address.equalsIgnoreCase("Current Loaction")) {
                    MessageUtils.showMessage(activity, "Request could not be processed. Please try again.");
                } else {
                    location.put("Address", address);
                    localiList.add(location);
                    addLocality(true);
                }
            } else {
                MessageUtils.showMessage(activity, "GPS is getting enabled");
            }

        } else {
            showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?", 1, 0);
        }
    }

    /**
     * Shows RequestCallBack with msg and, when the dialog reports a tap, runs the action for type:
     * 1 opens the system location settings and 2 replaces the row at index with pendingLocality.
     * Failures to open the settings are ignored, and failures to show the dialog are printed.
     */
    private void showConfirmationDialof(DialogSource source, String msg, final int type, final int index) {

        try {

            RequestCallBack frag = new RequestCallBack();
            frag.setMyMessage(msg);
            frag.setListener(new ButtonTapListener() {

                @Override
                public void onButtonTap(String from, String msg) {

                    if (type == 1) {
                        try {
                            Intent callGPSSettingIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mActivity.startActivityForResult(callGPSSettingIntent, ENABLE_GPS_SETTINGS);
                        } catch (Exception e) {
                        }
                    } else if (type == 2) {

                        // The old row is removed and the held-aside newest entry is appended again,
                        // and count-- then lets addLocality pick it up through get(count). For
                        // example, with rows at 0 and 1 and the new entry held aside, replacing
                        // index 0 leaves [old1, new] with count 0. addLocality then checks the new
                        // entry against old1, sets count to 1 and shows the new entry at position 1.
                        localiList.remove(index);
                        linearLayout.removeViewAt(index);
                        count--;
                        localiList.add(pendingLocality);
                        addLocality(isCurrentLocation);
                    }


                }
            });

            frag.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saving is request 2; the ids and localities are gathered by getParams when the request is
     * built.
     */
    private void saveTutionDetailsAtsever() {
        initHttpRequest(DeatailsType.DETAILS);
    }

    /**
     * Maps the type to a request id and endpoint (CITY 0, GROUP 1, DETAILS 2), posts the
     * parameters from getParams for that id and routes the reply to updateViewListener with the
     * same id.
     */
    private void initHttpRequest(DeatailsType type) {

        String URL = "";
        int REQUEST_ID = -1;

        if (type == DeatailsType.CITY) {
            REQUEST_ID = 0;
            URL = "https://api.tutorapp.example/2_6/list/getCities";

        } else if (DeatailsType.GROUP == type) {

            REQUEST_ID = 1;
            URL = "https://api.tutorapp.example/2_6/Users/ReturnTimeHourPreferences";

        } else if (DeatailsType.DETAILS == type) {
            REQUEST_ID = 2;
            URL = "https://api.tutorapp.example/2_6/Registration/tutionDetails";

        }

        ParamStringRequest paramStringRequest = ParamStringRequest.newPostRequest(URL, new StringResponseListener(activity, updateViewListener
                , REQUEST_ID) {
        }, getParams(REQUEST_ID));
        ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(paramStringRequest, URL);
        // The progress dialog stays up until updateViewListener removes it.
        activity.showProgressDialog();
    }


    /**
     * Single callback for every request on this screen; it clears the progress dialog, shows a
     * generic error when the transport reports failure, then switches on the request id.
     */
    UpdateViewListener updateViewListener = new UpdateViewListener() {
        @Override
        public void updateView(String response, boolean status, int requestId) {
            activity.removeProgressDialog();
            activity.removeProgressDialog();

            if (!status) {
                MessageUtils.showMessage(activity, getString(R.string.some_error_occurred));
                return;
            }

            switch (requestId) {

                case 0:
                    // A successful city list opens the selection screen with type "city" and the
                    // raw response.
                    responseModel = new Gson().fromJson(response, CityListResponseModel.class);
                    if (responseModel.isStatus()) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("data", response);
                        bundle2.putString("type", "city");
                        Intent i2 = new Intent(activity, TuitionDataDisplayFragrament.class);
                        i2.putExtra("Alldata", bundle2);
                        mActivity.startActivity(i2);
                    }
                    break;

                case 1:
                    // Both forms are kept: the raw text for the selection screens, and the parsed
                    // model so that getParamsId and onStart can map a selected position to its key
                    // and value.
                    responseData = response;
                    dataDisplayModel = new Gson().fromJson(response, TuitionDataDisplayModel.class);
                    break;
                case 2:
                    if (status) {
                        try {
                            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                            // The server's own status decides the outcome: on success the screen
                            // moves on to document upload, otherwise the server's message is
                            // shown.
                            if (baseResponse.isStatus()) {
                                ((TutorBaseActivity) getActivity())
                                        .replaceFragment(new DocsUploadFragment(), null, false);
                            } else {
                                activity.removeProgressDialog();
                                MessageUtils.showMessage(activity, baseResponse.getMessage());
                            }
                        } catch (Exception e) {
                            activity.removeProgressDialog();
                            Log.i("Exception------->", e.toString());
                            MessageUtils.showMessage(activity, getString(R.string.common_error_response));

                        }
                    } else {
                        MessageUtils.showMessage(activity, response);
                    }
                    break;


                // Place details reply for an autocomplete pick: the coordinates at
                // result.geometry.location are paired with selectedAddress, then appended and
                // rendered. A missing part of that path or a parse error lands in the catch and
                // shows the common error.
                case 142:
                    try {
                        GooglePlacesResponseModel responseModel = new Gson().fromJson(response, GooglePlacesResponseModel.class);
                        lat = responseModel.getResult().getGeometry().getLocation().getLat();
                        lng = responseModel.getResult().getGeometry().getLocation().getLng();
                        Log.e("Lat.........", lat);
                        Log.e("Lng.........", lng);
                        HashMap<String, String> location = new HashMap<>();
                        location.put("Lat", lat);
                        location.put("Lng", lng);
                        location.put("Address", selectedAddress);
                        localiList.add(location);
                        addLocality(false);

                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Cannot process JSON results", e);
                        MessageUtils.showMessage(activity, activity.getString(R.string.common_error_response));
                    }


                    break;
            }
        }
    };


    /**
     * Every request carries result=json, and all but the place details request (id 142) carry the
     * token. Only the save request (id 2) adds the user,
     * the localities and the selected ids.
     */
    private Map<String, String> getParams(int REQUEST_ID) {
        // getBaseParams supplies the starting map, and the puts below overwrite any key it already
        // holds.
        Map<String, String> params = getBaseParams();
        params.put("result", "json");
        if (REQUEST_ID != 142) {
            params.put("token", UserPrefs.getToken(activity));
        }

        if (REQUEST_ID == 2) {
            params.put("userId", UserPrefs.getUserId(activity));
            // If the localities JSON cannot be built, jsonResult is left out and the rest is still
            // sent.
            try {
                params.put("jsonResult", getJsonParam());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("medium_id", medium_id);
            params.put("group_id", group_id);
            params.put("time_id", time_id);
            params.put("gender", gender);
        }
        // The session token is left out of the log.
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Log.i("Request ---- " + REQUEST_ID, loggedParams.toString());
        return params;
    }

    /**
     * Wraps the localities as an object; one entry with address A, lat 1.5 and lng 2.5 gives
     * {"localities":[{"address":"A","lat":"1.5","lng":"2.5"}]}, with the coordinates kept as the
     * strings stored in the map.
     */
    private String getJsonParam() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("localities", getArray());

        return jsonObject.toString();
    }

    /**
     * Builds one object per entry of localiList in list order; on a JSON error the array keeps the
     * objects built so far.
     */
    private JSONArray getArray() {

        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0, size = localiList.size(); i < size; i++) {
                HashMap<String, String> locality = localiList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("address", locality.get("Address"));
                jsonObject.put("lat", locality.get("Lat"));
                jsonObject.put("lng", locality.get("Lng"));

                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return jsonArray;
    }


    /**
     * Builds the place details request for one autocomplete reference; the reply is read in case
     * 142 of updateViewListener.
     */
    public String placedetailUrl(String refferal_id) {

        String moreParams = "&reference=" + refferal_id;
        String fullURL = "https://maps.googleapis.com/maps/api/place/details/json?key=YOUR_GOOGLE_API_KEY" + moreParams;

        return fullURL;
    }

    /**
     * Comma-separated keys of the selected medium, time and group options, rebuilt by getParamsId
     * and sent with request 2.
     */
    String medium_id = "";
    String time_id = "";
    String group_id = "";
    /**
     * Either "1" or "2" from the gender tabs, set to "1" when the view is created.
     */
    private String gender;

    private ArrayList<Boolean> time;

    /**
     * Turns each list of selection flags from SaveTuitionState into the matching keys from
     * dataDisplayModel, where the flag at position i selects option i of that list. For example,
     * flags [true, false, true] with keys a, b, c give "a,c,", and dropping the last comma leaves
     * "a,c".
     */
    private void getParamsId() {
        // Build the id lists afresh each time so repeated saves do not append to old values.
        group_id = "";
        time_id = "";
        medium_id = "";
        SaveTuitionState tuitionState = SaveTuitionState.getInstance();
        time = tuitionState.getTimeData();
        ArrayList<Boolean> medium = tuitionState.getMediumData();
        ArrayList<Boolean> group = tuitionState.getGroupData();
        try {
            for (int i = 0; i < group.size(); i++) {

                if (group.get(i)) {
                    group_id += dataDisplayModel.getResult_data().getGroupIndivisual().get(i).getKey() + ",";
                }
            }
            // With nothing selected the string is empty and deleting at position -1 throws, so the
            // catch leaves the id as "" and isDataValid reports it. A missing flag list or options
            // model fails before any key is added and ends the same way.
            buffer = new StringBuffer(group_id);
            buffer.deleteCharAt(buffer.length() - 1);
            group_id = buffer.toString();
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < time.size(); i++) {

                if (time.get(i)) {
                    time_id += dataDisplayModel.getResult_data().getTimePreference().get(i).getKey() + ",";
                }
            }
            buffer = new StringBuffer(time_id);
            buffer.deleteCharAt(buffer.length() - 1);
            time_id = buffer.toString();
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < medium.size(); i++) {

                if (medium.get(i)) {
                    medium_id += dataDisplayModel.getResult_data().getMasterLanguages().get(i).getKey() + ",";
                }
            }
            buffer = new StringBuffer(medium_id);
            buffer.deleteCharAt(buffer.length() - 1);
            medium_id = buffer.toString();
        } catch (Exception e) {
        }


    }


    /**
     * Runs whenever the fragment becomes visible again, including on return from the selection
     * screens, and redraws every summary label from SaveTuitionState.
     */
    @Override
    public void onStart() {
        Log.i("onStart", "onStart");

        super.onStart();
        ArrayList<String> addresses = SaveTuitionState.getInstance().getLocationAdd();

        // The city label changes only when the address list exists and a city is set; it shows the
        // city alone, or for city X with addresses a and b it shows "X & a , b".
        if (addresses != null && !SaveTuitionState.getInstance().getCity().equalsIgnoreCase("")) {

            String place = SaveTuitionState.getInstance().getCity();
            String place2 = place + " & ";
            try {
                for (int i = 0; i < addresses.size(); i++) {
                    if (i == addresses.size() - 1) {
                        place2 += addresses.get(i);
                    } else {
                        place2 = place2 + addresses.get(i) + " , ";
                    }
                }
                cityName.setText(addresses.isEmpty() ? place : place2);

            } catch (Exception e) {

            }
        }

        String displayValue = "";
        ArrayList<Boolean> groupData = SaveTuitionState.getInstance().getGroupData();

        if (groupData != null) {
            try {
                for (int i = 0; i < groupData.size(); i++) {
                    if (groupData.get(i)) {
                        // Group values are joined with no separator between them.
                        displayValue += dataDisplayModel.getResult_data().getGroupIndivisual().get(i).getValue();
                    }
                }
                tutionMode.setText(displayValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ArrayList<Boolean> mediumdata = SaveTuitionState.getInstance().getMediumData();
        if (mediumdata != null) {
            try {
                displayValue = "";
                for (int i = 0; i < mediumdata.size(); i++) {
                    if (mediumdata.get(i)) {
                        // A separator follows every selected value except one at the last
                        // position, so a trailing " , " is left whenever the last flag is unset
                        // and is trimmed below. For values A, B, C with flags [true, true, false],
                        // the text goes from "A , B , " to "A , B".
                        if (i == mediumdata.size() - 1) {
                            displayValue += dataDisplayModel.getResult_data().getMasterLanguages().get(i).getValue();
                        } else {
                            displayValue += dataDisplayModel.getResult_data().getMasterLanguages().get(i).getValue() + " , ";
                        }
                    }
                }
                langPref.setText(displayValue.endsWith(" , ") ? displayValue.substring(0, displayValue.length() - 3) : displayValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Time preferences are joined and trimmed the same way as the medium.
        ArrayList<Boolean> timedata = SaveTuitionState.getInstance().getTimeData();
        if (timedata != null) {


            displayValue = "";
            try {
                for (int i = 0; i < timedata.size(); i++) {
                    if (timedata.get(i)) {
                        if (i == timedata.size() - 1) {
                            displayValue += dataDisplayModel.getResult_data().getTimePreference().get(i).getValue();
                        } else {
                            displayValue += dataDisplayModel.getResult_data().getTimePreference().get(i).getValue() + " , ";
                        }
                    }
                }
                displayValue = displayValue.endsWith(" , ") ? displayValue.substring(0, displayValue.length() - 3) : displayValue;

                timePref.setText(displayValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
