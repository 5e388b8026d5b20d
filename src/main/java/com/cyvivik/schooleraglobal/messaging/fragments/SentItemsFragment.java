/*
 * Loads the user's sent messages once when the fragment is created and lists them with the inbox
 * adapter in non-select mode. fetchSentItems posts the user id and token to the messageSent
 * endpoint. The reply comes back to updateView, which parses a SentItemsResponseModel and hands
 * its sent_messages to the adapter. notificationList keeps that same list so the item click
 * listener can read the tapped message.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.messaging.adapters.InboxAdapter;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.SentItemsResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the messages the user has sent. A tap opens the message in DirectMessageDetailFragment.
 */
public class SentItemsFragment extends BaseFragment {

    /**
     * This request id goes out with the fetch and returns as requestCode. updateView handles a
     * single request and does not check it.
     */
    static final int GET_SENT_ITEMS = 80;

    /**
     * Package-visible so that SentItemClickListener can read the message at a tapped position.
     * Null until the first successful reply.
     */
    ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> notificationList;
    private InboxAdapter adapter;
    private TextView emptyTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate, before the view exists, so a reply that arrives early
        // can still fill it. onCreateView then attaches this same adapter.
        adapter = new InboxAdapter(mActivity);
        // Sent rows show the recipient and no check box.
        adapter.setSelectMode(false);
        fetchSentItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        // The layout is shared with the notification list, so the check-all bar and the
        // raise-a-doubt button are hidden here.
        rootView.findViewById(R.id.rltCheckView).setVisibility(View.GONE);
        rootView.findViewById(R.id.bt_raise_a_doubt).setVisibility(View.GONE);
        emptyTextView = (TextView) rootView.findViewById(R.id.txvEmptyView);
        emptyTextView.setText("You have not sent any message yet");
        ListView listView = (ListView) rootView.findViewById(R.id.lsvNotifications);
        listView.setAdapter(adapter);
        // The empty text shows whenever the adapter has no rows, including before the reply
        // arrives.
        listView.setEmptyView(emptyTextView);
        listView.setOnItemClickListener(new SentItemClickListener(this));
        return rootView;
    }

    private void fetchSentItems() {
        // Without a network nothing is requested and the list stays empty.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            return;
        }
        String url = "https://api.portal.example/app/webroot/v10/notifications/messageSent";
        Map<String, String> params = new HashMap<>();
        params.put("result", "json");
        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));
        mActivity.showProgressDialog();
        // InboxRequest carries this fragment as its listener, so the reply arrives in updateView
        // below.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                new InboxRequest(this, getActivity(), this, GET_SENT_ITEMS), params);
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestCode) {
        if (mActivity == null) {
            return;
        }
        mActivity.removeProgressDialog();
        if (!isSuccess) {
            MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
            return;
        }
        try {
            SentItemsResponseModel model = new Gson().fromJson(response, SentItemsResponseModel.class);
            // A false status shows the server's message and keeps the list already shown.
            if (!model.isStatus()) {
                MessageUtils.showMessage(mActivity, model.getMessage());
                return;
            }
            // Replaces the stored list with the reply's list rather than appending to it.
            notificationList = model.getSent_messages();
            adapter.setItems(notificationList);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A parse failure shows the generic error and leaves the list as it was.
            e.printStackTrace();
            MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
        }
    }
}
