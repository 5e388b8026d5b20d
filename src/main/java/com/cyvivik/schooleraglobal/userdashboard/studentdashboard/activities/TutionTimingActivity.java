/*
 * Lets the user pick tuition time slots from a checkbox list and returns the chosen names as one
 * comma-separated string. The list comes from a "tutionTiming" string list in the launching
 * intent, wrapped into City items. When that list is absent, it comes from a POST to the
 * time-preferences endpoint under request code 137, whose reply fills mLocalityList. Tapping a row
 * toggles its selected state in the adapter. SAVE turns the adapter's selected positions back into
 * names from whichever list was used. The static activity field holds the latest instance and is
 * cleared in onDestroy only if it still points to that instance.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.userdashboard.adapters.ChooseLocalityAdapter;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel.City;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TutionTimingActivity extends CyvivikBaseActivity implements View.OnClickListener {

    private ListView list;

    /**
     * Holds both the rows and their checked state; onClick reads the selection from it, so the
     * displayed rows and the name lists must stay in the same order.
     */
    ChooseLocalityAdapter adapter;

    private Button done;

    /**
     * Holds the most recently created instance until it is destroyed. The adapter at 610 is built with it.
     */
    public static Activity activity;

    private ArrayList<String> selected_ids = new ArrayList<String>();

    /**
     * Non-null only when the launching intent supplied timings; whether it is set decides both
     * whether the server is called and which list SAVE reads names from.
     */
    private ArrayList<String> mTimeslotList;
    /**
     * Filled from the request 137 reply; SAVE reads names from it only when mTimeslotList is null.
     */
    private ArrayList<City> mLocalityList;
    private String cityId;

    private TextView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        cityId = getIntent().getStringExtra("city_id");
        setContentView(R.layout.activity_add_time_slot);

        done = (Button) findViewById(R.id.done);
        done.setText("SAVE");

        Intent intent = getIntent().getParcelableExtra("TineSlotParcel");

        back_arrow = (TextView) findViewById(R.id.back_arrow);
        list = (ListView) findViewById(R.id.teacher_list);

        back_arrow.setOnClickListener(this);
        done.setOnClickListener(this);

        Bundle i = getIntent().getExtras();
        if (i != null) {
            mTimeslotList = i.getStringArrayList("tutionTiming");
        }

        adapter = new ChooseLocalityAdapter(activity);

        if (i != null && mTimeslotList != null) {
            ArrayList<City> cities = new ArrayList<>();
            for (int j = 0; j < mTimeslotList.size(); j++) {
                // City is an inner class, so each wrapper needs an enclosing instance, here a
                // throwaway CityListResponseModel; only the name is set.
                City timee = new CityListResponseModel().new City();
                timee.setName(mTimeslotList.get(j));
                cities.add(timee);
            }
            adapter.setData(cities);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            hitApiRequest(137);
        }


        // This one-pixel divider is also counted once per gap between rows when setListviewHeight
        // sizes the list.
        list.setDividerHeight(1);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row view and the adapter are updated together: the icon changes at once on
                // screen, while RefreshStatus records the state that getSelected reports on SAVE.
                boolean status = adapter.getStatus(i);
                if (status) {
                    ImageView checkbox = view.findViewById(R.id.checkBox1);
                    checkbox.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    view.setBackgroundColor(Color.WHITE);
                    adapter.RefreshStatus(i, false);
                    adapter.notifyDataSetChanged();
                } else {
                    ImageView checkbox = view.findViewById(R.id.checkBox1);
                    checkbox.setImageResource(R.drawable.check_box);
                    view.setBackgroundColor(Color.WHITE);
                    adapter.RefreshStatus(i, true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    // sizes the list to the summed height of all rows so that every row is shown
    private void setListviewHeight() {
        // For three rows measuring 48 px each with the 1 px divider, the list height comes to 3 ×
        // 48 + 1 × 2 = 146 px.
        int totalHeight = 0;
        View item = null;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            item = adapter.getView(i, item, list);
            if (i == 0) {
                item.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight
                + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            // Back finishes without setting a result, so the caller gets RESULT_CANCELED and no
            // data.
            case R.id.back_arrow:
                finish();
                break;
            case R.id.done:
                Intent i = new Intent();
                // Each id from getSelected is parsed as an index into the name list, so the
                // adapter must report decimal row positions that match that list; anything else
                // makes parseInt or get throw.
                selected_ids = adapter.getSelected();
                String times = "";
                // For ids ["0","2"] and timings ["Morning","Noon","Evening"], a comma follows
                // every entry but the last, giving "Morning,Evening"; an empty selection returns
                // "".
                for (int j = 0; j < selected_ids.size(); j++) {
                    if (j == selected_ids.size() - 1) {
                        if (mTimeslotList != null) {
                            times += mTimeslotList.get(Integer.parseInt(selected_ids.get(j)));
                        } else {
                            times += mLocalityList.get(Integer.parseInt(selected_ids.get(j))).getName();
                        }

                    } else {
                        if (mTimeslotList != null) {
                            times += mTimeslotList.get(Integer.parseInt(selected_ids.get(j))) + ",";
                        } else {
                            times += mLocalityList.get(Integer.parseInt(selected_ids.get(j))).getName() + ",";
                        }
                    }
                }
                i.putExtra("timeSlotValues", times);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    /**
     * Only code 137 is given a URL, so callers pass 137; the network check comes first, so no
     * dialog is shown when offline.
     */
    private void hitApiRequest(final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(TutionTimingActivity.this)) {
            MessageUtils.showMessage(TutionTimingActivity.this, getString(R.string.toast_error_network));
        } else {
            String url = "";
            switch (requestCode) {
                case 137:
                    url = "https://api.example/2_6/list/getTimePreferences";
                    break;
            }
            showProgressDialog();
            ParamStringRequest mParamStringRequest = ParamStringRequest.newPostRequest(url, new StringResponseListener(this, this, requestCode) {
            }, getParams(requestCode));
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(mParamStringRequest, url);
        }
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestType) {
        try {
            removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(TutionTimingActivity.this, getString(R.string.some_error_occurred));
            } else {
                switch (requestType) {
                    case 137:
                        CityListResponseModel mResponseModel = new Gson().fromJson(response, CityListResponseModel.class);
                        if (mResponseModel.isStatus()) {
                            mLocalityList = mResponseModel.getResult_data().getList();

                            ArrayList<City> cities = new ArrayList<>();
                            // Request 137 is sent only from onCreate when no timings were passed
                            // in, so mTimeslotList is null here and the else branch gives the
                            // adapter mLocalityList.
                            if (mTimeslotList != null && mTimeslotList.size() > 0) {
                                adapter.setData(cities);
                            } else {
                                adapter.setData(mLocalityList);
                            }

                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        // Whatever the branch above chose, the adapter ends up holding
                        // mLocalityList, and the list is then resized to fit all its rows.
                        adapter.setData(mLocalityList);
                        adapter.notifyDataSetChanged();
                        setListviewHeight();
                        break;

                }
            }

        } catch (Exception e) {
            // Parse failures are printed and reported. The dialog was already removed at 728.
            e.printStackTrace();
            MessageUtils.showMessage(TutionTimingActivity.this, getString(R.string.some_error_occurred));
        }
    }

    private Map<String, String> getParams(int requestType) {
        // getBaseParams is cast to HashMap and result=json is added; requestType is not used, so
        // every request gets the same parameters.
        HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
        params.put("result", "json");
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's reference when an older instance is
        // destroyed after that newer one was created.
        if (activity == this) {
            activity = null;
        }
    }

}
