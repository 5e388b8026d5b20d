/*
 * Lets the user build a list of tutoring localities and save it to the server, holding up to three
 * rows, or one row when editing an address or entering a residential one. A locality comes from
 * one of three places: a Places autocomplete suggestion (resolved to coordinates by a place
 * details request), the device's GPS fix, or a point picked in GoogleMapActivity. Each path builds
 * a map with Lat, Lng and Address, appends it to localiList and calls addLocality, which shows it
 * as a row in linearLayout. localiList, the children of linearLayout and count change together, so
 * entry i is row i and count is the last index. An entry near an existing one opens a replace
 * dialog, and rows that came from the server are removed only after a delete request succeeds.
 * Every network reply comes back through updateView by request id: 141 saves, 142 is place
 * details, and 145 and 148 are deletes.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.LocationUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.gps.services.GPSTracker;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.userdashboard.adapters.GooglePlacesAutocompleteAdapter;
import com.cyvivik.schooleraglobal.userdashboard.constants.DashbordConstants;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.AddressDetail;
import com.cyvivik.schooleraglobal.userdashboard.models.GooglePlacesResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.ProfileSaveResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views registered with setOnClickListener(this) deliver their clicks to onClick, and taps on an
 * autocomplete suggestion arrive in onItemClick.
 */
