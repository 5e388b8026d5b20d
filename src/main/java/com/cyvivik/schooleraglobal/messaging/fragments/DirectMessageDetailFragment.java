/*
 * Shows one message passed in the arguments, taken from either the sent list or the inbox. The
 * user can open its attachment or delete a received message. onCreateView reads the arguments and
 * fills the views, and onClick sends taps to back, download or the delete dialog. Choosing "Yes"
 * posts a delete to the messageStatus endpoint. updateView then gets the reply, pops this screen
 * and passes the listener the position of the deleted item.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.MediaPlayerUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.callbacks.SelectionListener;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link DirectMessageDetailFragment} Detail of a received or a sent message. A received message
 * can be deleted; the list hears about it through the SelectionListener.
 */
public class DirectMessageDetailFragment extends BaseFragment {

    private SelectionListener listener;
    /**
     * Set in onCreateView from the "extra_notification_selected" argument. onClick and
     * deleteMessage read it, so they rely on it having been set.
     */
    private InboxResponseModel.NotificationModel.InboxInnerModel message;
    /**
     * True only when "extra_select_type" is "sent". A missing value counts as a received message.
     */
    private boolean isSent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circular_detail, container, false);
        // Any failure here, such as missing arguments or a null message, is caught. The view is
        // then returned only partly filled instead of crashing.
        try {
            isSent = "sent".equals(getArguments().getString("extra_select_type"));
            message = getArguments().getParcelable("extra_notification_selected");
            setHeaderName("Message");
            ((TextView) view.findViewById(R.id.txvTitle)).setText(message.getSubject());
            ((TextView) view.findViewById(R.id.txvDate)).setText(DateFormatter.formatDate("yyyy-MM-dd", "dd MMM, yyyy", message.getDate()));
            ((TextView) view.findViewById(R.id.txvComment)).setText(message.getMessage());
            TextView txvSender = (TextView) view.findViewById(R.id.txvSender);
            txvSender.setVisibility(View.VISIBLE);
            // A sent message names its recipient, a received one its sender.
            txvSender.setText(isSent ? "To: " + message.getTo_id_name() : "From: " + message.getFrom_id_name());
            view.findViewById(R.id.txvLink).setVisibility(View.GONE);
            view.findViewById(R.id.txvlblLink).setVisibility(View.GONE);
            // Sent messages cannot be deleted here, so the delete row and its separator are
            // hidden.
            if (isSent) {
                view.findViewById(R.id.rltDelete).setVisibility(View.GONE);
                view.findViewById(R.id.sepratr).setVisibility(View.GONE);
            }
            TextView txvAttachment = (TextView) view.findViewById(R.id.txvAttachment);
            String attachment = message.getAttachment();
            // With no attachment, the download row and its separator are hidden, so the click
            // listener set on it below never fires.
            if (StringUtils.isBlank(attachment)) {
                view.findViewById(R.id.separtrFirst).setVisibility(View.GONE);
                view.findViewById(R.id.rltDownload).setVisibility(View.GONE);
            } else {
                // Shows only the file name. For "files/a/report.pdf" the text is "report.pdf".
                // With no slash, lastIndexOf gives -1 and the whole string shows.
                txvAttachment.setText(attachment.substring(attachment.lastIndexOf("/") + 1));
            }
            view.findViewById(R.id.rltBack).setOnClickListener(this);
            view.findViewById(R.id.rltDownload).setOnClickListener(this);
            view.findViewById(R.id.rltDelete).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rltBack:
                // Pops this fragment off the activity's back stack and returns to the list.
                mActivity.getSupportFragmentManager().popBackStack();
                break;
            case R.id.rltDownload:
                // Opens the full attachment URL, not the shortened name shown in the row.
                MediaPlayerUtils.openUrl(mActivity, message.getAttachment());
                break;
            case R.id.rltDelete:
                showDeleteDialog();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        dialogBuilder.setTitle(R.string.app_name);
        dialogBuilder.setMessage(R.string.dialog_delete_note_msg);
        // As on the other inbox screens, "No" sits on the positive button and "Yes" on the
        // negative one.
        dialogBuilder.setPositiveButton(R.string.dialog_button_no, null);
        // Only this button starts the delete. The "No" button has a null listener, so it just
        // closes the dialog.
        dialogBuilder.setNegativeButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMessage();
            }
        });
        dialogBuilder.create().show();
    }

    private void deleteMessage() {
        // Without a network the delete is not sent and no progress dialog appears, so the screen
        // stays as it is.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            return;
        }
        String url = "https://api.portal.example/app/webroot/v10/notifications/messageStatus";
        Map<String, String> params = new HashMap<>();
        params.put("result", "json");
        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));
        params.put("messageType", "message");
        // Sends the id of the message shown. The flag "delete" and messageType "message" choose
        // the delete action.
        params.put("messageId", message.getId());
        params.put("flag", "delete");
        // updateView removes this dialog on both success and failure.
        mActivity.showProgressDialog();
        // Request id 77 comes back as reqCode in updateView, which ignores it because this screen
        // sends only the delete.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(getActivity(), this, 77), params);
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    @Override
    public void updateView(String response, boolean isSuccess, int reqCode) {
        // The reply can arrive after the fragment is detached. With no activity, nothing is
        // touched.
        if (mActivity == null) {
            return;
        }
        mActivity.removeProgressDialog();
        if (!isSuccess) {
            MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
            return;
        }
        try {
            // The server's message is shown whatever the status. Only a true status closes the
            // screen and notifies the listener.
            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
            MessageUtils.showMessage(mActivity, baseResponse.getMessage());
            if (baseResponse.isStatus()) {
                mActivity.getSupportFragmentManager().popBackStack();
                if (listener != null) {
                    // The position comes from "extra_clicked_position". Bundle.getInt returns 0
                    // when that key is absent.
                    listener.onSelected(getArguments().getInt("extra_clicked_position"));
                }
            }
        } catch (Exception e) {
            // A reply that fails to parse only logs the stack trace. The screen stays open and
            // shows no message.
            e.printStackTrace();
        }
    }

    /**
     * Must be set before a delete for the list to learn of it. Without a listener the screen still
     * closes.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
