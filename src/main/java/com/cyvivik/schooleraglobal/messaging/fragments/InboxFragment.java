/*
 * Shows one list, chosen by the "extra_select_type" argument, of messages, notes, doubts or
 * notifications, and lets the user mark chosen rows read or delete them. onCreate builds the
 * adapter for that mode and starts the first fetch; fetchInbox posts to the server or, with no
 * network, loads the saved copy, and every result returns through updateView keyed by request
 * code. onClick or a row tap fills checkedItems or checkedNotifications, which updateView reads
 * back to adjust counts and rows. The helper listener classes read and write the package-private
 * fields directly, so selectType, the lists and the adapters are shared state.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FragmentUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PreferenceUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataLoadTask;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataSaveTask;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.messaging.activities.ComposeDoubtActivity;
import com.cyvivik.schooleraglobal.messaging.adapters.InboxAdapter;
import com.cyvivik.schooleraglobal.messaging.adapters.NotificationAdapter;
import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.NotificationResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.StatusChangeInfoModel;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Inbox style fragment
 */
public class InboxFragment extends MessageCountFragment {

    /**
     * Request codes passed to fetchInbox and echoed back to updateView; the offline load and the
     * offline save use the separate code 191.
     */
    static final int GET_INBOX = 79;
    /**
     * Serves both mark-read and delete; buildParams sends the action field as "flag" to tell them
     * apart, and updateView branches on the same field.
     */
    static final int POST_MARK_READ = 77;

    private ListView listView;

        /**
         * Rows of the message, notes or doubt list; replaced by showInboxData after each load and
         * null until the first one.
         */
        ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> itemList;
        /**
         * Rows chosen for the pending status request; rebuilt by collectCheckedIds or by a
         * single-row tap, then read back in updateView when the response arrives.
         */
        ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> checkedItems;
        /**
         * Same two roles as the fields above, for notification mode.
         */
        ArrayList<NotificationResponseModel> notificationList;
        ArrayList<NotificationResponseModel> checkedNotifications;

        /**
         * Mode string compared against "message", "notes", "doubt" and "notification"; set in
         * onCreate and used with equals throughout, so it must be non-null before any later
         * callback.
         */
        String selectType;
        /**
         * Optional filters copied from the arguments; buildParams adds each one only when it is
         * not blank.
         */
        private String courseId, batchId, dataFrom;
        private RelativeLayout checkLayout;
        /**
         * action is sent as the status flag and compared with "delete" in updateView; selectedId
         * holds the comma-joined ids of the chosen rows; emptyMessage is the text shown for an
         * empty list.
         */
        String action, selectedId, emptyMessage;
        Button raiseDoubtButton;
        TextView emptyTextView;
        View emptyView;
        InboxAdapter messageAdapter;
        NotificationAdapter notificationAdapter;

