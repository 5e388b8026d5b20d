/*
 * Fetches the user's notifications from the server and lists them. onCreate sets up the
 * RecyclerView and adapter, then getNotifications posts the user id and token; updateView handles
 * the raw response, parses it with Gson, hands the list to NotificationsAdapter, zeroes the unread
 * count in the session and preferences, and broadcasts "action_notification". Each row's tag holds
 * its position, and onClick uses it to find that notification in the same parsed model and open
 * its deep link.
 */
package com.cyvivik.schooleraglobal.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.notification.model.NotificationItemModel;
import com.cyvivik.schooleraglobal.notification.model.NotificationsModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.Map;

public class NotificationsActivity extends CyvivikBaseActivity {

    private RecyclerView recyclerViewNotifications;
    private NotificationsModel notficationListingModel;
    private NotificationsAdapter notificationsAdapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        emptyView = findViewById(R.id.textview_empty);
        setHeaderName("Notifications");
        setBackButtonVisiblity(true);
        // The adapter and RecyclerView must exist before the request starts, because updateView
        // writes to both.
        setRecycleViewAdapter();
        getNotifications();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }


    private void setRecycleViewAdapter() {
        recyclerViewNotifications = (RecyclerView) findViewById(R.id.recyclerview_notifications);
        //Create adapter
        notificationsAdapter = new NotificationsAdapter(this, this);
        recyclerViewNotifications.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewNotifications.setLayoutManager(layoutManager);
        recyclerViewNotifications.setAdapter(notificationsAdapter);
    }

    public void getNotifications() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            // The base parameters from getBaseParams are extended with the user id and token.
            Map<String, String> hashMap = getBaseParams();
            hashMap.put("userId", UserPrefs.getUserId(NotificationsActivity.this));
            hashMap.put("token", UserPrefs.getToken(this));
            // The same endpoint string is also passed to the queue as its second argument.
            ParamStringRequest request = ParamStringRequest.newPostRequest("https://notifications.example:3000/notification/getNotifications", new StringResponseListener(NotificationsActivity.this, NotificationsActivity.this, 200),
                    hashMap);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, "https://notifications.example:3000/notification/getNotifications");
        } else {
            // Offline, only a message is shown and no progress dialog is started, so nothing needs
            // removing.
            MessageUtils.showMessage(NotificationsActivity.this, getString(R.string.toast_error_network));
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the adapter position set in onBindViewHolder, and it indexes the same parsed
        // list the adapter shows, so both come from the latest response.
        NotificationItemModel model = notficationListingModel.getResult_data().get(Integer.parseInt(view.getTag().toString()));
        // Appending an empty string turns a null deep link into the text "null" instead of passing
        // null to Uri.parse.
        Uri uri = Uri.parse(model.getDeeplink() + "");
        Intent intent = new Intent();
        intent.setData(uri);
        DeepLinkHandler.handleDeepLink(NotificationsActivity.this, intent);
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestCode) {
        try {
            // The dialog is removed first so it closes even if parsing below throws.
            removeProgressDialog();
            // Parsing happens before isSuccess is checked; a parse failure or a null result list
            // throws inside the try and is only logged.
            notficationListingModel = new Gson().fromJson(response, NotificationsModel.class);
            if (isSuccess) {
                MessageUtils.showMessage(NotificationsActivity.this, notficationListingModel.getMessage());
                if (notficationListingModel.isStatus()) {
                    // Only a non-empty list hides the empty view and shows the list; with zero
                    // items both views keep their current visibility.
                    if (notficationListingModel.getResult_data().size() > 0) {
                        UserSession.getInstance().getLoginResult().setNotification_count("0");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_notification"));
                        emptyView.setVisibility(View.GONE);
                        recyclerViewNotifications.setVisibility(View.VISIBLE);
                    }
                    notificationsAdapter.setItems(notficationListingModel.getResult_data());
                    notificationsAdapter.notifyDataSetChanged();
                    UserPrefs.setNotificationCount(NotificationsActivity.this, 0);
                    // This broadcast runs whether or not the list was empty, so a non-empty result
                    // sends "action_notification" twice.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_notification"));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
