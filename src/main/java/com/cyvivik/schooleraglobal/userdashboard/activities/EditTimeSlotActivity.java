/*
 * Shows a list of time slots where each can be switched on or off or deleted, and posts the
 * result. onCreate loads the slots from the intent into a TimeSlotAdapter and sizes the list to
 * fit its rows. Tapping done reads the adapter's selected positions and sends request 144, which
 * posts every slot with status 1 or 2 and closes with RESULT_OK on success. Deleting a row goes
 * through a confirmation dialog and request 145, which posts that one slot with status 3. Both
 * requests share one URL, and only getParams tells them apart.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.userdashboard.adapters.TimeSlotAdapter;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.ProfileSaveResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.TimeSLot;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditTimeSlotActivity extends CyvivikBaseActivity implements View.OnClickListener {

    private Activity actvity;
    private TextView back_arrow;
    private Button done;
    private ListView list;
    /**
     * The adapter keeps each row's on/off status. getSelected returns positions as strings, which
     * idSelected parses back into list indexes.
     */
    TimeSlotAdapter adapter;
    /**
     * Stays null when the intent has no extras. Request 145 removes items from it by position.
     */
    ArrayList<TimeSLot> mTimeslotList;
    /**
     * Set when a row's delete icon is tapped. It is read later by the dialog callback and by
     * updateView for request 145.
     */
    int deletedPosition;
    /**
     * The slot id sent with request 145, read from the list when the user confirms the deletion.
     */
    String deletedId;
    private ArrayList<String> selected_ids = new ArrayList<>();

    enum DialogSource {
        REQUESTCALLBACK
    }

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig toReturn = new DrawerConfig(DRAWER_MODE.TUTOR, this.getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        toReturn.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        toReturn.showNavIcon = true;
        return toReturn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actvity = this;
        setActionBarVisibility(false);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        setContentView(R.layout.activity_add_time_slot);
        done = (Button) findViewById(R.id.done);
        done.setText("SAVE & CONTINUE");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Expects a parcelable list of TimeSLot under "TimeSlotList". This list is given to
            // the adapter and is also used by getParams and the delete path.
            mTimeslotList = bundle.getParcelableArrayList("TimeSlotList");
        }
        back_arrow = (TextView) findViewById(R.id.back_arrow);
        list = (ListView) findViewById(R.id.teacher_list);
        back_arrow.setOnClickListener(this);
        done.setOnClickListener(this);
        adapter = new TimeSlotAdapter(actvity);
        adapter.setData(mTimeslotList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list.setDividerHeight(1);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long l) {
                // The checkbox and delete listeners are attached only when the row itself is
                // tapped, so each icon responds only after its row has been tapped once.
                final ImageView checkBox = (ImageView) view.findViewById(R.id.checkBox1);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image is set from the old status before the status is flipped. A row
                        // whose status was true shows setting_on1 and becomes false, and
                        // notifyDataSetChanged then redraws the rows from the adapter.
                        if (adapter.getStatus(position)) {
                            checkBox.setImageResource(R.drawable.setting_on1);
                            view.setBackgroundColor(Color.WHITE);
                            adapter.RefreshStatus(position, false);
                            adapter.notifyDataSetChanged();
                        } else {
                            checkBox.setImageResource(R.drawable.setting_off1);
                            view.setBackgroundColor(Color.WHITE);
                            adapter.RefreshStatus(position, true);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

                ImageView delete1 = (ImageView) view.findViewById(R.id.imgdelete);
                delete1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deletedPosition is set after show() returns; the dialog callback reads
                        // it only when the user later taps a button.
                        showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Are you sure, you want to delete the time slot?");
                        deletedPosition = position;
                    }
                });

            }
        });
        FontUtils.applyFont(this, this.getWindow().getDecorView().getRootView());
        FontUtils.applyFont(this, findViewById(R.id.txvHeading));
        // Called once from onCreate, after the adapter has been given its data.
        setListviewHeight();
    }

    // Sizes the list to the total height of its rows
    private void setListviewHeight() {
        int totalHeight = 0;
        // list.getWidth() is normally 0 before the first layout, but the mode is UNSPECIFIED, so
        // rows are measured at their natural width either way.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
        adapter.getCount();
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row's view is passed back as convertView, so the adapter may reuse it
            // for the next measurement.
            view = adapter.getView(i, view, list);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 120 px with a 1 px divider give
        // 360 + 1 × 2 = 362. With zero rows the sum is 0 + 1 × -1 = -1, which is the value of
        // MATCH_PARENT.
        params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow: {
                finish();
                break;
            }
            case R.id.done: {
                // The adapter's selected positions are captured at tap time; getParams then marks
                // each slot as selected or not.
                selected_ids = adapter.getSelected();
                hitApiRequest(144);
                break;
            }
            case R.id.clear: {
                adapter.clearAll();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Request 144 is started from onClick and 145 from the dialog callback; for any other id the
     * URL stays an empty string.
     */
    final void hitApiRequest(final int reqId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        String url = "";
        switch (reqId) {
            case 144:
            case 145:
                url = "https://live.tutorapp.example/2_6/Registration/updateTimeSlots";
                break;
        }
        // Shown only after the network check passes; updateView removes it before handling the
        // reply.
        showProgressDialog();
        ParamStringRequest stringRequest = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(this, this, reqId) {
                }, getParams(reqId));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(stringRequest, url);
    }

    @Override
    public void updateView(final String response, boolean isSuccess, final int reqId) {
        try {
            removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
                return;
            }
            switch (reqId) {
                case 144:
                    // A true status returns RESULT_OK and closes the screen; a false status shows
                    // the server message and keeps the list as it is.
                    ProfileSaveResponseModel profileSaveResponseModel = new Gson().fromJson(response, ProfileSaveResponseModel.class);
                    if (profileSaveResponseModel.isStatus()) {
                        MessageUtils.showMessage(this,
                                profileSaveResponseModel.getMessage());
                        setResult(RESULT_OK, new Intent());
                        finish();

                    } else
                        MessageUtils.showMessage(this, profileSaveResponseModel.getMessage());

                    break;
                case 145:
                    ProfileSaveResponseModel profileSaveResponseModel1 = new Gson().fromJson(response, ProfileSaveResponseModel.class);
                    if (profileSaveResponseModel1.isStatus()) {
                        // The deleted slot is removed locally once the server confirms it, and the
                        // shortened list is shown again. If the list is now empty, the screen
                        // finishes with RESULT_OK.
                        mTimeslotList.remove(deletedPosition);
                        if (!(mTimeslotList.size() == 0)) {
                            adapter.setData(mTimeslotList);
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }

                    } else
                        MessageUtils.showMessage(this, profileSaveResponseModel1.getMessage());

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
        }
    }

    private Map<String, String> getParams(int reqId) {
        Map<String, String> map = (HashMap<String, String>) getBaseParams();
        map.put("result", "json");
        map.put("userId", UserPrefs.getUserId(this));
        map.put("token", UserPrefs.getToken(this));
        switch (reqId) {
            case 144:
                // ids1 and sb grow in step, one entry per slot in list order, comma-separated with
                // no trailing comma. For slots with ids 7, 8 and 9 where only the second is
                // selected, slot is "7,8,9" and status is "2,1,2".
                StringBuilder sb = new StringBuilder();
                String ids1 = "";
                for (int i = 0; i < mTimeslotList.size(); i++) {
                    TimeSLot daily_preferred = mTimeslotList.get(i);
                    // An exception for one slot is caught and logged, so the loop carries on with
                    // the next slot.
                    try {
                        if (i == mTimeslotList.size() - 1)
                            ids1 = ids1 + daily_preferred.getPreferred_id();
                        else
                            ids1 = ids1 + daily_preferred.getPreferred_id() + ",";

                        if (idSelected(daily_preferred, i)) {
                            if (i == mTimeslotList.size() - 1)
                                sb.append("1");
                            else
                                sb.append("1,");
                        } else {
                            if (i == mTimeslotList.size() - 1)
                                sb.append("2");
                            else
                                sb.append("2,");
                        }

                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        Log.e("Error", ex.getMessage());
                    }
                }
                // An empty list sends no slot key, while status is still sent as an empty string.
                if (ids1.length() > 0)
                    map.put("slot", ids1);

                map.put("status", sb.toString());
                break;

            case 145:
                {
                    map.put("slot", deletedId);
                    // Status 3 marks the single slot for deletion, unlike 1 and 2, which the full
                    // save uses.
                    map.put("status", "3");
                    break;
                }
        }

        Log.i("Request ---- " + reqId, map.toString());
        return map;
    }


    /**
     * Each entry of selected_ids is parsed as a list position, and that slot's preferred id is
     * compared ignoring case. A slot counts as selected if its id matches the slot at any selected
     * position; for example, ["0", "2"] marks positions 0 and 2. A non-numeric entry throws
     * NumberFormatException, which getParams catches.
     */
    private boolean idSelected(TimeSLot daily_preferred, int i) {
        for (int j = 0; j < selected_ids.size(); j++) {
            if (daily_preferred.getPreferred_id().equalsIgnoreCase(mTimeslotList.get(Integer.parseInt(selected_ids.get(j))).getPreferred_id()))
                return true;
        }
        return false;
    }


    /**
     * Builds a RequestCallBack dialog with the given message; its listener starts the delete
     * request.
     */
    final void showConfirmationDialof(final DialogSource src, String Message) {
        try {
            RequestCallBack newFragment = new RequestCallBack();
            newFragment.setMyMessage(Message);
            newFragment.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String result, String message) {
                    try {
                        // The id is read here. The row is removed locally only after the server
                        // confirms the deletion.
                        deletedId = mTimeslotList.get(deletedPosition).getPreferred_id();
                        hitApiRequest(145);
                    } catch (Exception e) {
                        // If deletedPosition is out of range for the current list, get throws and
                        // the generic error is shown instead of sending a request.
                        MessageUtils.showMessage(actvity, getString(R.string.some_error_occurred));
                    }
                }
            });
            newFragment.show(getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception ex) {
            // A failure while building or showing the dialog is only printed, so no dialog appears
            // and nothing is sent.
            ex.printStackTrace();
        }
    }

}
