/*
 * Lets a student narrow a tutor search by course, fee range, tuition timing, tutor gender and
 * location, and saves those choices before moving on to the tutor listing. On creation it binds
 * the views, fixes the fee bar to 100–1000 and starts a DbAsyncTask with status 2 that loads the
 * saved filter; onDBResponse then fills the views from it through populateData. Course and timing
 * come from activities launched on the host and are read back in onActivityResult. Location comes
 * from a Places autocomplete pick (resolved to coordinates in updateView), the device position or
 * a map tap. The refine button saves getRefineParams with status 1, and a saved result of 1
 * replaces this fragment with the tutor listing, carrying the filter in a bundle.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.LocationUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.dbtask.DbAsyncTask;
import com.cyvivik.schooleraglobal.dbtask.DbResponseListener;
import com.cyvivik.schooleraglobal.dbtask.DbResult;
import com.cyvivik.schooleraglobal.gps.services.GPSTracker;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.rangeseekbar.widgets.RangeSeekBar;
import com.cyvivik.schooleraglobal.rangeseekbar.widgets.RangeSeekBarChangeListener;
import com.cyvivik.schooleraglobal.userdashboard.activities.GoogleMapActivity;
import com.cyvivik.schooleraglobal.userdashboard.adapters.GooglePlacesAutocompleteAdapter;
import com.cyvivik.schooleraglobal.userdashboard.constants.DashbordConstants;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.GooglePlacesResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities.TutionTimingActivity;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.Facet_data;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.RefineParamModel;
import com.ralbedor.iprofapp.R;

import java.util.Map;

/**
 * Lets the student refine the tutor search by course, fee, timing, gender and location.
 */
public class RefineResult extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DbResponseListener {
    /**
     * Inflated layout; the fee label views are looked up from it again on each fee change, so it
     * must be set before setRangeSeekBarData or the seek bar listener run.
     */
    View rootView;
    private Activity actvity;
    private RelativeLayout tution_timing_area, course_area;
    private TextView tv_course, selected_course, tv_tution_timing, selected_tution_timing;
    private Button btn_refine;
    /**
     * Coordinates kept as strings; set by the place details response, the current position, a map
     * tap or the saved filter, and sent both in the saved params and in the listing bundle.
     */
    private String lat, lng;
    private CheckBox chk_box_male, chk_box_female;
    /**
     * Default fee bounds, parsed from the end labels in onCreateView, so min is 100 and max 1000;
     * both reset paths return the seek bar to them.
     */
    private int max, min;
    private RangeSeekBar<Integer> rangeSeekBar;
    /**
     * Text of the last autocomplete pick, written back into the box once the place details
     * response gives its coordinates.
     */
    private String selectedAddress;
    private RefineParamModel model;

    /**
     * Records which location icon was tapped last, current position or map.
     */
    public String locationMode;

    /**
     * Request codes for activities started through the host's startActivityForResult. The host
     * activity receives each result first; onActivityResult here handles ACTIVITY_RESULT_TIMING,
     * ACTIVITY_RESULT_COURSE and TAP_LAT_LNG_REQUEST when the result is passed on to it.
     */
    public final static int ACTIVITY_RESULT_LOCALITY = 1;
    public final static int ACTIVITY_RESULT_TIMING = 2000;
    public final static int ACTIVITY_RESULT_COURSE = 2001;
    public final static int TAP_LAT_LNG_REQUEST = 1001;
    public final static int ENABLE_GPS_SETTINGS = 1002;