public class AddTutoringLocalityActivity extends CyvivikBaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Supplies the suggestion strings and, per position, the reference that the place details
     * request needs.
     */
    private GooglePlacesAutocompleteAdapter adapter;
    private AutoCompleteTextView autoCompView;
    /**
     * Label of the tapped suggestion, kept until the 142 reply arrives, because that reply only
     * carries coordinates.
     */
    private String selectedAddress;
    /**
     * Coordinates read from the last place details reply, as the strings the Gson model returns.
     */
    private String lat;
    private String lng;
    private static final int ENABLE_GPS_SETTINGS = 1002;
    private static final int TAP_LAT_LNG_REQUEST = 1001;
    /**
     * Records whether the current-location icon or the map icon started the action, so a
     * permission grant can resume the right one.
     */
    private String locationMode;
    /**
     * Id of the address being edited, taken from the incoming Address extra; when not blank, it is
     * sent as edit_id with every locality on save.
     */
    private String editId;
    /**
     * Free-text residential address; it is read only when isResidential is set and the JSON is
     * built.
     */
    private EditText address;

    enum DialogSource {
        REQUESTCALLBACK;
    }
    @Override
    protected DrawerConfig getConfig() {
        // Tutors get the TUTOR drawer; any other stored type, including a missing one (null),
        // falls back to ONLINE.
        DRAWER_MODE mode;
        String success = UserPrefs.getUserType(this);
        if (success != null && success.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
            mode = DRAWER_MODE.TUTOR;
        } else {
            mode = DRAWER_MODE.ONLINE;
        }
        DrawerConfig config = new DrawerConfig(mode, getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        config.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        config.showNavIcon = true;
        return config;
    }


    /**
     * Static handle to the live instance, used where an Activity or Context is needed inside
     * listeners; it is cleared in onDestroy.
     */
    public static Activity activity;
    /**
     * Addresses already saved on the server, passed in as the AddressList extra; they are loaded
     * as rows marked isOld.
     */
    private ArrayList<AddressDetail> modelPrevList;
    /**
     * Address being edited; when set, each new locality replaces the last row instead of adding
     * another.
     */
    private AddressDetail modelPrev;
    /**
     * Residential mode: it shows the free-text address block and, like edit mode, keeps a single
     * locality row.
     */
    private boolean isResidential;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the adapter is built, because the adapter and all later toasts and
        // permission calls use this field.
        activity = this;
        setContentView(R.layout.activity_edit_address);
        // Without extras, all three inputs keep their defaults, so the screen starts empty in
        // plain add mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            modelPrevList = bundle.getParcelableArrayList("AddressList");
            modelPrev = bundle.getParcelable("Address");
            isResidential = bundle.getBoolean("isResidential");
        }
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        setActionBarVisibility(false);
        TextView heading = (TextView) findViewById(R.id.txvHeading);
        TextView heading2 = (TextView) findViewById(R.id.txvHeading2);
        TextView backBtn = (TextView) findViewById(R.id.back_arrow);
        backBtn.setOnClickListener(this);
        TextView done = (TextView) findViewById(R.id.done);
        done.setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.layout_locality);
        LinearLayout liner2 = (LinearLayout) findViewById(R.id.liner2);
        // Clears any rows the layout brings with it, so that child indices start at 0 and match
        // localiList while count is -1.
        linearLayout.removeAllViews();
        ImageView imgcurrent = (ImageView) findViewById(R.id.imgcurrent);


        autoCompView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        adapter = new GooglePlacesAutocompleteAdapter(activity, R.layout.list_item_auto_suggest);
        autoCompView.setAdapter(adapter);
        autoCompView.setOnItemClickListener(this);
        // The click listener lets onClick take focus away once three rows exist, which blocks
        // typing a fourth search.
        autoCompView.setOnClickListener(this);


        ImageView imgMap = (ImageView) findViewById(R.id.imgmap);
        address = (EditText) findViewById(R.id.edtAddress);

        // The edited address is only prefilled as search text here; it becomes a row below, and
        // only in residential mode.
        if (modelPrev != null) {
            autoCompView.setText(modelPrev.getAddress());
            editId = modelPrev.getId();
        }

        if (isResidential) {
            heading2.setVisibility(View.GONE);
            liner2.setVisibility(View.VISIBLE);
            if (modelPrev != null) {
                address.setText(modelPrev.getResidential_address());
                HashMap<String, String> mapLocation = new HashMap<>();
                mapLocation.put("Lat", modelPrev.getLatitude());
                mapLocation.put("Lng", modelPrev.getLongitude());
                mapLocation.put("Address", modelPrev.getAddress());
                // This entry has no isOld flag, so its address, lat and lng are sent again on save
                // and its cross button removes it locally.
                localiList.add(mapLocation);
                addLocality(false);
            }

            heading.setText("Address Details");
            autoCompView.setHint("Search your Locality");
        }

        // Each saved address gets a row. Marking it isOld with its server id makes its cross
        // button call the delete API instead of dropping it locally.
        if (modelPrevList != null && modelPrevList.size() > 0) {
            for (int i = 0, size = modelPrevList.size(); i < size; i++) {
                AddressDetail model = modelPrevList.get(i);
                HashMap<String, String> mapLocation = new HashMap<>();
                mapLocation.put("Lat", model.getLatitude());
                mapLocation.put("Lng", model.getLongitude());
                mapLocation.put("Address", model.getAddress());
                mapLocation.put("isOld", "true");
                mapLocation.put("id", model.getId());
                localiList.add(mapLocation);
                addLocality(false);
            }
        }

        imgMap.setOnClickListener(this);
        imgcurrent.setOnClickListener(this);
        FontUtils.applyFont(this, getWindow().getDecorView().getRootView());
        FontUtils.applyFont(this, done);
        FontUtils.applyFont(this, heading);

    }

    /**
     * Routes the back, done, search box, current-location and map icons. The three ways of adding
     * a locality all refuse once count reaches 2, which means three rows at indices 0 to 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.autoCompleteTextView:
                if (count >= 2) {
                    MessageUtils.showMessage(activity, "Oops, You can add 3 tuition localities at a time");

                    autoCompView.clearFocus();
                } else {
                    autoCompView.requestFocus();
                }
                break;
            case R.id.done:
                // Sends every row in one save request, and the reply is handled in updateView
                // under 141.
                hitApiRequest(141);
                break;
            case R.id.imgcurrent:
                // Set before the permission check, so that onRequestPermissionsResult or the 313
                // result can call setCurrentLocation after a grant.
                locationMode = DashbordConstants.LOCATION_MODE_CURRENT;
                if (count >= 2) {
                    MessageUtils.showMessage(activity, "Oops, You can add 3 tuition localities at a time");
                } else {

                    if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
                        setCurrentLocation();
                    } else {
                        if (PermissionUtils.hasPermission(activity, PermissionUtils.LOCATION_PERMISSIONS[0])) {
                            setCurrentLocation();
                        } else {
                            // Request code 1 is the case that onRequestPermissionsResult handles
                            // for both location actions.
                            PermissionUtils.requestPermissionWithRationale(activity, 1,
                                    PermissionUtils.LOCATION_PERMISSIONS,
                                    PermissionUtils.LOCATION_PERMISSIONS[0],
                                    "This lets Studyhub access your Location.",
                                    "You denied permission,unable to get location.");
                        }
                    }
                }
                break;
            case R.id.imgmap:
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
                            PermissionUtils.requestPermissionWithRationale(activity, 1,
                                    PermissionUtils.LOCATION_PERMISSIONS,
                                    PermissionUtils.LOCATION_PERMISSIONS[0],
                                    "This lets Studyhub access your Location.",
                                    "You denied permission,unable to get location.");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Turns a tapped suggestion into a place details request; the row is added only when the 142
     * reply arrives with coordinates.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (count >= 2) {
            MessageUtils.showMessage(activity, "Oops, You can add 3 tuition localities at a time");
            return;
        }
        selectedAddress = (String) adapterView.getItemAtPosition(position);

        String ref = adapter.getReference(position);
        Log.e("Reference===", ref);
        // Clearing the box right away leaves it empty for the next search while the details
        // request is still pending.
        autoCompView.setText("");
        hitPlaceDetailApi(142, ref);

    }

    /**
     * Only id 142 sets a URL; any other id would post to an empty URL. The same id goes to the
     * listener and to getParams, so the token is left out and the reply lands in updateView's 142
     * case.
     */
    private void hitPlaceDetailApi(int i, String ref) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
        } else {
            String url = "";
            switch (i) {
                case 142:
                    url = placedetailUrl(ref);
            }
            showProgressDialog();
            ParamStringRequest postParamStringRequest = ParamStringRequest.newPostRequest(url,
                    new StringResponseListener(this, this, i) {
                    }, getParams(i));
            ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(postParamStringRequest, url);
        }
    }


    /**
     * Builds and queues the POST for the save (141) or a delete (145 or 148) and shows the
     * progress dialog that updateView removes. With no network, only a message is shown and no
     * request is made.
     */
    final void hitApiRequest(final int i) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        } else {
            String url = "";
            switch (i) {
                case 141:
                    url = "https://api.tutoring.example/2_6/registration/updateUserAddress";
                    break;
                case 145:
                    url = "https://api.tutoring.example/2_6/Registration/deleteUserAddress";
                    break;
                case 148:
                    url = "https://api.tutoring.example/2_6/Registration/deleteUserAddress";
                    break;
            }
            showProgressDialog();
            ParamStringRequest postParamStringRequest = ParamStringRequest.newPostRequest(url,
                    new StringResponseListener(this, this, i) {
                    }, getParams(i));
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(postParamStringRequest, url);
        }
    }


    /**
     * Appends the suggestion's reference as a query parameter to the Places Details JSON endpoint.
     */
    public String placedetailUrl(String ref) {
        String key = "&reference=" + ref;
        String url = "https://maps.googleapis.com/maps/api/place/details/json?key=YOUR_API_KEY";
        url += key;
        return url;
    }


    /**
     * The token goes in for all but the place details request (142). userId and jsonResult are
     * added only for the save (141), and id only for the deletes.
     */
    private Map<String, String> getParams(int i) {
        // The cast needs getBaseParams to return a HashMap at runtime, or a ClassCastException is
        // thrown here.
        Map<String, String> params = (HashMap<String, String>) getBaseParams();
        params.put("result", "json");
        if (i != 142) {
            params.put("token", UserPrefs.getToken(activity));
        }

        switch (i) {
            case 141:
                params.put("userId", UserPrefs.getUserId(activity));
                try {
                    params.put("jsonResult", getJsonParam());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 145:
            case 148:
                params.put("id", deleteId);
                break;
        }

        // only the parameter names are logged, the values contain the session token
        Log.i("Request ---- " + i, params.keySet().toString());
        return params;
    }

    /**
     * Wraps the row array as {"localities": [...]}, which is sent as the jsonResult parameter of
     * the save.
     */
    private String getJsonParam() throws JSONException {
        JSONObject jsonToButtonClick = new JSONObject();
        jsonToButtonClick.put("localities", getArray());

        return jsonToButtonClick.toString();
    }

    /**
     * Builds one JSON object per entry in localiList order. A JSONException stops the loop, and
     * the array holds only the objects added before it.
     */
    private JSONArray getArray() {
        JSONArray pairArray = new JSONArray();
        try {
            for (int i = 0, size = localiList.size(); i < size; i++) {
                HashMap<String, String> mapLocation = localiList.get(i);
                JSONObject childPair = new JSONObject();
                if (!isResidential) {
                    String isOld = mapLocation.get("isOld");
                    // A row without the isOld marker sends address, lat and lng. A server row
                    // marked isOld sends only edit_id and the residential flag.
                    if (isOld == null || !isOld.equalsIgnoreCase("true")) {
                        childPair.put("address", mapLocation.get("Address"));
                        childPair.put("lat", mapLocation.get("Lat"));
                        childPair.put("lng", mapLocation.get("Lng"));
                    }
                    if (!StringUtils.isBlank(editId)) {
                        childPair.put("edit_id", editId);
                    }
                    // Here isResidential decides the flag: "1" adds the text of the address field
                    // as residential_address, and "0" sends no residential address.
                    if (isResidential) {
                        childPair.put("residential_address", address.getText().toString());

                        childPair.put("is_residential", "1");
                    } else {
                        childPair.put("is_residential", "0");
                    }

                } else {
                    String isOld = mapLocation.get("isOld");
                    if (isOld == null || !isOld.equalsIgnoreCase("true")) {
                        childPair.put("address", mapLocation.get("Address"));
                        childPair.put("lat", mapLocation.get("Lat"));
                        childPair.put("lng", mapLocation.get("Lng"));
                    }
                    if (!StringUtils.isBlank(editId)) {
                        childPair.put("edit_id", editId);
                    }
                    if (isResidential) {
                        childPair.put("residential_address", address.getText().toString());

                        childPair.put("is_residential", "1");
                    } else {
                        childPair.put("is_residential", "0");
                    }
                }

                pairArray.put(childPair);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pairArray;
    }


    /**
     * Holds one row view per entry in localiList, in the same order.
     */
    LinearLayout linearLayout;
    /**
     * Each entry maps Lat, Lng and Address, plus isOld and id for rows loaded from the server.
     */
    ArrayList<HashMap<String, String>> localiList = new ArrayList<>();
    /**
     * Index of the last shown row, so -1 means no rows. Callers append to localiList first and
     * then call addLocality, which moves count forward.
     */
    int count = -1;


    /**
     * Shows the entry just appended to localiList as a new row at index count. isMyPrevFlow, which
     * is true for a GPS fix, makes the row's check mark visible.
     */
    void addLocality(boolean isMyPrevFlow) {
        // In edit or residential mode, the new entry replaces the last row. For example, with
        // count 0 and localiList holding [old, new], old is removed, count becomes -1, and the new
        // entry becomes row 0.
        if (modelPrev != null && count >= 0 ||
                (modelPrev == null && count >= 0 && isResidential == true)) {
            localiList.remove(count);
            linearLayout.removeViewAt(count);
            count--;
        } else if (count >= 0) {
            // If the new entry lies within the radius of a shown one, it is taken out of localiList
            // and held until the user answers the replace dialog.
            int ifValue = getIflreadyAdded();
            if (ifValue != -1) {
                // The new entry's own flag is saved, so that the check mark is restored when the
                // entry is re-added after the user confirms.
                isCurrentLocation = isMyPrevFlow;
                pendingLocality = localiList.remove(localiList.size() - 1);
                // dialog showing
                showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Hey, You are already covered for this location. Do you want to replace the previous locality to this one?", 2, ifValue);
                return;
            }

        }


        // The increment must come before the get, because the new entry sits at index count+1 once
        // the earlier rows are in place.
        count++;
        final View view = getLayoutInflater().inflate(R.layout.list_item_course_view, null);
        HashMap<String, String> mapLocation = localiList.get(count);

        TextView txv_course = (TextView) view.findViewById(R.id.txv_course);
        txv_course.setTag(count);
        txv_course.setText(mapLocation.get("Address"));
        txv_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ((TextView) view.findViewById(R.id.txv_rate)).setVisibility(View.GONE);
        if (isMyPrevFlow)
            ((TextView) view.findViewById(R.id.txv_check)).setVisibility(View.VISIBLE);
        ImageView txv_cross = (ImageView) view.findViewById(R.id.txv_cross);
        txv_cross.setTag(count);
        txv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The row's live position is looked up at click time instead of using the tag set
                // at creation, because earlier removals shift every later row down.
                int removeViewIndx = linearLayout.indexOfChild(view);
                HashMap<String, String> mapLocation = localiList.get(removeViewIndx);

                String isOld = mapLocation.get("isOld");
                if (isOld != null && isOld.equalsIgnoreCase("true")) {
                    deleteIndex = removeViewIndx;
                    deleteId = mapLocation.get("id");

                    // A server row is removed from the list and the layout only in updateView 148,
                    // after the delete succeeds, so a failed request leaves the row in place.
                    hitApiRequest(148);
                } else {
                    localiList.remove(removeViewIndx);
                    linearLayout.removeViewAt(removeViewIndx);
                    count--;
                }
            }
        });
        // Inserting at count puts the view at the same index as its entry in localiList.
        linearLayout.addView(view, count);
    }

    /**
     * Both values are set just before a delete request and read back in updateView, so they always
     * describe the most recently requested delete.
     */
    String deleteId;
    int deleteIndex;
    /**
     * Entry taken out of localiList while the replace dialog is open. It is appended again only if
     * the user confirms.
     */
    private HashMap<String, String> pendingLocality;

    /**
     * Returns the index of the first shown row within LocationUtils' radius of the newly appended
     * entry, or -1 if none is.
     */
    private int getIflreadyAdded() {
        int ifValue = -1;
        HashMap<String, String> mapLocation = localiList.get(localiList.size() - 1);
        // The loop stops at count, so the new entry at index count+1 is never compared with
        // itself.
        for (int i = 0; i <= count; i++) {
            HashMap<String, String> mapLocationPrevious = localiList.get(i);
            if (LocationUtils.isWithinRadius(mapLocation.get("Lat"), mapLocation.get("Lng"), mapLocationPrevious.get("Lat"), mapLocationPrevious.get("Lng"))) {
                return i;
            }
        }
        return ifValue;
    }

    /**
     * Handles the map picker's result, a no-op return from the location settings screen, and
     * request code 313, which rechecks the location permission.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAP_LAT_LNG_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The picker returns a Bundle extra named "bundle" that holds the LatLng under
                // LatLngData.
                Bundle bundle = data.getParcelableExtra("bundle");
                LatLng latlng = bundle.getParcelable("LatLngData");
                Log.i("Lat: " + latlng.latitude, "Lng: " + latlng.longitude);
                HashMap<String, String> mapLocation = new HashMap<>();
                mapLocation.put("Lat", "" + latlng.latitude);
                mapLocation.put("Lng", "" + latlng.longitude);
                String str = LocationUtils.getAddressFromLatLng(latlng, activity);
                // A reverse-geocode result equal, ignoring case, to this literal counts as a
                // failed lookup, so nothing is added and a retry message is shown.
                if (str.equalsIgnoreCase("Current Loaction")) {
                    MessageUtils.showMessage(activity, "Request could not be processed. Please try again.");
                } else {
                    mapLocation.put("Address", str);
                    localiList.add(mapLocation);
                    addLocality(false);
                }
            }
        } else if (requestCode == ENABLE_GPS_SETTINGS) {
            // nothing to do when returning from the location settings
        } else if (requestCode == 313) {
            // If the permission is now held, the action recorded in locationMode is resumed.
            // Otherwise nothing happens.
            if (PermissionUtils.hasPermission(this, PermissionUtils.LOCATION_PERMISSIONS[0])) {
                if (locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {
                    setCurrentLocation();
                } else if (locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
                    startGoogleMapActivity();
                }
            }
        }
    }


    /**
     * Receives each network reply by request id. The progress dialog is removed first, so it never
     * stays up after a failure.
     */
    @Override
    public void updateView(String response, boolean isSuccess, int requestID) {
        removeProgressDialog();
        if (!isSuccess) {
            MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
            return;
        }
        switch (requestID) {
            case 141:
                Gson gson = new Gson();
                ProfileSaveResponseModel obj = gson.fromJson(response, ProfileSaveResponseModel.class);
                // On a successful save, the screen finishes with RESULT_OK so the caller can
                // refresh. On failure, it shows the server message and keeps all rows.
                if (obj.isStatus()) {
                    MessageUtils.showMessage(this, obj.getMessage());
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    MessageUtils.showMessage(this, obj.getMessage());
                }
                break;
            case 145:
                Gson gsonResponse = new Gson();
                ProfileSaveResponseModel obj1 = gsonResponse.fromJson(response, ProfileSaveResponseModel.class);
                if (obj1.isStatus()) {
                    // The duplicate row is gone now, so the held entry is appended to localiList
                    // and addLocality runs again for it.
                    localiList.add(pendingLocality);
                    // Appending before removing keeps the held entry last. For example, with [A,
                    // B] where A is the row deleted on the server: appending C gives [A, B, C],
                    // and removing 0 gives [B, C]. count drops to 0, and addLocality checks C
                    // against B alone before showing it as row 1.
                    localiList.remove(deleteIndex);
                    linearLayout.removeViewAt(deleteIndex);
                    count--;
                    addLocality(isCurrentLocation);
                }
                break;
            case 148:
                Gson gsonResponse2 = new Gson();
                ProfileSaveResponseModel obj2 = gsonResponse2.fromJson(response, ProfileSaveResponseModel.class);
                if (obj2.isStatus()) {
                    // The server has confirmed the delete started by a cross button, so the entry
                    // and its row at deleteIndex are dropped.
                    localiList.remove(deleteIndex);
                    linearLayout.removeViewAt(deleteIndex);
                    count--;
                }
                break;


            case 142:
                try {
                    // A response without result or geometry throws here, so nothing is added and an
                    // error is shown.
                    GooglePlacesResponseModel responseModel = new Gson().fromJson(response, GooglePlacesResponseModel.class);
                    lat = responseModel.getResult().getGeometry().getLocation().getLat();
                    lng = responseModel.getResult().getGeometry().getLocation().getLng();

                    Log.e("Lat.........", lat);
                    Log.e("Lng.........", lng);
                    HashMap<String, String> mapLocation = new HashMap<>();
                    mapLocation.put("Lat", lat);
                    mapLocation.put("Lng", lng);
                    mapLocation.put("Address", selectedAddress);
                    localiList.add(mapLocation);
                    // The details reply passes the same path as the map and GPS sources, so the
                    // edit-mode replacement and the duplicate check also apply to it.
                    addLocality(false);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    MessageUtils.showMessage(this, getString(R.string.common_error_response));
                }
                break;

        }
    }


    /**
     * Set to true once location services are on in setCurrentLocation, and set again from the
     * new entry's own flag when it waits on the replace dialog.
     */
    boolean isCurrentLocation = false;


    /**
     * Shows a yes/no RequestCallBack dialog. Type 1 opens the system location settings, and type 2
     * replaces the row at index with pendingLocality. Any exception while showing it is only
     * printed.
     */
    private void showConfirmationDialof(DialogSource reqcallback, String message, final int type, final int index) {
        try {
            RequestCallBack dialogRCB = new RequestCallBack();
            dialogRCB.setMyMessage(message);
            dialogRCB.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String yesOrNo, String numberToCall) {
                    if (type == 1) {
                        try {
                            Intent callIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(callIntent, ENABLE_GPS_SETTINGS);
                        } catch (Exception e) {
                        }
                    } else if (type == 2) {

                        // Type 2 runs only from addLocality, so index is a valid row and
                        // pendingLocality holds the entry that waited for this answer.
                        HashMap<String, String> mapLocation = localiList.get(index);

                        String isOld = mapLocation.get("isOld");
                        if (isOld != null && isOld.equalsIgnoreCase("true")) {
                            deleteIndex = index;
                            deleteId = mapLocation.get("id");

                            hitApiRequest(145);
                        } else {
                            // A row that exists only on this device is replaced without a network
                            // call, in the same append, remove and re-add order used after a
                            // delete.
                            localiList.add(pendingLocality);
                            localiList.remove(index);
                            linearLayout.removeViewAt(index);
                            count--;
                            addLocality(isCurrentLocation);
                        }

                    }
                }
            });
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            dialogRCB.show(fm, "TAG_EXIT_DIALOG");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a locality from the GPSTracker fix and its reverse-geocoded label. If location services
     * are off, it offers the settings dialog instead.
     */
    private void setCurrentLocation() {
        GPSTracker gps = new GPSTracker(activity);
        if (gps.canGetLocation()) {
            isCurrentLocation = true;
            Location location = gps.getLocation();
            // A missing fix while services are on adds nothing. The user is told GPS is being
            // enabled and has to tap again.
            if (location != null) {
                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                HashMap<String, String> mapLocation = new HashMap<>();
                mapLocation.put("Lat", "" + latlng.latitude);
                mapLocation.put("Lng", "" + latlng.longitude);
                String str = LocationUtils.getAddressFromLatLng(latlng, activity);
                if (str.equalsIgnoreCase("Current Loaction")) {
                    MessageUtils.showMessage(activity, "Request could not be processed. Please try again.");
                } else {
                    mapLocation.put("Address", str);
                    localiList.add(mapLocation);
                    // Passing true marks the row with a check, and it sets the flag that
                    // addLocality keeps if the entry waits on the replace dialog.
                    addLocality(true);
                }
            } else {
                MessageUtils.showMessage(activity, "GPS is getting enabled");
            }
        } else {
            showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.", 1, 0);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points here, so a newer instance that
        // already replaced it keeps its reference.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Starts true, so the first permanent denial offers the App Settings dialog. A denial that
     * still allows a rationale sets it to false, so the next permanent denial skips the dialog
     * once and sets it back to true.
     */
    private boolean mDNSClickFirst = true;

    /**
     * Handles code 1 from the two icons. A grant resumes the action in locationMode, and a denial
     * either explains or points to the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {
                        setCurrentLocation();
                    } else if (locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
                        startGoogleMapActivity();
                    }
                } else {

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                        // If no rationale should be shown, the permission is blocked from being
                        // asked again, so only the settings screen can grant it.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {

                            if (mDNSClickFirst) {
                                AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
                                aBuilder.setMessage("This lets Studyhub access your Location.\nTo enable this, click App Settings below and activate permission under the Permissions menu.")
                                        .setCancelable(true)
                                        .setTitle(getResources().getString(R.string.permision_heading))
                                        .setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PermissionUtils.openAppSettings(AddTutoringLocalityActivity.activity);
                                            }
                                        });
                                aBuilder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = aBuilder.create();
                                alertDialog.show();
                            } else {
                                mDNSClickFirst = true;
                            }


                        } else {
                            // The user can still be asked again, so only a short message is shown.
                            mDNSClickFirst = false;
                            MessageUtils.showMessage(activity, "You denied permission,unable to get location.");
                        }
                    }
                }
                return;
            }
        }
    }


    /**
     * Opens the map picker only when GPSTracker reports that location is available. Its result
     * comes back in onActivityResult under TAP_LAT_LNG_REQUEST.
     */
    private void startGoogleMapActivity() {
        GPSTracker gps = new GPSTracker(activity);
        if (gps.canGetLocation()) {
            startActivityForResult(new Intent(activity, GoogleMapActivity.class), TAP_LAT_LNG_REQUEST);

        } else {
            showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.", 1, 0);
        }
    }
}
