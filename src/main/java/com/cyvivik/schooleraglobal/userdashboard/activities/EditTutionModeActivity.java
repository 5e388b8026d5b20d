/*
 * Shows a list of tuition modes fetched from the server and saves the row the user taps as the
 * tutor's class type. onCreate builds the list and sends request 167. updateView parses that reply
 * into City items, marks the one matching the "TutionModeId" extra as selected, and binds them to
 * the adapter. Tapping a row stores its id in tutionModeId and sends request 168, whose parameters
 * getParams builds; a successful reply returns RESULT_OK and finishes. Both requests go through
 * hitApiRequest, which hands the request id to its listener, and replies come back to updateView
 * keyed by that id.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.adapters.CityListAdapter;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.ProfileSaveResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc used to show list add tution mode details.
 */
public class EditTutionModeActivity extends CyvivikBaseActivity implements View.OnClickListener {
    /**
     * Static handle to the current instance, set in onCreate and passed to the CityListAdapter;
     * each new instance replaces it, and it is cleared when that instance is destroyed.
     */
    public static Activity activity;
    /**
     * Filled only when a successful list reply arrives; until then it has no adapter and shows
     * nothing.
     */
    ListView list;
    /**
     * Id of the tapped row. It must be set before hitApiRequest(168), because getParams reads it
     * as class_type while that request is being built.
     */
    String tutionModeId;
    /**
     * Last list the server returned. Its items are the same objects the adapter shows, so
     * setSelected on them changes what the rows display.
     */
    private ArrayList<CityListResponseModel.City> mCityList;
    private CityListAdapter adapter;
    private TextView back_arrow;
    private TextView clear;

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config = new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.TUTOR, getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        config.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        config.showNavIcon = true;
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the adapter is constructed below, because the adapter receives
        // this static field rather than this.
        activity = EditTutionModeActivity.this;
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        setContentView(R.layout.activity_course_category);
        setActionBarVisibility(false);
        back_arrow = findViewById(R.id.back_arrow);
        clear = findViewById(R.id.close);
        list = findViewById(R.id.teacher_list);
        clear.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
        TextView tv = findViewById(R.id.textheaderTitle);
        tv.setText("Group or Individual");
        // The adapter exists before request 167 is sent, so updateView can fill it whenever the
        // reply arrives.
        adapter = new CityListAdapter(activity);
        // When offline this only shows a network message, and the list stays empty until the
        // activity is reopened.
        hitApiRequest(167);
        list.setDividerHeight(1);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cast assumes the adapter holds City items, which updateView guarantees by
                // only ever passing City lists to setData.
                CityListResponseModel.City tutionModeModel = (CityListResponseModel.City) list.getItemAtPosition(position);
                tutionModeId = tutionModeModel.getId();
                hitApiRequest(168);
            }
        });
        FontUtils.applyFont(EditTutionModeActivity.this, getWindow().getDecorView().getRootView());
        FontUtils.applyFont(this, findViewById(R.id.textheaderTitle));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    final void hitApiRequest(final int requestId) {
        if (!NetworkUtils.isNetworkAvailable(EditTutionModeActivity.this)) {
            MessageUtils.showMessage(EditTutionModeActivity.this, getString(R.string.toast_error_network));
            return;
        }

        String httpUrl = "";
        switch (requestId) {
            case 167:
                httpUrl = "https://api.learning-portal.example/2_6/List/getTutionMode";
                break;
            case 168:
                httpUrl = "https://api.learning-portal.example/2_6/Users/updateTutorClassType";
                break;
            default:
                break;
        }
        // Every request that gets past the network check opens this dialog, and updateView closes
        // it first thing, whether the call succeeded or failed.
        showProgressDialog();
        ParamStringRequest jsonRequest = ParamStringRequest.newPostRequest(httpUrl, new StringResponseListener(EditTutionModeActivity.this, EditTutionModeActivity.this, requestId) {
        }, getParams(requestId));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(jsonRequest, httpUrl);

    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestId) {
        try {
            Gson gson;
            CityListResponseModel mCityListModel;
            // Closed before any branching, so the dialog also goes away when the reply is a
            // failure or later fails to parse.
            removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
            } else {
                switch (requestId) {
                    case 167:
                        gson = new Gson();
                        mCityListModel = gson.fromJson(response, CityListResponseModel.class);
                        // When status is false, nothing is bound and no message is shown, so the
                        // screen stays empty.
                        if (mCityListModel.isStatus()) {
                            mCityList = mCityListModel.getResult_data().getList();
                            ArrayList<CityListResponseModel.City> itemsDO = new ArrayList<CityListResponseModel.City>();
                            // With any extras present, each item's flag is rewritten so that only
                            // a case-insensitive id match stays selected. For example, extra "3"
                            // with ids "1" and "3" selects only the second. Extras that lack the
                            // key clear every flag, and with no extras at all the server's own
                            // flags are kept.
                            if (getIntent().getExtras() != null) {
                                String tuitionMode =  getIntent().getStringExtra("TutionModeId");
                                for (int i = 0; i < mCityList.size(); i++) {
                                    CityListResponseModel.City item1 = mCityList.get(i);
                                    if(tuitionMode!=null&&tuitionMode.equalsIgnoreCase(item1.getId())){
                                        item1.setSelected(true);
                                    }else {
                                        item1.setSelected(false);
                                    }
                                    itemsDO.add(item1);
                                }
                                adapter.setData(itemsDO);
                            }else {
                                adapter.setData(mCityList);
                            }
                                // Runs after every successful list reply and attaches whichever
                                // data setData received above.
                                list.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                        }
                        break;
                    case 168:
                        ProfileSaveResponseModel model = new Gson().fromJson(response, ProfileSaveResponseModel.class);
                        // On success the caller gets RESULT_OK with an empty intent, so it must
                        // reload the value itself. On failure the server's message is shown and
                        // the screen stays open for another choice.
                        if (model.isStatus()) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            MessageUtils.showMessage(EditTutionModeActivity.this, model.getMessage());
                        }

                        break;

                }
            }
        } catch (Exception e) {
            // Parse errors are only printed, so a malformed reply leaves the screen unchanged with
            // no message.
            e.printStackTrace();
        }
    }


    private Map<String, String> getParams(int requestId) {
        // The cast requires getBaseParams to return a HashMap. Every request carries result=json
        // and the token, and only 168 adds userId and class_type.
        Map<String, String> map = (HashMap<String, String>) getBaseParams();
        map.put("result", "json");
        map.put("token", UserPrefs.getToken(this));
        switch (requestId) {
            case 168:
                map.put("userId", UserPrefs.getUserId(this));
                map.put("class_type", tutionModeId);
                break;
            default:
                break;
        }
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the static handle still points to this instance, so destroying an older
        // instance does not wipe the handle a newer one set.
        if (activity == this) {
            activity = null;
        }
    }
}