    /**
     * Filter values shared by the pickers, the save in getRefineParams and the listing bundle. The
     * four course fields are filled by position from the course result; city and locality are only
     * cleared by reset and passed on in the bundle.
     */
    String subCategoryValues, newSubCategoryValues, selectedLocalityValues, selectedCityValues, selectedFeeValues, categoryValues;
    String categoryProgramValues, timeSlotValues, selectedGender = "", subjectIds = "";
    /**
     * Holds the raw CategoryGrade result, then is overwritten with the label text built from it.
     */
    String  categoryProgramValues1;
    /**
     * Decides in gotoTutorListing whether bundlenew is rebuilt; reset sets it to false, the refine
     * button back to true.
     */
    boolean clearFilterValue = true;
    /**
     * Tutor type; used as the key for loading the saved filter and saved back with it. If
     * arguments exist but lack "chooseFragment", Bundle.getString returns null and replaces this
     * default.
     */
    String chooseFragment = "1";
    private LinearLayout tution_fee_area;
    Bundle bundlenew;
    public Facet_data factData;
    GooglePlacesAutocompleteAdapter adapter;
    AutoCompleteTextView autoCompView;
    /**
     * When true, each non-empty text change refreshes the suggestion adapter; it is set to true
     * again when the box is emptied or a suggestion is picked.
     */
    private boolean isToseadapter = true;
    Handler handler;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an CyvivikBaseActivity; any other activity throws ClassCastException
        // here.
        mActivity = (CyvivikBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so this fragment's onCreateOptionsMenu and onOptionsItemSelected are called by
        // the host.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items other screens added, so only this fragment's text action is
        // shown.
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.menu_item_text_only, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean state;
        switch (item.getItemId()) {
            case R.id.action_reset:
                // The reset action consumes the event by returning true; any other item goes to
                // the superclass.
                resetValues();
                state = true;
                break;

            default:
                state = super.onOptionsItemSelected(item);
                break;
        }
        return state;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tutor_refine, container, false);
        if (getArguments() != null) {
            // factData and chooseFragment come from the caller's arguments; without arguments
            // chooseFragment stays "1".
            factData = getArguments().getParcelable("factDataObject");
            chooseFragment = getArguments().getString("chooseFragment");
        }
        mActivity.setHeaderName("Refine");
        tv_course = (TextView) rootView.findViewById(R.id.tv_course);
        selected_course = (TextView) rootView.findViewById(R.id.selected_course);
        tv_tution_timing = (TextView) rootView.findViewById(R.id.tv_tution_timing);
        selected_tution_timing = (TextView) rootView.findViewById(R.id.selected_tution_timing);
        btn_refine = (Button) rootView.findViewById(R.id.btn_refine);
        chk_box_male = (CheckBox) rootView.findViewById(R.id.chk_box_male);
        chk_box_female = (CheckBox) rootView.findViewById(R.id.chk_box_female);
        chk_box_male.setOnClickListener(this);
        chk_box_female.setOnClickListener(this);
        course_area = (RelativeLayout) rootView.findViewById(R.id.course_area);
        tution_fee_area = (LinearLayout) rootView.findViewById(R.id.tution_fee_area);
        tution_timing_area = (RelativeLayout) rootView.findViewById(R.id.tution_timing_area);
        rangeSeekBar = (RangeSeekBar) rootView.findViewById(R.id.seeks);
        TextView min_val = (TextView) rootView.findViewById(R.id.textView7);
        min_val.setText("100");
        TextView max_val = (TextView) rootView.findViewById(R.id.textView8);
        max_val.setText("1000");
        // Both labels were just set to "100" and "1000", so parsing them gives min_val_int and min
        // 100, max_val_int and max 1000.
        int min_val_int = Integer.parseInt(min_val.getText().toString());
        int max_val_int = Integer.parseInt(max_val.getText().toString());
        min = Integer.parseInt(min_val.getText().toString());
        max = Integer.parseInt(max_val.getText().toString());
        setRangeSeekBarData(min, max);
        // With min_val_int at 100 the first test fails, so the else branch runs and applies the
        // same 100 to 1000 range a second time.
        if (min_val_int != 100 && max_val_int != 100) {
            setRangeSeekBarData(min_val_int, max_val_int);
        } else {
            setRangeSeekBarData(min, max);
        }