    /**
     * Set by ItemClickListener when a tap on an unread row first marks it read; updateView calls
     * it in place of the success toast, and it clears itself after opening the row.
     */
    protected UpdateListener updateListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Any failure below, including a missing argument bundle, is swallowed, leaving this
            // fragment with no adapter and no fetch started.
            super.onCreate(savedInstanceState);
            try {
                selectType = getArguments().getString("extra_select_type");
                // Only the adapter for the current mode is created and the other stays null, so
                // code must branch on selectType before touching an adapter.
                if (selectType.equals("notification")) {
                    notificationAdapter = new NotificationAdapter(mActivity);
                } else {
                    messageAdapter = new InboxAdapter(mActivity);
                }

                setShowPlusButton(false);
                // The course and batch filter the first fetch too (and key its offline copy).
                loadArguments(getArguments());
                // Started in onCreate so the request runs once per fragment instance, not on every
                // view recreation.
                fetchInbox(GET_INBOX);
            } catch (Exception ignored) {
            }
        }

    @Override
        public void onStart(){
            // Re-runs setupEmptyState on each start so the header and empty text follow this
            // fragment's mode again.
            super.onStart();
            setupEmptyState();
        }

        /**
         * Picks the empty-list text and header title from selectType; any value other than
         * "message", "notes" and "doubt" is treated as notifications.
         */
        private void setupEmptyState(){
            if (selectType.equals("message")) {
                emptyMessage = "You have no messages in your Inbox";
                setHeaderName("Inbox");
            } else if (selectType.equals("notes")) {
                emptyMessage = getActivity().getString(R.string.empty_notes);
                setHeaderName("Notes");
            } else if (selectType.equals("doubt")) {
                emptyMessage = "Your doubt list is empty!;Clear your doubts on any chapter or topic with our reknowned teachers and get notified once the teacher responds.";
                // Teachers get a short text; everyone else gets the longer prompt, whose newline
                // splits it over two lines.
                if(UserRoles.isTeacher()) {
                    emptyMessage = "No doubts asked.";
                }else{
                    emptyMessage = "Your doubt list is empty!\nClear your doubts on any chapter or topic with our reknowned teachers and get notified once the teacher responds.";
                }
                setHeaderName("Doubts");
            } else {
                emptyMessage = getActivity().getString(R.string.empty_notification);
                setHeaderName("Notifications");
            }

            // Guarded because emptyTextView stays null until onCreateView has found it, or if its
            // lookups failed.
            if (emptyTextView != null && emptyMessage != null) {
                emptyTextView.setText(emptyMessage);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Arguments are loaded again here; failed lookups below are swallowed, but
            // setupEmptyState still runs and the inflated view is returned.
            View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

            try {
                loadArguments(getArguments());
                emptyView = rootView.findViewById(R.id.ll_empty);
                raiseDoubtButton = (Button) rootView.findViewById(R.id.bt_raise_a_doubt);
                emptyTextView = (TextView) rootView.findViewById(R.id.txvEmptyView);
                // The raise-doubt button and empty panel start visible; the list's own empty view
                // is the text view set further down.
                raiseDoubtButton.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);

                CheckBox checkAll = (CheckBox) rootView.findViewById(R.id.chkbxAll);
                // CheckAllListener flips the checked flag on every row of the current mode's list.
                checkAll.setOnCheckedChangeListener(new CheckAllListener(this));

                setRaiseDoubtListener();
                // Both bar actions go to this fragment's onClick, which tells them apart by view
                // id.
                rootView.findViewById(R.id.txvMarkRead).setOnClickListener(this);
                rootView.findViewById(R.id.txvDelete).setOnClickListener(this);

                checkLayout = (RelativeLayout) rootView.findViewById(R.id.rltCheckView);

                listView = (ListView) rootView.findViewById(R.id.lsvNotifications);
                // In notification mode the host must be a MainActivity, otherwise an
                // CyvivikBaseActivity. Any other host throws, the catch swallows it, and the list
                // stays without an adapter.
                if (selectType.equals("notification")) {
                    ((MainActivity) getActivity()).setHeaderName("Notifications");
                    if (notificationList == null || (notificationList != null && notificationList.size() == 0)) {
                        checkLayout.setVisibility(View.GONE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                    }
                    // The adapter may still be empty here; showInboxData fills it once the first
                    // response arrives.
                    listView.setAdapter(notificationAdapter);
                } else {
                    ((CyvivikBaseActivity) getActivity()).setHeaderName("Doubts");
                    // For the list modes the check bar starts hidden only when no rows are loaded
                    // yet; showInboxData later sets it from the loaded list.
                    if (itemList == null || (itemList != null && itemList.size() == 0)) {
                        checkLayout.setVisibility(View.GONE);
                    }
                    listView.setAdapter(messageAdapter);
                    int temp =
                            PreferenceUtils.getInt2(mActivity, "extra_message_count", 0);
                    int temp1 =
                            PreferenceUtils.getInt2(mActivity, "extra_doubt_count", 0);
                }
                // With no rows in the adapter the ListView shows emptyTextView in place of the
                // list.
                listView.setEmptyView(emptyTextView);
                // ItemClickListener marks unread rows read before opening them and opens read rows
                // straight away.
                listView.setOnItemClickListener(new ItemClickListener(this));
            } catch (Exception ignored) {
            }
            setupEmptyState();
            return rootView;
        }

    /**
     * Sets the listener that opens the compose doubt view
     */
    private void setRaiseDoubtListener() {
        raiseDoubtButton.setOnClickListener(new RaiseDoubtClickListener(this));
    }

    /**
     * Method to open the compose doubt view
     */
    final void openComposeDoubt() {
        Intent composeItent = new Intent(mActivity, ComposeDoubtActivity.class);
        // Forwards the "batch" parcelable from the host activity's own intent, so the compose
        // screen gets the same batch; a missing extra is forwarded as null.
        composeItent.putExtra("batch",
                (Parcelable) mActivity.getIntent().getParcelableExtra("batch"));
        startActivity(composeItent);
    }


    private void loadArguments(Bundle arguments) {
        // A null bundle leaves the filters as they were; a missing key sets that field to null,
        // which buildParams then skips.
        if (arguments != null) {
            courseId = arguments.getString("courseId");
            batchId = arguments.getString("batchId");
            dataFrom = arguments.getString("DataFrom");
        }
    }

    /**
     * Invoked when selects a item from inbox fragment
     *
     * @param clickPosition position of item in inbox
     */

    @SuppressWarnings("unchecked")
    void openSelectedItem(int clickPosition) {
        // A bad position or a null list throws inside and is swallowed, so the tap simply does
        // nothing.
        try {
            // Handed to the detail screen; when it reports a position, ItemRemovedListener removes
            // that row from this list.
            ItemRemovedListener removedListener = new ItemRemovedListener(this);
            Bundle bundle = new Bundle();
            bundle.putInt("extra_clicked_position", clickPosition);
            // Notifications choose the screen by the row's own type: "Note" opens the detail view,
            // "Doubt" the thread view, and any other type opens nothing; the row is converted to
            // the inbox row model that the other branch passes under the same key.
            if (selectType.equals("notification")) {
                bundle.putBoolean("extra_navigate_from_notification", true);
                if (notificationList.get(clickPosition).getType().equals("Note")) {
                    MessageDetailFragment detailFragment = new MessageDetailFragment();
                    detailFragment.setListener(removedListener);
                    bundle.putString("extra_select_type", notificationList.get(clickPosition).getType());
                    bundle.putParcelable("extra_notification_selected",
                            convertNotification(notificationList.get(clickPosition)));
                    mActivity.replaceFragment(detailFragment, bundle, true);
                } else if (notificationList.get(clickPosition).getType().equals("Doubt")) {
                    DoubtThreadFragment threadFragment = new DoubtThreadFragment();
                    threadFragment.setListener(removedListener);
                    bundle.putString("extra_select_type", notificationList.get(clickPosition).getType());
                    bundle.putParcelable("extra_notification_selected",
                            convertNotification(notificationList.get(clickPosition)));
                    mActivity.replaceFragment(threadFragment, bundle, true);
                }
            } else {
                // The other modes pass the row itself and choose the screen by mode; any mode
                // other than notes and doubt opens the direct-message detail.
                bundle.putBoolean("extra_navigate_from_notification", false);
                bundle.putString("extra_select_type", selectType);
                bundle.putParcelable("extra_notification_selected",
                        itemList.get(clickPosition));
                if (selectType.equals("notes")) {
                    MessageDetailFragment detailFragment = new MessageDetailFragment();
                    detailFragment.setListener(removedListener);
                    mActivity.replaceFragment(detailFragment, bundle, true);
                } else if (selectType.equals("doubt")) {
                    DoubtThreadFragment threadFragment = new DoubtThreadFragment();
                    threadFragment.setListener(removedListener);
                    mActivity.replaceFragment(threadFragment, bundle, true);
                } else {
                    DirectMessageDetailFragment detailFragment2 = new DirectMessageDetailFragment();
                    detailFragment2.setListener(removedListener);
                    mActivity.replaceFragment(detailFragment2, bundle, true);
                }
                mActivity.setBackButtonVisiblity(true);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Method to convert notification model to InboxInnerModel
     *
     * @param model Data in Notification model
     * @return Inbox inner model fill with data
     */
    public InboxResponseModel.NotificationModel.InboxInnerModel convertNotification(NotificationResponseModel model) {
        // A throwaway response and notification model exist only because the inner row class must
        // be created through its outer instances.
        InboxResponseModel response = new InboxResponseModel();
        InboxResponseModel.NotificationModel notificationModel = response.new NotificationModel();
        InboxResponseModel.NotificationModel.InboxInnerModel innerModel = notificationModel.new InboxInnerModel();
        // Fields are copied one by one; a getter that throws stops the copy and the partly filled
        // model is still returned.
        try {
            innerModel.setId(model.getId());
            innerModel.setTo_id(model.getTo_id());
            innerModel.setFrom_id(model.getFrom_id());
            innerModel.setSubject(model.getSubject());
            innerModel.setMessage(model.getMessage());
            innerModel.setStatus(model.getStatus());
            innerModel.setDate(model.getDate());
            innerModel.setFrom_id_name(model.getFrom_id_name());
            innerModel.setLink(model.getLink());
            innerModel.setMessage_status(model.getMessage_status());
            innerModel.setAttach(model.getAttach());
            innerModel.setAttachment(model.getAttachment());
        } catch (Exception ignored) {
        }
        return innerModel;
    }


    /**
     * Sends the request for the given code, or loads the saved inbox when there is no network
     */
    void fetchInbox(int requestCode) {
        String url="";
        // Online, the request is a POST carrying buildParams to the endpoint for the code; an
        // unknown code leaves the URL empty.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            url = "";
            switch(requestCode) {
                case GET_INBOX:
                    url = "https://api.learning.example/app/webroot/v10/notifications/index";
                    break;
                case POST_MARK_READ:
                    url = "https://api.learning.example/app/webroot/v10/notifications/messageStatus";
                    break;
            }
            // updateView removes this dialog when the response comes back.
            mActivity.showProgressDialog();

            // Passing the fragment as view listener with this request code routes the result to
            // updateView under the same code.
            ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                    new FragmentRequestTask(this, getActivity(), this, requestCode),
                    buildParams(requestCode));

            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);

        } else {
            // Offline, the network toast appears only in online mode, and the saved copy is loaded
            // under code 191 whatever code was asked for, so updateView treats the result as list
            // data.
            if (OfflineModeUtils.isOnlineMode(mActivity)) {
                MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            }
            if(emptyTextView != null){
                emptyTextView.setText(("Device is out of network coverage! "+ "Please check internet connection "));
            }

            // For GET_INBOX these params equal those of buildParams(191) used when the copy was
            // saved, since only POST_MARK_READ adds keys.
            CourseDataLoadTask courseRequest = new CourseDataLoadTask("", new StringResponseListener(mActivity, this, 191), buildParams(requestCode), mActivity);
            courseRequest.execute(191);
        }
    }

        @Override
        public void updateView(String response, boolean byUser, int requestCode) {
            // When byUser is false only the generic error toast is shown; any parse error or null
            // field inside the try ends in the same toast.
            if (mActivity != null) {
                mActivity.removeProgressDialog();
                if (!byUser) {
                    MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
                } else {
                    try {
                        // A list load stores counts and an offline copy only when result_data is
                        // present, then shows the data either way.
                        if (requestCode == GET_INBOX) {
                            emptyTextView.setText(emptyMessage);
                            Gson gson = new Gson();
                            InboxResponseModel model = gson.fromJson(response, InboxResponseModel.class);

                            if (model.getResult_data() != null) {
                                showCount(model);
                                // save the response for offline mode
                                CourseDataSaveTask courseRequest = new CourseDataSaveTask(response, buildParams(191), mActivity);
                                courseRequest.execute(191);
                            }
                            showInboxData(model);
                        } else if (requestCode == POST_MARK_READ) {
                            // count tallies the chosen rows that were unread before the change;
                            // for example three checked notifications, two of them unread, one a
                            // Doubt and one a Note, give count 2 and one decrementCount call each
                            // for the doubt and notes counters.
                            int count = 0;
                            Gson gson = new Gson();
                            BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                            if (baseResponse.isStatus()) {
                                if (selectType.equals("notification")) {
                                    for (int size = 0; size < checkedNotifications.size(); size++) {
                                        if (checkedNotifications.get(size).getStatus().equalsIgnoreCase("UNREAD")) {
                                            count++;
                                            if (checkedNotifications.get(size).getType().equals("Doubt")) {
                                                decrementCount("extra_doubt_count", 1);
                                            } else if (checkedNotifications.get(size).getType().equals("Note")) {
                                                decrementCount("extra_notes_count", 1);
                                            }
                                        }
                                    }
                                } else {
                                    // In the list modes each unread doubt or note also lowers the
                                    // notification counter by one; messages lower nothing here.
                                    for (int size = 0; size < checkedItems.size(); size++) {
                                        if (checkedItems.get(size).getStatus().equalsIgnoreCase("UNREAD")) {
                                            count++;
                                            if (selectType.equals("doubt") || selectType.equals("notes")) {
                                                decrementCount("extra_notification_count", 1);
                                            }
                                        }
                                    }
                                }
                                String message;
                                // The mode's own counter is then updated by count; message mode
                                // updates no counter.
                                if (selectType.equals("notification")) {
                                    updateCounts("extra_notification_count", count);
                                } else if (!selectType.equals("message")) {
                                    if (selectType.equals("doubt")) {
                                        int temp = PreferenceUtils.getInt2(mActivity, "extra_doubt_count", 0) - count;
                                        updateCounts("extra_doubt_count", count);
                                    } else {
                                        updateCounts("extra_notes_count", count);
                                    }
                                }

                                // A delete removes the chosen rows with removeAll, which matches
                                // by equals on the row models.
                                if (action.equalsIgnoreCase("delete")) {
                                    if (selectType.equals("message")) {
                                        message = "Successfully deleted selected messages";
                                    } else if (selectType.equals("notes")) {
                                        message = "Successfully deleted selected notes";
                                    } else {
                                        message = "Successfully deleted selected doubts";
                                    }
                                    MessageUtils.showMessage(mActivity, message);
                                    if (selectType.equals("notification")) {
                                        notificationList.removeAll(checkedNotifications);
                                    } else {
                                        itemList.removeAll(checkedItems);
                                    }
                                } else {
                                    // A mark-read flips the chosen rows to READ and unticks them
                                    // in place, keeping list order.
                                    if (selectType.equals("notification")) {
                                        for (int size = 0; size < notificationList.size(); size++) {
                                            if (checkedNotifications.contains(notificationList.get(size))) {
                                                notificationList.get(size).setStatus("READ");
                                                notificationList.get(size).setChecked(false);
                                            }
                                        }
                                    } else {
                                        for (int size = 0; size < itemList.size(); size++) {
                                            if (checkedItems.contains(itemList.get(size))) {
                                                itemList.get(size).setStatus("READ");
                                                itemList.get(size).setChecked(false);
                                            }
                                        }
                                    }
                                    // When the read was started by tapping a row, updateListener
                                    // opens that row in place of the toast.
                                    if(updateListener != null) {
                                        updateListener.onUpdate();
                                    }else {
                                        if (selectType.equals("message")) {
                                            message = "Successfully marked read selected messages";
                                        } else if (selectType.equals("notes")) {
                                            message = "Successfully marked read selected notes";
                                        } else {
                                            message = "Successfully marked read selected doubts";
                                        }
                                        MessageUtils.showMessage(mActivity, message);
                                    }
                                }
                                // Both outcomes push the edited list back to the adapter so the
                                // rows redraw.
                                if (selectType.equals("notification")) {
                                    notificationAdapter.setItems(notificationList);
                                    notificationAdapter.notifyDataSetChanged();
                                } else {
                                    messageAdapter.setItems(itemList);
                                    messageAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A false status shows the server's message and leaves the list
                                // and counters untouched.
                                MessageUtils.showMessage(mActivity, baseResponse.getMessage());
                            }
                        } else if (requestCode == 191) {
                            // The offline copy is parsed and shown without saving it again or
                            // updating counts.
                            Gson gson = new Gson();
                            InboxResponseModel model = gson.fromJson(response, InboxResponseModel.class);
                            showInboxData(model);
                        }
                    } catch (Exception ignored) {
                        MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
                    }
                }
            }
        }


    private void showInboxData(InboxResponseModel model) {
        // Replaces the current mode's list with the matching part of the response; a lookup that
        // throws is printed and keeps the previous list, while a null part sets the list to null.
        if (selectType.equals("notification")) {
            try {
                notificationList = model.getResult_data().getNotification();
            } catch (Exception ex) {
                System.out.println(ex);
            }
            notificationAdapter.setItems(notificationList);
            notificationAdapter.notifyDataSetChanged();
        } else {
            // Modes other than message and notes read the doubts part.
            if (selectType.equals("message")) {
                try {
                    itemList = model.getResult_data().getMessages();
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            } else if (selectType.equals("notes")) {
                try {
                    itemList = model.getResult_data().getNotes();
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            } else {
                try {
                    itemList = model.getResult_data().getDoubts();
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
            // The check bar is hidden when the list is empty and shown when it has rows.
            checkLayout.setVisibility(itemList == null || itemList.size() == 0 ? View.GONE : View.VISIBLE);
            InboxResponseModel.NotificationModel.NotificationCount count = null;
            try {
                count = model.getResult_data().getCount();
            } catch (Exception ex) {
                System.out.println(ex);
            }
            if (count != null) {
                String temp = count.getDoubt_count();
                if(!StringUtils.isBlank(temp) && !temp.equalsIgnoreCase("0")){
                }
            }

            messageAdapter.setItems(itemList);
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void showCount(InboxResponseModel model) {
        // Passes the count block, or null when result_data or its count is missing, to
        // saveNotificationCounts.
        InboxResponseModel.NotificationModel.NotificationCount count = null;
        try {
            count = model.getResult_data().getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        saveNotificationCounts(count);
    }

        private Map<String, String> buildParams(int requestCode) {
            // Every request carries format, user id, token and mode, plus the optional filters
            // when not blank; a failure part way leaves a partly filled map that is still sent.
            Map<String, String> params = new HashMap<>();
            try {
                params.put("result", "json");
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("token", UserPrefs.getToken(mActivity));
                params.put("selectType", selectType);
                if(!StringUtils.isBlank(courseId)){
                    params.put("courseId", courseId);
                }
                if(!StringUtils.isBlank(batchId)){
                    params.put("batchId",batchId);
                }
                if(!StringUtils.isBlank(dataFrom)){
                    params.put("DataFrom",dataFrom);
                }

                // Mark-read adds the mode and action; notifications send a JSON list of id and
                // type pairs, the other modes the comma-joined selectedId.
                if (requestCode == POST_MARK_READ) {
                    params.put("messageType", selectType);
                    params.put("flag", action);
                    if (selectType.equals("notification")) {
                        params.put("info", buildStatusInfo());
                    } else {
                        params.put("messageId", selectedId);
                    }
                }
            } catch (Exception ignored) {
            }
            return params;
        }

        private String buildStatusInfo() {
            // Needs checkedNotifications filled first by collectCheckedIds or a row tap; types are
            // lower-cased and "Note" becomes "notes", so a checked Note and a Doubt give two
            // entries typed "notes" and "doubt".
            ArrayList<StatusChangeInfoModel> infoList = new ArrayList<>();
            for (NotificationResponseModel model : checkedNotifications) {
                StatusChangeInfoModel infoModel = new StatusChangeInfoModel();
                infoModel.setId(model.getId());
                if (model.getType().toLowerCase().equals("note")) {
                    infoModel.setType("notes");
                } else {
                    infoModel.setType(model.getType().toLowerCase());
                }
                infoList.add(infoModel);
            }
            Gson gson = new Gson();
            return gson.toJson(infoList);
        }




    @SuppressWarnings("unchecked")
    private String collectCheckedIds() {
        StringBuilder builder = new StringBuilder();
        if (selectType.equals("notification")) {
            checkedNotifications = new ArrayList<>();
            ArrayList<NotificationResponseModel>
                    notificationList = (ArrayList<NotificationResponseModel>) notificationAdapter.getItem(0);
            for (int i = 0; i < notificationList.size(); i++) {
                if (notificationList.get(i).isChecked()) {
                    builder.append(notificationList.get(i).getId()).append(",");
                    checkedNotifications.add(notificationList.get(i));
                }
            }
        } else {
            checkedItems = new ArrayList<>();
            ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> viewList = (ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel>) messageAdapter.getItem(0);
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i).isChecked()) {
                    builder.append(viewList.get(i).getId()).append(",");
                    checkedItems.add(viewList.get(i));
                }
            }
        }
        // Cuts the trailing comma left by the loop.
        return builder.length() == 0 ? "" : builder.toString().substring(0, builder.length() - 1);
    }

    @Override
    public void onClick(View v) {
        boolean isValid = true;
        if (selectType.equals("notification")) {
            if (notificationList == null || (notificationList != null && notificationList.size() == 0)) {
                MessageUtils.showMessage(mActivity, "You don't have any item in list");
                return;
            }
        } else {
            if (itemList == null || (itemList != null && itemList.size() == 0)) {
                MessageUtils.showMessage(mActivity, "You don't have any item in list");
                return;
            }
        }

        String tempId = collectCheckedIds();
        selectedId = tempId;

        if (selectedId.equals("")) {
            MessageUtils.showMessage(mActivity, "Please select items to change status");
            isValid = false;
        }

        {
            if (isValid) {
                // Mark-read sends at once; delete opens the confirmation dialog only when
                // FragmentUtils.isFragmentAvailable reports false.
                switch (v.getId()) {
                    case R.id.txvMarkRead:
                        action = "read";
                        fetchInbox(POST_MARK_READ);
                        break;
                    case R.id.txvDelete:
                        if (!FragmentUtils.isFragmentAvailable(getChildFragmentManager(), getActivity())) {
                            showDeleteDialog();
                        }
                        break;
                }
            }
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.dialog_delete_note_msg);
        // Labels and roles are crossed: the positive button shows the No text with
        // CancelClickListener and the negative shows Yes with DeleteClickListener, so label and
        // listener must change together.
        builder.setPositiveButton(R.string.dialog_button_no,
                new CancelClickListener(this));
        builder.setNegativeButton(R.string.dialog_button_yes,
                new DeleteClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
