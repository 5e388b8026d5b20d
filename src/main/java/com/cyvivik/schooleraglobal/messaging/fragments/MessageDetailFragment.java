/*
 * Shows a single note or circular, chosen by the extra_select_type argument, with its title, date,
 * text, optional link and attachment. Notes come from extra_notification_selected and can be
 * deleted. Circulars come from extra_circular_selected and have the delete button, link label and
 * separator hidden. Deleting passes through a confirmation dialog and sendRequest(77). updateView
 * parses the server reply, and on success leaves the screen and reports the clicked position to
 * the SelectionListener.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.MediaPlayerUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.callbacks.SelectionListener;
import com.cyvivik.schooleraglobal.messaging.models.CircularResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.StatusChangeInfoModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link MessageDetailFragment} Circular or note detail.
 */
public class MessageDetailFragment extends BaseFragment {

    /**
     * Read in onCreate. "Note" or "notes" in any letter case selects the note layout; anything
     * else selects the circular one.
     */
    private String selectType;
    private CircularResponseModel.CircularDetail.Circular circular;
    private SelectionListener listener;
    /**
     * Only set on the note path, which is also the only path that shows the delete button, so only
     * notes build a delete request.
     */
    InboxResponseModel.NotificationModel.InboxInnerModel notification;
    /**
     * Attachment URL, or empty when there is none. The empty check decides how the download area
     * looks, and rltDownload opens this value.
     */
    String attachment ="";
    private boolean navigateFromNotification;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectType = getArguments().getString("extra_select_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_circular_detail, container,
                false);

