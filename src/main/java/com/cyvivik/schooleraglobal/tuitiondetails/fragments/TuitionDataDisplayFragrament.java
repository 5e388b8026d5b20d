/*
 * A picker screen that shows one of four lists (cities, tutoring mediums, group or individual,
 * time preferences), chosen by the "type" string in the "Alldata" bundle extra, whose "data" entry
 * is JSON parsed with Gson. One TuitionDeatilsAdapter backs the ListView, and its details type
 * decides how row taps and the back, done and close buttons behave. Tapping a city posts its id to
 * an area endpoint; the response listener then switches the same adapter into LOCATION mode, and
 * back or close return it to the city list. Choices are written to the SaveTuitionState singleton
 * before the screen finishes, on Done or, for group, straight from the tap.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.schooleraglobal.tuitiondetails.adapters.TuitionDeatilsAdapter;
import com.cyvivik.schooleraglobal.tuitiondetails.models.GroupIndivisual;
import com.cyvivik.schooleraglobal.tuitiondetails.models.LocationDataModel;
import com.cyvivik.schooleraglobal.tuitiondetails.models.MasterLanguages;
import com.cyvivik.schooleraglobal.tuitiondetails.models.TimePreference;
import com.cyvivik.schooleraglobal.tuitiondetails.models.TuitionDataDisplayModel;
import com.cyvivik.schooleraglobal.tuitiondetails.utilities.DeatailsTypeEnum.DeatailsType;
import com.cyvivik.schooleraglobal.tuitiondetails.utilities.SaveTuitionState;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel.City;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * UseValueOf covers the new Boolean(false) calls in the reset branch of onClick.
 */
@SuppressLint({"InflateParams", "UseValueOf"})
public class TuitionDataDisplayFragrament extends BaseActivity implements android.view.View.OnClickListener {

    // Static handle to the running instance, set in onCreate and used by the list, click and
    // request code to reach the screen and finish it.
    public static Activity activity;
    private ListView list;
    TuitionDeatilsAdapter adapter;
    Button done;

    private TextView clear;
    TextView title;
    EditText mEditSerch;
    LinearLayout search;

    private TextView back_arrow;
    // Raw JSON from the bundle; model is filled only for the medium, group and time types, which
    // share one response shape.
    private String jsondata ;
    private TuitionDataDisplayModel model;

    // Only the list matching type is filled in onCreate; the others stay null for the life of the
    // screen.
    private ArrayList<GroupIndivisual> grouplist;
    private ArrayList<MasterLanguages> mediumlist;
    private ArrayList<City> mcitylist;
    private ArrayList<TimePreference> time_preference_list;
    private String type;
    // Captured when a city row is tapped, but written to SaveTuitionState only when Done is
    // pressed in LOCATION mode.
    String city_idx ;
    String city;
    // Last area response; Done reads its address list by the same positions used for the adapter's
    // location flags, so both must come from the same response.
    LocationDataModel dataModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;