        // Keep the fee label and the selected fee range in sync with the seek bar
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                TextView textView = (TextView) rootView.findViewById(R.id.textView6);
                // For a selection of 200 to 800 the label reads "Rs200 to Rs 800" and
                // selectedFeeValues becomes "200,800", the min,max form that populateData later
                // splits.
                textView.setText("Rs" + minValue + " to Rs " + maxValue);
                selectedFeeValues = minValue + "," + maxValue;
            }
        });
        // All of these views share onClick, which switches on the view id.
        btn_refine.setOnClickListener(this);
        tv_course.setOnClickListener(this);
        tv_tution_timing.setOnClickListener(this);
        course_area.setOnClickListener(this);
        tution_fee_area.setOnClickListener(this);
        tution_timing_area.setOnClickListener(this);
        ImageView imgmap = (ImageView) rootView.findViewById(R.id.imgmap);
        imgmap.setOnClickListener(this);
        ImageView imgcurrent = (ImageView) rootView.findViewById(R.id.imgcurrent);
        autoCompView = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTextView);
        // Suggestions come from the Places autocomplete adapter; picking one goes to onItemClick,
        // which needs this same adapter to look up the place reference.
        adapter = new GooglePlacesAutocompleteAdapter(mActivity, R.layout.list_item_auto_suggest);
        autoCompView.setAdapter(adapter);
        autoCompView.setOnItemClickListener(this);
        autoCompView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box re-enables refreshes; any other text refreshes the adapter
                // while isToseadapter is true.
                if (s.toString().length() == 0){
                    isToseadapter = true;
                }else if(isToseadapter){
                    adapter.notifyDataSetChanged();
                }
            }
        });
        imgcurrent.setOnClickListener(this);
        FontUtils.applyFont(getActivity(), rootView);
        // The views must all be bound before this load, because its result calls populateData on
        // them. Status 2 tells onDBResponse the result is the saved filter for this tutor type;
        // the dialog is removed there.
        mActivity.showProgressDialog();
        new DbAsyncTask(mActivity, this, chooseFragment, 2).execute();
        return rootView;
    }

    /**
     * Restores fee, location and timing to their defaults and sets clearFilterValue to false,
     * which lasts until the refine button sets it back to true. Gender and course choices are left
     * as they are.
     */
    private void resetValues() {
        rangeSeekBar.setSelectedMinValue(min);
        rangeSeekBar.setSelectedMaxValue(max);
        TextView textView = (TextView) rootView.findViewById(R.id.textView6);
        textView.setText("Rs" + min + " to Rs " + max);
        // Keeps the value sent on save matching the bar; with the defaults it becomes "100,1000".
        selectedFeeValues = min + "," + max;
        TextView tv_min = (TextView) rootView.findViewById(R.id.textView7);
        tv_min.setText("" + min);
        TextView tv_max = (TextView) rootView.findViewById(R.id.textView8);
        tv_max.setText("" + max);
        // Only the location text is cleared; lat and lng keep their values here.
        autoCompView.setText("");
        timeSlotValues = "";
        selectedCityValues = "";
        selectedLocalityValues = "";
        selected_tution_timing.setText("");
        clearFilterValue = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = (String) parent.getItemAtPosition(position);
        // The reference is read by the same position as the text, so it must be taken before the
        // adapter is detached below.
        String reference = adapter.getReference(position);
        selectedAddress = str;
        autoCompView.setText(str);
        // After this the box has no adapter; of the later paths only the map result in
        // onActivityResult attaches it again.
        autoCompView.setAdapter(null);
        isToseadapter = true;
        // Request id 142 selects the place details URL in hitPlaceDetailApi and the matching case
        // in updateView.
        hitPlaceDetailApi(142, reference);

    }

    /**
     * Posts a request chosen by requestId; the response reaches updateView with the same id
     * through StringResponseListener. Without a network only a message is shown, no dialog is
     * opened and nothing is queued. Only id 142 has a URL; any other id posts to an empty one.
     */
    private void hitPlaceDetailApi(int requestId, String data) {
        String url = "";
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
        } else {

            switch (requestId) {
                case 142:
                    url = placedetailUrl(data);
                    break;
            }
            // Opened before queueing; updateView removes it on every response.
            mActivity.showProgressDialog();
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(mActivity, this, requestId) {
            }, getParams(requestId));
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }
    }

    /**
     * Builds the Places details JSON URL; the reference is appended as is, with no URL encoding.
     */
    public String placedetailUrl(String text) {
        String options = "&reference=" + text;
        return "https://maps.googleapis.com/maps/api/place/details/json?key=YOUR_API_KEY" + options;
    }

    /**
     * requestId is not consulted; every request sends the same base params from BaseFragment.
     */
    private Map<String, String> getParams(int requestId) {
        return getBaseParams();
    }

    /**
     * Flips checkBox. When neither box is checked the else branch clears both and checks the given
     * one, which is the same outcome; for example, tapping male with both clear leaves only male
     * checked.
     */
    private void togleCheckBox(CheckBox checkBox) {
        if (chk_box_male.isChecked() || chk_box_female.isChecked()) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        } else {
            chk_box_female.setChecked(false);
            chk_box_male.setChecked(false);
            checkBox.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        // The back button is shown only while this fragment is resumed.
        mActivity.setBackButtonVisiblity(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        mActivity.setBackButtonVisiblity(true);
        super.onResume();
        // Screen view logged under "tutors_refine" each time the fragment resumes.
        StatsUtils.trackScreen("tutors_refine");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.imgcurrent:

                locationMode = DashbordConstants.LOCATION_MODE_CURRENT;
                // From Marshmallow on, location needs a runtime grant, checked through the first
                // entry of LOCATION_PERMISSIONS; older versions hold it from install and go
                // straight ahead. Without the grant the request is made with code 1 and the
                // location is not read on this tap.
                if (AndroidVersionUtils.isMarshmallowOrAbove()) {
                    if (PermissionUtils.hasPermission(mActivity, PermissionUtils.LOCATION_PERMISSIONS[0])) {
                        setCurrentLocation();
                    } else {
                        PermissionUtils.requestPermissionWithRationale(mActivity, 1, PermissionUtils.LOCATION_PERMISSIONS, PermissionUtils.LOCATION_PERMISSIONS[0], "This lets cyviVik access your Location.", "You denied permission,unable to get location.");
                    }
                } else {
                    setCurrentLocation();
                }

                break;
            case R.id.imgmap:
                locationMode = DashbordConstants.LOCATION_MODE_GOOGLE_MAP;
                if (AndroidVersionUtils.isMarshmallowOrAbove()) {
                    if (PermissionUtils.hasPermission(mActivity, PermissionUtils.LOCATION_PERMISSIONS[0])) {
                        startGoogleMapActivity();
                    } else {
                        PermissionUtils.requestPermissionWithRationale(mActivity, 1, PermissionUtils.LOCATION_PERMISSIONS, PermissionUtils.LOCATION_PERMISSIONS[0], "This lets cyviVik access your Location.", "You denied permission,unable to get location.");
                    }
                } else {
                    startGoogleMapActivity();
                }
                break;
            case R.id.close:
                mActivity.getSupportFragmentManager().popBackStack();
                break;

            // Both the course label and its row open the same preference picker; the extra marks
            // the call as coming from refine.
            case R.id.tv_course:
                Intent intent_locality = new Intent(getActivity(), PrefereceActivity.class);
                intent_locality.putExtra("isStudentFromRefine", true);
                mActivity.startActivityForResult(intent_locality, ACTIVITY_RESULT_COURSE);
                break;
            case R.id.course_area:
                Intent intent_locality1 = new Intent(getActivity(), PrefereceActivity.class);
                intent_locality1.putExtra("isStudentFromRefine", true);
                mActivity.startActivityForResult(intent_locality1, ACTIVITY_RESULT_COURSE);
                break;
            // Same steps as resetValues, except that selectedFeeValues is not assigned in this
            // case.
            case R.id.reset:
                rangeSeekBar.setSelectedMinValue(min);
                rangeSeekBar.setSelectedMaxValue(max);
                TextView textView = (TextView) rootView.findViewById(R.id.textView6);
                textView.setText("Rs" + min + " to Rs " + max);
                TextView tv_min = (TextView) rootView.findViewById(R.id.textView7);
                tv_min.setText("" + min);
                TextView tv_max = (TextView) rootView.findViewById(R.id.textView8);
                tv_max.setText("" + max);
                autoCompView.setText("");
                timeSlotValues = "";
                selectedCityValues = "";
                selectedLocalityValues = "";
                selected_tution_timing.setText("");
                clearFilterValue = false;
                break;

            case R.id.tution_timing_area:
                Intent intent = new Intent(getActivity(), TutionTimingActivity.class);
                mActivity.startActivityForResult(intent, ACTIVITY_RESULT_TIMING);
                break;
            case R.id.tv_tution_timing:
                Intent intent_tutoin_timing = new Intent(getActivity(), TutionTimingActivity.class);
                mActivity.startActivityForResult(intent_tutoin_timing, ACTIVITY_RESULT_TIMING);
                break;
            case R.id.btn_refine:
                // The gender string is rebuilt from the boxes on each save: male only gives
                // "Male", female only "Female", both "Male,Female" and neither "". populateData
                // reads both "" and "Male,Female" back as both boxes checked.
                selectedGender = "";
                if (chk_box_male.isChecked()) {
                    selectedGender = "Male";
                }
                if (chk_box_female.isChecked()) {
                    if (StringUtils.isBlank(selectedGender)) {
                        selectedGender = "Female";
                    } else {
                        selectedGender = selectedGender + "," + "Female";
                    }
                }
                // Set to true so gotoTutorListing rebuilds bundlenew from the current choices
                // after the save.
                clearFilterValue = true;
                mActivity.showProgressDialog();
                // Status 1 tells onDBResponse this was the save; navigation waits for that
                // response.
                new DbAsyncTask(mActivity, this, getRefineParams(), 1).execute();
                break;
        }
    }

    /**
     * Maps the fields onto the saved model: category from position 0 of the course result,
     * subcategory from position 1, program from position 2 and subjects from positions 3 onward.
     * Location is the current box text, which can differ from lat and lng if the user typed after
     * a pick.
     */
    private RefineParamModel getRefineParams() {
        RefineParamModel params = new RefineParamModel();
        params.setTutorType(chooseFragment);
        params.setLatitude(lat);
        params.setLongitude(lng);
        params.setCategory(categoryProgramValues);
        params.setSubcategory(newSubCategoryValues);
        params.setProgram(categoryValues);
        params.setSubjects(subCategoryValues);
        params.setGender(selectedGender);
        params.setTiming(timeSlotValues);
        params.setFee(selectedAddress);
        params.setLocation(autoCompView.getText().toString());
        params.setFee(selectedFeeValues);
        params.setSubjectId(subjectIds);
        return params;
    }

    /**
     * Shows the given range in the label and on the bar; the end labels and the bar's absolute
     * bounds stay 100 and 1000 whatever is passed. For 200 and 800 the label reads "Rs200 to Rs
     * 800".
     */
    void setRangeSeekBarData(int min_val_int, int max_val_int) {
        TextView textView = (TextView) rootView.findViewById(R.id.textView6);
        textView.setText("Rs" + min_val_int + " to Rs " + max_val_int);
        TextView min_val = (TextView) rootView.findViewById(R.id.textView7);
        min_val.setText("100");
        TextView max_val = (TextView) rootView.findViewById(R.id.textView8);
        max_val.setText("1000");
        rangeSeekBar.setSelectedMinValue(min_val_int);
        rangeSeekBar.setSelectedMaxValue(max_val_int);
        rangeSeekBar.setAbsoluteRange(100, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_RESULT_TIMING:
                // Each case is wrapped so a missing intent or extra throws into an empty catch and
                // the screen keeps its earlier values.
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        timeSlotValues = data.getStringExtra("timeSlotValues");
                        selected_tution_timing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigate_next_black_24dp, 0);
                        selected_tution_timing.setText(timeSlotValues);
                    }
                } catch (Exception e) {

                }
                break;
            case ACTIVITY_RESULT_COURSE:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // subjectIds is kept whole; it is saved and passed on without splitting.
                        subjectIds = data.getStringExtra("SubjectId");
                        categoryProgramValues1 = data.getStringExtra("CategoryGrade");
                        Log.e("categoryProgramValues1", "categoryProgramValues1" + categoryProgramValues1);
                        // CategoryGrade is read by position: 0 is the category, 1 the subcategory,
                        // 2 the program and 3 onward the subjects. "A,B,C,D,E" gives "A", "B", "C"
                        // and subjects "D,E", and the label below reads "CD,E". With fewer than
                        // four entries, the later fields are cleared.
                        categoryProgramValues = null;
                        newSubCategoryValues = null;
                        categoryValues = null;
                        subCategoryValues = null;
                        String[] categoryProgramValuesArray = categoryProgramValues1.split(",");
                        for (int i = 0; i < categoryProgramValuesArray.length; i++) {
                            if (i == 0) {
                                categoryProgramValues = categoryProgramValuesArray[i];
                                Log.e("categoryProgramValues", "categoryProgramValues" + categoryProgramValues);
                            } else if (i == 1) {
                                newSubCategoryValues = categoryProgramValuesArray[i];
                                Log.e("newSubCategoryValues", "newSubCategoryValues" + newSubCategoryValues);
                            } else if (i == 2) {
                                categoryValues = categoryProgramValuesArray[i];
                                Log.e("categoryValues", "categoryValues" + categoryValues);
                            } else if (i == 3) {
                                subCategoryValues = categoryProgramValuesArray[i];
                                Log.e("subCategoryValues" + i, "subCategoryValues" + i + subCategoryValues);
                            } else {
                                subCategoryValues = subCategoryValues + "," + categoryProgramValuesArray[i];
                                Log.e("subCategoryValues" + i, "subCategoryValues" + i + subCategoryValues);
                            }
                        }
                        Log.e("categoryProgramValues", "categoryProgramValues" + categoryProgramValues);
                        categoryProgramValues1 = categoryValues + "" + subCategoryValues;
                        selected_course.setText(categoryProgramValues1);

                    }
                } catch (Exception e) {
                }
                break;
            case TAP_LAT_LNG_REQUEST:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The map activity returns a Bundle extra "bundle" holding the tapped
                        // point as "LatLngData".
                        Bundle bundle = data.getParcelableExtra("bundle");
                        LatLng latLng = bundle.getParcelable("LatLngData");
                        Log.i("Lat: " + latLng.latitude,"Lng: " + latLng.longitude);
                        // lat and lng are set before the address check, so they hold the tapped
                        // point even when the failure message is shown instead of an address.
                        lat = "" + latLng.latitude;
                        lng = "" + latLng.longitude;
                        String address = LocationUtils.getAddressFromLatLng(latLng, mActivity);
                        // "Current Loaction" is compared as the failure text from LocationUtils;
                        // the spelling must match what that method returns.
                        if (address.equalsIgnoreCase("Current Loaction")) {
                            MessageUtils.showMessage(mActivity, "Request could not be processed. Please try again.");
                        } else {
                            autoCompView.setText(address);
                            // The text is set with no adapter attached; the adapter is then
                            // refreshed and attached again so typing brings suggestions back.
                            autoCompView.setAdapter(null);
                            adapter.notifyDataSetChanged();
                            autoCompView.setAdapter(adapter);
                        }
                    }
                } catch (Exception ex) {
                }
                break;
        }
    }

    @Override
    public void updateView(String data, boolean isSuccess, int requestId) {
        try {
            // Dismisses the dialog opened in hitPlaceDetailApi before any parsing, so it closes
            // even when parsing fails.
            mActivity.removeProgressDialog();
            switch (requestId) {
                case 142:
                    try {
                        if (!isSuccess) {
                            // A failed request is routed into the same catch as a bad response,
                            // clearing the location and showing one message.
                            throw new IllegalStateException("Place details request failed");
                        }
                        Gson gson = new Gson();
                        GooglePlacesResponseModel googlePlacesResponseModel = gson.fromJson(data, GooglePlacesResponseModel.class);
                        // Coordinates come back as strings in the place details result. If any
                        // level is missing, the call throws and the catch clears the location
                        // and the coordinates.
                        lat = googlePlacesResponseModel.getResult().getGeometry().getLocation().getLat();
                        lng = googlePlacesResponseModel.getResult().getGeometry().getLocation().getLng();
                        // Writes back the picked text; from here lat and lng match it.
                        autoCompView.setText(selectedAddress);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } catch (Exception ex) {
                        lat = null;
                        lng = null;
                        autoCompView.setText("");
                        MessageUtils.showMessage(mActivity, "Request could not be processed. Please try again.");
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reads the device position through GPSTracker. Location services off leads to the enable
     * dialog; a null fix only shows a message and leaves lat and lng as they were.
     */
    public void setCurrentLocation() {
        GPSTracker gpsTracker = new GPSTracker(mActivity);
        if (gpsTracker.canGetLocation()) {
            Location location = gpsTracker.getLocation();
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                lat = "" + latLng.latitude;
                lng = "" + latLng.longitude;
                String address = LocationUtils.getAddressFromLatLng(latLng, mActivity);
                if (address.equalsIgnoreCase("Current Loaction")) {
                    MessageUtils.showMessage(mActivity, "Request could not be processed. Please try again.");
                } else {
                    autoCompView.setText(address);
                    // Unlike the map path, the adapter is left detached after the text is set.
                    autoCompView.setAdapter(null);
                    adapter.notifyDataSetChanged();
                }
            } else {
                MessageUtils.showMessage(mActivity, "GPS is getting enabled");
            }
        } else {
            showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.");
        }
    }

    /**
     * Fills the views from the saved filter. Boxes are only checked here, not cleared; a blank or
     * comma-separated gender checks both, "Male" (any case, trimmed) checks male and any other
     * value checks female.
     */
    private void populateData(RefineParamModel refineParamModel) {
        String gender = refineParamModel.getGender();
        if (StringUtils.isBlank(gender)) {
            chk_box_male.setChecked(true);
            chk_box_female.setChecked(true);
        } else {
            if (gender.contains(",")) {
                chk_box_male.setChecked(true);
                chk_box_female.setChecked(true);
            } else {
                if (gender.trim().equalsIgnoreCase("Male")) {
                    chk_box_male.setChecked(true);
                } else {
                    chk_box_female.setChecked(true);
                }
            }
        }
        lat = refineParamModel.getLatitude();
        lng = refineParamModel.getLongitude();
        selectedFeeValues = refineParamModel.getFee();
        // Expects the stored fee in the min,max form written by the seek bar listener; "200,800"
        // sets the bar to 200 and 800.
        if (!StringUtils.isBlank(selectedFeeValues)) {
            String fess[] = selectedFeeValues.split(",");
            if (fess.length > 1) {

            }
            setRangeSeekBarData(Integer.parseInt(fess[0]), Integer.parseInt(fess[1]));
        }


        // Timing and location are shown only when present, while lat, lng and the fee value are
        // taken from the model even when blank.
        timeSlotValues = refineParamModel.getTiming();
        if (!StringUtils.isBlank(timeSlotValues)) {
            selected_tution_timing.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigate_next_black_24dp, 0);
            selected_tution_timing.setText(timeSlotValues);
        }

        String locationString = refineParamModel.getLocation();
        if (!StringUtils.isBlank(locationString)) {
            autoCompView.setText(refineParamModel.getLocation());
        }
    }

    // Asks the user to turn on location services
    private void showConfirmationDialof(DialogSource source, String s) {
        try {
            // Done calls the host's enableLocationSettings, close does nothing, and the dialog
            // shows s as its message.
            RequestCallBack requestCallBack = new RequestCallBack();
            requestCallBack.setMyMessage(s);
            requestCallBack.setListener(new RequestCallBack.OnRequestCallHeaderClickListener() {
                @Override
                public void onCloseRequestCallListener() {

                }

                @Override
                public void onDoneRequestCallListener(String text) {
                    mActivity.enableLocationSettings();
                }
            });
            requestCallBack.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void gotoTutorListing() {
        // The refine button sets clearFilterValue back to true before the save, so bundlenew is
        // rebuilt from the current choices.
        if (clearFilterValue) {
            bundlenew = new Bundle();
            bundlenew.putString("selectedGender", selectedGender);
            bundlenew.putString("selectedCityValues", selectedCityValues);
            bundlenew.putString("selectedLocalityValues", selectedLocalityValues);
            bundlenew.putString("selectedFeeValues", selectedFeeValues);
            bundlenew.putString("timeSlotValues", timeSlotValues);
            bundlenew.putString("categoryProgramValues", categoryProgramValues);
            bundlenew.putString("categoryValues", categoryValues);
            bundlenew.putString("subCategoryValues", subCategoryValues);
            bundlenew.putString("newSubCategoryValues", newSubCategoryValues);
            bundlenew.putString("Lat", lat);
            bundlenew.putString("Lng", lng);
            bundlenew.putString("SubjectId", subjectIds);
            bundlenew.putString("chooseFragment", chooseFragment);
        }
        // bundlenew goes with the new listing fragment to replaceFragment. If clearFilterValue
        // were false and no bundle had been built yet, the field would still be null here.
        mActivity.replaceFragment(new StudentDashBoardTutorListing(), bundlenew, false);
    }

    @Override
    public void onDBResponse(DbResult result) {
        // Dismisses the dialog opened before each DbAsyncTask, whichever status comes back.
        boolean isSuccess = false;
        mActivity.removeProgressDialog();
        switch (result.getStatus()) {
            case 1:
                // For a save, the data is an Integer; 1 moves on to the listing and any other
                // value only logs false.
                int data = (Integer) result.getData();
                if (data == 1) {
                    isSuccess = true;
                    gotoTutorListing();
                }
                Log.i("Refine data inserted.", isSuccess + "");
                break;
            case 2:
                 // For a load, the data is the saved RefineParamModel; a null result leaves the
                 // views at their defaults.
                 model = (RefineParamModel) result.getData();
                if (model != null) {
                    populateData(model);
                }
                break;
        }
    }
    /**
     * Opens the map picker only when GPSTracker reports location available, otherwise asks to
     * enable location services. The tapped point comes back under TAP_LAT_LNG_REQUEST.
     */
    public void startGoogleMapActivity() {
        GPSTracker gpsTracker = new GPSTracker(mActivity);
        if (gpsTracker.canGetLocation()) {
            Intent intent = new Intent(mActivity, GoogleMapActivity.class);
            mActivity.startActivityForResult(intent, RefineResult.TAP_LAT_LNG_REQUEST);
        } else {
            showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.");
        }
    }

    /**
     * Parameter type of the location confirmation dialog. REQUESTCALLBACK is its only value.
     */
    enum DialogSource {
        REQUESTCALLBACK,
    }
}