        try {
            TextView txvAttachment = (TextView) view.findViewById(R.id.txvAttachment);
            TextView txvTitle = (TextView) view.findViewById(R.id.txvTitle);
            TextView txvDate = (TextView) view.findViewById(R.id.txvDate);
            TextView txvComment = (TextView) view.findViewById(R.id.txvComment);
            TextView txvSender = (TextView) view.findViewById(R.id.txvSender);
            TextView txvLink = (TextView) view.findViewById(R.id.txvLink);
            txvLink.setVisibility(View.GONE);
            navigateFromNotification = getArguments().getBoolean("extra_navigate_from_notification");
            // Note branch: the sender row is shown with a "From:" prefix, and the date is
            // reformatted from yyyy-MM-dd to day, short month and year.
            if (selectType.equalsIgnoreCase("Note") || selectType.equalsIgnoreCase("notes")) {
                setHeaderName("Read Note");
                notification = getArguments().getParcelable("extra_notification_selected");
                txvSender.setVisibility(View.VISIBLE);
                txvTitle.setText(notification.getSubject());
                txvDate.setText(DateFormatter.formatDate("yyyy-MM-dd", "dd MMM, yyyy", notification.getDate()));
                txvComment.setText(notification.getMessage());
                txvSender.setText("From: " + notification.getFrom_id_name());
                // The link row appears only for a non-null, non-empty link, and taps on it go to a
                // LinkClickListener bound to this fragment.
                if(notification.getLink()!=null && !notification.getLink().equals("") ){
                    txvLink.setVisibility(View.VISIBLE);
                    txvLink.setText(notification.getLink());
                    txvLink.setOnClickListener(new LinkClickListener(this));
                }
                // Blank attachment values become the empty string, so later checks only need to
                // compare with "".
                if (StringUtils.isBlank(notification.getAttachment()))
                    attachment = "";
                else
                    attachment = notification.getAttachment();
            } else {
                // Circular branch: no sender, no link label, and no delete button or its
                // separator.
                setHeaderName("Circular details");
                circular = getArguments().getParcelable("extra_circular_selected");
                txvSender.setVisibility(View.GONE);
                txvTitle.setText(circular.getCircular_name());
                txvDate.setText(DateFormatter.formatDate("yyyy-MM-dd", "dd MMM, yyyy", circular.getGo_live_date()));
                txvComment.setText(circular.getCircular_detail());
                view.findViewById(R.id.txvlblLink).setVisibility(View.GONE);
                view.findViewById(R.id.rltDelete).setVisibility(View.GONE);
                view.findViewById(R.id.sepratr).setVisibility(View.GONE);
                if (StringUtils.isBlank(circular.getCircular_attachment()))
                    attachment = "";
                else
                    attachment = circular.getCircular_attachment();
            }
            float width = (mActivity.getResources().getDisplayMetrics().density);
            // The download area gets zero base width with weight 0.8, centred, before its
            // visibility is decided.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
            params.gravity = Gravity.CENTER;
            view.findViewById(R.id.rltDownload).setLayoutParams(params);
            // Without an attachment, the file name is hidden. A select type of exactly "circular"
            // keeps the download area but disables it, and any other type hides it together with
            // its separator. With an attachment, the shown name is the part after the last "/":
            // "/files/report.pdf" gives "report.pdf".
            if (attachment.equals("")) {
                txvAttachment.setVisibility(View.GONE);
                if (selectType.equals("circular")) {
                    view.findViewById(R.id.rltDownload).setEnabled(false);
                } else {
                    view.findViewById(R.id.separtrFirst).setVisibility(View.GONE);
                    view.findViewById(R.id.rltDownload).setVisibility(View.GONE);
                }
            } else txvAttachment.setText(attachment.substring(attachment.lastIndexOf("/")+1, attachment.length()));
            view.findViewById(R.id.rltBack).setOnClickListener(this);
            view.findViewById(R.id.rltDownload).setOnClickListener(this);
            view.findViewById(R.id.rltDelete).setOnClickListener(this);
        } catch (Exception e) {
            // Setup errors are only printed, and the partly filled view is still returned.
            e.printStackTrace();
        }
        return view;
    }

    // Request code 77 deletes the note.
    void sendRequest(int reqCode) {
        // Without a network, the user is told and neither a progress dialog nor a request is
        // started.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity,
                    getString(R.string.toast_error_network));
            return;
        }
        // Only code 77 sets an endpoint; other codes leave the URL null.
        String url = null;
        if (reqCode == 77) {
            url = "https://api.portal.example/app/webroot/v10/notifications/messageStatus";
        }
        // The progress dialog is removed in updateView, which gets the response through
        // MessageDetailRequest with the same code.
        mActivity.showProgressDialog();

        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new MessageDetailRequest(this, getActivity(), this, reqCode), buildParams(reqCode));

        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    @Override
    public void updateView(String response, boolean isSuccess,int reqCode) {
        // Once the activity reference is gone, nothing happens here, not even removal of the
        // progress dialog.
        if (mActivity != null) {
            mActivity.removeProgressDialog();
            if (!isSuccess)
                MessageUtils.showMessage(mActivity,
                        getActivity().getString(R.string.some_error_occurred));
            else {
                switch (reqCode) {
                    case 77:
                        BaseResponse baseResponse = null;
                        try {
                            Gson gson = new Gson();
                            baseResponse = gson.fromJson(response, BaseResponse.class);
                            MessageUtils.showMessage(mActivity, baseResponse.getMessage());
                            // The server's message is shown for any parsed reply. A true status
                            // closes the screen first and then passes extra_clicked_position to
                            // the listener, if one is set.
                            if (baseResponse.isStatus()) {
                                getActivity().getSupportFragmentManager().popBackStack();
                                if (listener != null)
                                    listener.onSelected(getArguments().getInt("extra_clicked_position"));
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed; the user sees no error message.
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * The common fields are result, userId, token, vendorKey and vendorName. Delete (77) adds
     * messageType notes and flag delete with the note's id, as an info JSON when opened from a
     * notification and as messageId otherwise. Other codes send only the common fields.
     */
    private Map<String, String> buildParams(int reqCode) {
        Map<String, String> params = new HashMap<String, String>();
        try {

            params.put("result", "json");
            params.put("userId", UserPrefs.getUserId(mActivity));
            params.put("token", UserPrefs.getToken(mActivity));
            params.put("vendorKey", "YOUR_VENDOR_KEY");
            params.put("vendorName", "sample vendor");

            switch (reqCode) {

                case 77:
                    String ids   = notification.getId();
                    params.put("messageType", "notes");
                    if (navigateFromNotification) {
                        params.put("info", buildInfoJson(ids));
                    } else {
                        params.put("messageId", ids);
                    }
                    params.put("flag", "delete");
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed, and the map is returned with whatever was put before the
            // failure.
            e.printStackTrace();
        }

        // Logs the parameter names only.
        Log.i("Request ---- "+circular, params.keySet().toString());

        return params;
    }

    /**
     * Serialises a one-element list holding a StatusChangeInfoModel with the note id and type
     * notes.
     */
    private String buildInfoJson(String ids) {

        List<StatusChangeInfoModel> infoList = new ArrayList<>();
        StatusChangeInfoModel infoModel = new StatusChangeInfoModel();
        infoModel.setId(ids);
        infoModel.setType("notes");
        infoList.add(infoModel);

        return new Gson().toJson(infoList);
    }

    @Override
    public void onClick(View view) {
        // Errors from any button are printed and otherwise ignored.
        try {
            switch (view.getId()) {
                case R.id.rltBack:
                    mActivity.getSupportFragmentManager().popBackStack();
                    break;

                case R.id.rltDownload:
                    // When the attachment is empty, onCreateView has already disabled or hidden
                    // this area.
                    MediaPlayerUtils.openUrl((Context) mActivity, attachment);
                    break;

                case R.id.rltDelete:
                    showDeleteDialog();
                    break;

                default:
                    super.onClick(view);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same confirmation text as the thread screen. The "no" label is on the positive
     * button and "yes" on the negative one.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        dialogBuilder.setTitle(R.string.app_name);
        dialogBuilder.setMessage(R.string.dialog_delete_note_msg);
        dialogBuilder.setPositiveButton(R.string.dialog_button_no,
                new NoOpDialogClickListener(this));
        dialogBuilder.setNegativeButton(R.string.dialog_button_yes,
                new DialogRetryClickListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Set by the screen that opened this fragment. Without it, a successful delete only closes the
     * screen.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
