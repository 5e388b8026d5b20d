/*
 * Shows one doubt thread: the opening question with its course, chapter and topic details, and the
 * replies in a list, with buttons to go back, reply or delete the whole thread. onCreate sends the
 * fetch (code 78) at once. updateView parses the response into notification and doubts, then
 * refreshes the header and the adapter. Delete passes through a confirmation dialog whose yes
 * listener calls makeServiceCall(77). On success, the SelectionListener gets the clicked position
 * and the fragment pops itself off the back stack.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.FragmentUtils;
import com.cyvivik.base.utils.MediaPlayerUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.adapters.DoubtThreadAdapter;
import com.cyvivik.schooleraglobal.messaging.dialogs.DoubtReplyDialog;
import com.cyvivik.schooleraglobal.messaging.callbacks.SelectionListener;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.StatusChangeInfoModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubtThreadFragment extends BaseFragment {

    private ListView listView;
    private DoubtThreadAdapter adapter;
    /**
     * Opening message of the thread. It comes first from the arguments and may be null there, and
     * is replaced by the first doubt_thread_gcm entry of a fetch response when that list is
     * present.
     */
    private InboxResponseModel.NotificationModel.InboxInnerModel notification;
    /**
     * Replies from the last fetch. The field is package-visible because ConfirmDeleteListener
     * checks it before deleting, and its ids make up the delete request.
     */
    ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> doubts;
    private SelectionListener listener;
    private View rootView;
    /**
     * Read from the arguments in onCreateView. It picks the delete parameter format: an info JSON
     * when true, a plain messageId when false.
     */
    private boolean navigateFromNotification;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DoubtThreadAdapter(mActivity);
        notification = getArguments().getParcelable("extra_notification_selected");
        // The thread is fetched as soon as the fragment is created. The adapter built above is the
        // one later attached to the list, so adapter.setItems in updateView reaches the screen.
        makeServiceCall(78);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_doubt_thread, container,
                false);

        // Any failure while wiring the views is swallowed, so the inflated view is still returned.
        try {
            listView = (ListView) rootView.findViewById(R.id.lsvDoubts);
            listView.setAdapter(adapter);
            // The header is filled here only when the arguments carried a message; otherwise it
            // waits for the fetch response.
            if (notification != null)
                populateViews();

            rootView.findViewById(R.id.rltBack).setOnClickListener(this);
            rootView.findViewById(R.id.rltReply).setOnClickListener(this);
            rootView.findViewById(R.id.rltDelete).setOnClickListener(this);
            rootView.findViewById(R.id.txv_back_header).setOnClickListener(this);
            navigateFromNotification = getArguments().getBoolean("extra_navigate_from_notification");
        } catch (Exception e) {

        }
        return rootView;
    }

    private void populateViews() {

        TextView txvTitle = (TextView) rootView.findViewById(R.id.txvTitle);
        TextView txvDoubtsContent = (TextView) rootView.findViewById(R.id.txvDoubtsCotnent);
        TextView txvSenderName = (TextView) rootView.findViewById(R.id.txvDoubtsSenderName);

        txvTitle.setText(notification.getSubject());
        txvDoubtsContent.setText(notification.getParent_message());
        txvSenderName.setText(notification.getTo_id_name());
        // A blank date hides the date row. Otherwise the server format yyyy-MM-dd HH:mm:ss is
        // reformatted to day, short month and year.
        if (StringUtils.isBlank(notification.getParent_message_date())) {
            rootView.findViewById(R.id.txvDate).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.txvDate).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txvDate)).setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy", notification.getParent_message_date()));
        }
        // Course, chapter and topic rows are only switched to visible when their value is
        // non-blank. This method never hides them.
        if (!StringUtils.isBlank(notification.getSubject_name())) {
            rootView.findViewById(R.id.txvCourse).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txvCourse)).setText("Course: " + notification.getSubject_name());
        }
        if (!StringUtils.isBlank(notification.getChapter_name())) {
            rootView.findViewById(R.id.txvChapter).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txvChapter)).setText("Chapter: " + notification.getChapter_name());
        }
        if (!StringUtils.isBlank(notification.getTopic_name())) {
            rootView.findViewById(R.id.txvTopic).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txvTopic)).setText("Topic: " + notification.getTopic_name());
        }
    }

    @Override
    public void onClick(View view) {

        // The back button and the header text both pop this fragment. Unknown ids go on to
        // BaseFragment.onClick.
        switch (view.getId()) {
            case R.id.rltBack:
            case R.id.txv_back_header:
                mActivity.getSupportFragmentManager().popBackStack();
                break;

            case R.id.rltDelete:
                showDeleteDialog();
                break;


            case R.id.rltReply:
                // The reply dialog opens only when a thread message is loaded and
                // FragmentUtils.isFragmentAvailable returns false. The reply goes to the thread's
                // sender (from_id) and is tagged as type doubt, with the thread's id, subject,
                // batch and data source.
                if (notification != null && !FragmentUtils.isFragmentAvailable(getChildFragmentManager(), getActivity())) {
                    DoubtReplyDialog replyDialog = new DoubtReplyDialog();
                    replyDialog.setReplyDetails(notification.getSubject(),
                            notification.getFrom_id_name(),
                            notification.getFrom_id(),
                            "doubt",
                            notification.getId(),
                            notification.getSubject_id(),
                            notification.getBatch_id(),
                            notification.getDataFrom());
                    replyDialog.show(getFragmentManager(), "Dialog Fragment");
                }
                break;

            case R.id.txvDownload:
                // Opens the attachment URL of the thread's opening message.
                MediaPlayerUtils.openUrl((Context) mActivity, notification.getAttachment());
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    private void showDeleteDialog() {
        // Errors while building or showing the dialog are swallowed, so nothing appears on
        // failure.
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.dialog_delete_note_msg);
            // The "no" label sits on the positive button and "yes" on the negative one. Only the
            // "yes" listener, ConfirmDeleteListener, goes on to request deletion.
            dialogBuilder.setPositiveButton(R.string.dialog_button_no,
                    new CancelDeleteListener(this));
            dialogBuilder.setNegativeButton(R.string.dialog_button_yes,
                    new ConfirmDeleteListener(this));
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        } catch (Exception e) {

        }
    }

    // Request code 77 deletes the thread, 78 fetches it.
    void makeServiceCall(int reqCode) {
        // Without a network, the user is told and neither a progress dialog nor a request is
        // started.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity,
                    getString(R.string.toast_error_network));
            return;
        }

        String url = "";
        // Only codes 77 and 78 map to an endpoint; any other code keeps the empty URL.
        switch (reqCode) {
            case 77:
                url = "https://api.portal.example/app/webroot/v10/notifications/messageStatus";
                break;
            case 78:
                url = "https://api.portal.example/app/webroot/v10/notifications/doubtThread";
                break;
        }

        // The progress dialog shown here is removed at the start of updateView. updateView
        // receives the response through DoubtThreadRequest with the same request code.
        mActivity.showProgressDialog();

        // Parameters are built now, so they reflect notification and doubts as they are at this
        // moment.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new DoubtThreadRequest(this, getActivity(), this, reqCode), buildParams(reqCode));

        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    @Override
    public void updateView(String response, boolean isSuccess, int reqCode) {
        // Any failure, including a response Gson cannot parse, is logged and reported with a
        // generic error message after the progress dialog is removed.
        try {
            mActivity.removeProgressDialog();
            if (!isSuccess)
                MessageUtils.showMessage(mActivity,
                        getActivity().getString(R.string.some_error_occurred));
            else {
                switch (reqCode) {
                    case 78:
                        Gson gson = new Gson();
                        InboxResponseModel threadResponse = gson.fromJson(response, InboxResponseModel.class);
                        // When the response carries doubt_thread_gcm, its first entry becomes the
                        // opening message, replacing the one from the arguments.
                        if (threadResponse.getResult_data().getDoubt_thread_gcm() != null)
                            notification = threadResponse.getResult_data().getDoubt_thread_gcm().get(0);
                        // The reply list, the header and the adapter are refreshed together from
                        // the same response.
                        doubts = threadResponse.getResult_data().getDoubt_thread();
                        populateViews();
                        adapter.setItems(doubts);
                        adapter.notifyDataSetChanged();

                        break;

                    case 77:
                        BaseResponse baseResponse = null;

                            Gson gson1 = new Gson();
                            baseResponse = gson1.fromJson(response, BaseResponse.class);
                            // The server's message is shown whatever the status. Only a true
                            // status passes extra_clicked_position to the listener and then leaves
                            // the screen.
                            MessageUtils.showMessage(mActivity, baseResponse.getMessage());
                            if (baseResponse.isStatus())
                            {
                                if (listener != null)
                                    listener.onSelected(getArguments().getInt("extra_clicked_position"));
                                mActivity.getSupportFragmentManager().popBackStack();

                            }

                          break;
                }
            }
        } catch (Exception e) {
            Log.e("DoubtThreadFragment", "Could not handle response " + reqCode, e);
            if (mActivity != null)
                MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
        }

    }

    /**
     * Joins the ids of all replies with commas: ids 12 and 15 build "12,15,", and cutting the last
     * character gives "12,15". It needs a non-empty doubts list, which ConfirmDeleteListener
     * checks before starting the delete.
     */
    private String collectDoubtIds() {
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < doubts.size(); i++) {
            idBuilder.append(doubts.get(i).getId()).append(",");
        }
        String ids = idBuilder.toString();
        ids = ids.substring(0, ids.length() - 1);
        return ids;
    }


    /**
     * Every request carries result, userId, token, vendorKey and vendorName. The fetch (78) adds
     * messageType doubt and messageid, which comes from the loaded message or, when there is none,
     * the key_detail_id argument. The delete (77) adds messageType doubt, flag delete and the
     * joined reply ids.
     */
    private Map<String, String> buildParams(int reqCode) {
        Map<String, String> params = new HashMap<String, String>();

        // Any exception is swallowed, so the map may be sent with only the entries put before the
        // failure.
        try {
            params.put("result", "json");
            params.put("userId", UserPrefs.getUserId(mActivity));
            params.put("token", UserPrefs.getToken(mActivity));
            params.put("vendorKey", "YOUR_VENDOR_KEY");
            params.put("vendorName", "sample vendor");

            if (reqCode == 78) {
                params.put("messageType", "doubt");

                String notificationId = notification == null ? getArguments().getString("key_detail_id") : notification.getId();
                params.put("messageid", notificationId);
            }else if(reqCode == 77){
                params.put("messageType", "doubt");
                params.put("flag", "delete");
                String ids = collectDoubtIds();

               // When the screen was opened from a notification, the ids go inside an info JSON;
               // otherwise they go as messageId.
               if (navigateFromNotification) {
                   params.put("info", buildInfoJson(ids));
               } else {
                   params.put("messageId", ids);                 }
            }
        } catch (Exception e) {

        }

        // Only parameter names are logged, not their values.
        Log.i("Request ---- " + reqCode, params.keySet().toString());

        return params;
    }

    /**
     * Wraps the comma-joined ids in a single StatusChangeInfoModel of type doubt and serialises a
     * one-element list with Gson. The server gets one JSON array entry however many ids there are.
     */
    private String buildInfoJson(String ids) {

        List<StatusChangeInfoModel> infoList = new ArrayList<>();
        StatusChangeInfoModel infoModel = new StatusChangeInfoModel();
        infoModel.setId(ids);
        infoModel.setType("doubt");
        infoList.add(infoModel);

        return new Gson().toJson(infoList);
    }

    /**
     * Set by the screen that opened this fragment. Without it, a successful delete only closes the
     * screen.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the activity's back button when this fragment is destroyed.
        mActivity.setBackButtonVisiblity(false);
    }
}