        try
        {
            StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), activity);
            // The bundle is expected to carry both "type" and "data"; type drives every later
            // branch in this method and the list code.
            Bundle bundle= this.getIntent().getBundleExtra("Alldata");
            type=bundle.getString("type");

            // Matching ignores case; a type outside the four handled values leaves every list null
            // and the adapter without a details type.
            if(type.equalsIgnoreCase("city")){
                jsondata = bundle.getString("data");

                // City data uses its own response model, unlike the other three types.
                CityListResponseModel responsemodel = new Gson().fromJson(jsondata, CityListResponseModel.class);
                mcitylist = responsemodel.getResult_data().getList();
            }
            else if(type.equalsIgnoreCase("medium")){
                jsondata = bundle.getString("data");

                model = new Gson().fromJson(jsondata, TuitionDataDisplayModel.class);
                mediumlist =	model.getResult_data().getMasterLanguages();
            }
            else if (type.equalsIgnoreCase("group")){
                jsondata = bundle.getString("data");

                model = new Gson().fromJson(jsondata, TuitionDataDisplayModel.class);
                grouplist= model.getResult_data().getGroupIndivisual();
            }
            else if (type.equalsIgnoreCase("time")){
                jsondata = bundle.getString("data");

                model= new Gson().fromJson(jsondata, TuitionDataDisplayModel.class);
                time_preference_list = model.getResult_data().getTimePreference();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // The layout is inflated only after parsing, so no view lookups can happen above this
        // point.
        setContentView(R.layout.activity_tuition_details_list);

        search =(LinearLayout) findViewById(R.id.layout_search);
        clear = (TextView)findViewById(R.id.close);
        done = (Button)findViewById(R.id.done);
        done.setOnClickListener(this);
        title = (TextView)findViewById(R.id.title);
        list = (ListView) findViewById(R.id.teacher_list);
        back_arrow = (TextView)findViewById(R.id.back_arrow);

        clear.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
        mEditSerch = (EditText)findViewById(R.id.edtSearchText);
        // Both onTextChanged and afterTextChanged filter with the lower-cased text in the default
        // locale, so each edit runs the same filter twice. The adapter is created below, but
        // typing only happens after onCreate returns.
        mEditSerch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = mEditSerch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = mEditSerch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);

            }
        });

        adapter = new TuitionDeatilsAdapter();

        adapter.setActivity(activity);

        // Per-type setup: city shows search and hides Done because a tap moves on to areas; medium
        // and time keep Done and turn the back arrow into a text "Reset" by removing its drawable;
        // group hides Done because a tap saves and closes.
        if(type.equalsIgnoreCase("city")){
            adapter.setDetailsType(DeatailsType.CITY);
            adapter.setDataCity(mcitylist);
            adapter.setStoreDataCity(mcitylist);
            findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.title)).setText("Choose City");
            done.setVisibility(View.GONE);
        }
        else if(type.equalsIgnoreCase("medium")){
            adapter.setDetailsType(DeatailsType.MEDIUM);
            adapter.setDataMedium(mediumlist);


            findViewById(R.id.layout_search).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.title)).setText("Medium of Tutoring");

            back_arrow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            back_arrow.setText("Reset");

        }
        else if (type.equalsIgnoreCase("group")){

            adapter.setDetailsType(DeatailsType.GROUP);
            adapter.setDataGroup(grouplist);


            findViewById(R.id.layout_search).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.title)).setText("Group or Individual");

            back_arrow.setBackgroundResource(0);
            back_arrow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            done.setVisibility(View.GONE);
        }
        else if (type.equalsIgnoreCase("time")){
            findViewById(R.id.layout_search).setVisibility(View.GONE);
            adapter.setDetailsType(DeatailsType.TIME);
            adapter.setDataTimePreference(time_preference_list);
            ((TextView)findViewById(R.id.title)).setText("Preferred Time");

            back_arrow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            back_arrow.setText("Reset");
        }

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // arg2 is the tapped row position and serves as the index into the adapter's
                // per-row state lists.
                if (adapter.getDetailsType() == DeatailsType.LOCATION){

                    // LOCATION rows toggle: the flag flips, and the tapped row's check image and
                    // text colour are updated directly rather than through a full refresh.
                    if(adapter.getLocationObject().get(arg2)){
                        ((ImageView)arg1.findViewById(R.id.checkBox1)).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                        ((TextView)arg1.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.black));
                        adapter.setLocationState(arg2,false);
                    }else{

                        ((ImageView)arg1.findViewById(R.id.checkBox1)).setImageResource(R.drawable.check_box);
                        ((TextView)arg1.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.greenMid));
                        adapter.setLocationState(arg2,true);
                    }

                }else if (adapter.getDetailsType() == DeatailsType.CITY) {
                    // Id and name come from the adapter's current city data at the tapped position
                    // and are kept for the Done step in LOCATION mode.
                    city_idx=adapter.getDataCity().get(arg2).getId();
                    city=adapter.getDataCity().get(arg2).getName();

                    // The area request runs asynchronously; saved area names and ids are cleared
                    // so areas of an earlier city are not kept alongside the new one.
                    LocationRequest(adapter.getDataCity().get(arg2).getId());
                    SaveTuitionState.getInstance().ClearLocationAdd();
                    SaveTuitionState.getInstance().ClearLocationIds();
                }else if (adapter.getDetailsType() == DeatailsType.GROUP){
                    ((TextView)arg1.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.greenMid));
                    // Single choice: all group flags are cleared, the tapped one is set, the flags
                    // are saved and the screen closes without Done.
                    for (int i = 0; i < adapter.getGroupObject().size(); i++) {
                        adapter.setGroupState(i,false);
                    }
                    adapter.setGroupState(arg2,true);
                    SaveTuitionState.getInstance().setGroupData(adapter.getGroupObject());
                    activity.finish();

                } else if (adapter.getDetailsType() == DeatailsType.MEDIUM) {

                    // Medium is multi-select; toggled flags are saved only when Done is pressed,
                    // and a close discards them.
                    if(adapter.getMediumState(arg2)){
                        ((ImageView)arg1.findViewById(R.id.checkBox1)).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                        ((TextView)arg1.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.black));
                        adapter.setMediumState(arg2, false);
                    }else{

                        ((ImageView)arg1.findViewById(R.id.checkBox1)).setImageResource(R.drawable.check_box);
                        ((TextView)arg1.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.greenMid));
                        adapter.setMediumState(arg2, true);
                    }
                } else if (adapter.getDetailsType() == DeatailsType.TIME) {

                    // Time works like medium: toggle per row, saved on Done.
                    if(adapter.getTimeState(arg2)){
                        ((TextView)arg1.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.black));
                        ((ImageView)arg1.findViewById(R.id.checkBox1)).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                        adapter.setTimeState(arg2, false);
                    }else{
                        ((TextView)arg1.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.greenMid));
                        ((ImageView)arg1.findViewById(R.id.checkBox1)).setImageResource(R.drawable.check_box);
                        adapter.setTimeState(arg2, true);
                    }
                }
            }
        });
    }


    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if the static still points at this instance, so a newer instance is not
        // wiped when an older one is destroyed.
        if (activity == this) {
            activity = null;
        }
    }

    // Receives the area response for the request sent with action id 133. On failure nothing
    // changes and the city list stays on screen.
    UpdateViewListener listener = new UpdateViewListener() {
        @Override
        public void updateView(String jsonData, boolean isSuccess, int actionId) {
            // On success the screen becomes "Choose Area": Done is shown, search hidden, and the
            // adapter switches to LOCATION with the returned addresses before it is refreshed.
            if(isSuccess){
                done.setVisibility(View.VISIBLE);
                title.setText("Choose Area");
                search.setVisibility(View.GONE);
                dataModel = new Gson().fromJson(jsonData, LocationDataModel.class);
                adapter.setDetailsType(DeatailsType.LOCATION);
                adapter.setStoreDataAddress(dataModel.getResult_data().getAddress());
                adapter.setDataLocation(dataModel.getResult_data().getAddress());
                adapter.setcityId(dataModel.getCityId());
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                // The back arrow reads "Reset" for medium and time: it clears every flag,
                // refreshes the list and clears the saved data, but stays on screen. In LOCATION
                // mode it returns to the city list; for city and group it does nothing.
                if (DeatailsType.MEDIUM == adapter.getDetailsType()) {


                    if(adapter.getMediumObject()!=null){
                        for (int i = 0; i <adapter. getMediumObject().size(); i++) {
                            adapter.setMediumState(i, new Boolean(false));
                        }
                        adapter.notifyDataSetChanged();
                        SaveTuitionState.getInstance().setMediumData(null);
                    }

                }else if (DeatailsType.TIME == adapter.getDetailsType()) {
                    if(adapter.getTimeObject()!=null){
                        for (int i = 0; i <adapter. getTimeObject().size(); i++) {
                            adapter.setTimeState(i, new Boolean(false));
                        }
                        adapter.notifyDataSetChanged();
                        SaveTuitionState.getInstance().setTimeData(null);

                    }

                }else if (DeatailsType.LOCATION == adapter.getDetailsType()) {
                    // Returning to cities reuses mcitylist from onCreate, so no new request is
                    // needed; Done is hidden again because a city tap moves on.
                    adapter.setDetailsType(DeatailsType.CITY);
                    adapter.setDataCity(mcitylist);
                    adapter.setStoreDataCity(mcitylist);
                    search.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    title.setText("Choose City");
                    done.setVisibility(View.GONE);
                }
                break;

            case R.id.done:

                // Done saves the current flags for the active type; in city mode Done is hidden,
                // so that branch is not reached.
                if (DeatailsType.MEDIUM == adapter.getDetailsType()) {
                    SaveTuitionState.getInstance().setMediumData(adapter.getMediumObject());
                }else if (DeatailsType.TIME == adapter.getDetailsType()) {
                    SaveTuitionState.getInstance().setTimeData(adapter.getTimeObject());
                }else if (DeatailsType.LOCATION == adapter.getDetailsType()) {
                    try{
                        // Each checked flag selects the area at the same index. Example: flags
                        // [true, false, true] save the ids and names at positions 0 and 2, and the
                        // city name and id are set on each of those two passes with the same
                        // values.
                        for (int i = 0; i < adapter.getLocationObject().size(); i++) {
                            if(adapter.getLocationObject().get(i)){
                                String loactionID= dataModel.getResult_data().getAddress().get(i).getId();
                                String locationName = dataModel.getResult_data().getAddress().get(i).getName();
                                SaveTuitionState.getInstance().setLocationIds(loactionID);
                                SaveTuitionState.getInstance().setLocationAdd(locationName);
                                SaveTuitionState.getInstance().setCity(city);
                                SaveTuitionState.getInstance().setCityid(city_idx);
                            }
                        }}
                    catch (Exception e){
                    }
                    SaveTuitionState.getInstance().setLoactionObject(adapter.getLocationObject());
                }else if (DeatailsType.GROUP == adapter.getDetailsType()) {
                    SaveTuitionState.getInstance().setGroupData(adapter.getGroupObject());
                }

                // Finishes the screen in every mode once the chosen data has been saved.
                activity.finish();

                break;

            case R.id.close:

                // Close in LOCATION mode goes back one step to the city list like the back arrow;
                // in any other mode it closes the screen without saving.
                if (DeatailsType.LOCATION == adapter.getDetailsType()) {

                    adapter.setDetailsType(DeatailsType.CITY);
                    adapter.setDataCity(mcitylist);
                    adapter.setStoreDataCity(mcitylist);
                    search.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    title.setText("Choose City");
                    done.setVisibility(View.GONE);
                }
                else
                    activity.finish();
                break;
            default:
                break;
        }
    }

    // Builds a POST request with the city id and queues it on the application's request queue
    // keyed by the URL; the 133 passed to StringResponseListener is the action id that reaches
    // listener.
    void LocationRequest(String city_id) {
        String url  = "https://api.tutorapp.example/2_6/list/getAreaByCity";
        ParamStringRequest paramStringRequest = ParamStringRequest.newPostRequest(url, new StringResponseListener(activity, listener, 133) {
        }, getParams(city_id));
        ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(paramStringRequest, url);
    }

    private Map<String, String> getParams(String city_id) {
        // Starts from the base parameters supplied by the parent activity, cast to HashMap, then
        // adds result=json and the city id.
        Map<String, String> params = (HashMap<String, String>) getBaseParams();
        params.put("result", "json");
        params.put("city_id", city_id);
        return params;
    }
}
