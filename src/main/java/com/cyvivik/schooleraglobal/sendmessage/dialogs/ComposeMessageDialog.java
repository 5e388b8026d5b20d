/*
 * A no-title dialog where the user writes a subject and a message and may attach a file. The
 * recipient, course and batch come from the fragment arguments. On Send it checks both fields,
 * checks the network and shows the host activity's progress dialog. It then posts request 73
 * through the application's request queue, with a SendMessageTask that gets this dialog as its
 * listener. updateView parses the reply and dismisses the dialog on success. The attachment is
 * chosen through MainActivity's file chooser. handleActivityResult stores the chosen file as a
 * Base64 data URI for the next send. These casts mean the dialog must be hosted by a MainActivity,
 * which must also be a CyvivikBaseActivity.
 */
package com.cyvivik.schooleraglobal.sendmessage.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ComposeMessageDialog extends DialogFragment implements View.OnClickListener, UpdateViewListener {

    private final int dialogStyle = DialogFragment.STYLE_NO_TITLE;
    private EditText subjectEdit;
    private EditText messageEdit;
    private TextView attachmentView;
    private String toId;
    private String courseId;
    private String batchId;
    /**
     * Filled only when a supported file is picked. buildRequestParams sends it only while
     * hasAttachment is true.
     */
    private String encodedAttachment;
    private String attachmentName;
    private String fileExtension;
    private boolean hasAttachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_compose_message, container, false);
        view.findViewById(R.id.txvCancel).setOnClickListener(this);

        view.findViewById(R.id.txvSend).setOnClickListener(this);
        subjectEdit = (EditText) view.findViewById(R.id.edtSubject);
        messageEdit = (EditText) view.findViewById(R.id.edtMessage);

        attachmentView = (TextView) view.findViewById(R.id.txvAttachment);
        attachmentView.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            toId = bundle.getString("toId");
            batchId = bundle.getString("batchId");
            courseId = bundle.getString("courseId");
        }

        return view;
    }

    /**
     * Public so the host can pass picker results in. Only request code 1001 is handled, and any
     * other code is ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
     try{
         Log.i("inside", "onActivityResult");

         switch (requestCode) {
             // file picked for the attachment
             case 1001:
                 if (resultCode == Activity.RESULT_OK) {
                     try {
                         Uri uri = data.getData();
                         String path = MediaFileUtils.getRealPath(uri, getActivity());

                         fileExtension = MediaFileUtils.getExtension(path);
                         // Rejects unsupported extensions and mp4 files. Both the reject path and
                         // the failure path clear every attachment field, so a file picked earlier
                         // is not sent by mistake.
                         if (!MediaFileUtils.isSupportedExtension(fileExtension) || fileExtension.equals("mp4")) {
                             hasAttachment = false;
                             encodedAttachment = "";
                             fileExtension = "";
                             attachmentView.setText("Add Attachment");
                             attachmentName = "";
                             Toast.makeText(getActivity(), "Invalid format file selected!", Toast.LENGTH_SHORT).show();
                         } else {
                             // Reads the whole file into memory as a Base64 data URI. An error
                             // here lands in the catch below, which resets the attachment state.
                             encodedAttachment = MediaFileUtils.toBase64DataUri(getActivity(), path);
                             Log.i("Base64 mEncodeFileString", encodedAttachment);
                             hasAttachment = true;
                             File file = new File(path);
                             attachmentName = file.getName();
                             attachmentView.setText(attachmentName);

                         }
                     } catch (Exception ex) {
                         ex.printStackTrace();
                         hasAttachment = false;
                         encodedAttachment = "";
                         fileExtension = "";
                         attachmentView.setText("Add Attachment");
                         attachmentName = "";
                         Toast.makeText(getActivity(), "Unable to read the selected file!", Toast.LENGTH_SHORT).show();
                     }
                 } else if (resultCode == Activity.RESULT_CANCELED) {
                     Log.i("RESULT_CANCELED:", "No application available");
                 }
                 break;
         }
     }
     catch (Exception e)
     {}


    }

    /**
     * Called with the result of a request. The progress dialog is removed first, so it goes away
     * on success and on failure alike.
     */
    @Override
    public void updateView(String response, boolean IsSuccess, int requestID) {

       try {
           ((CyvivikBaseActivity) getActivity()).removeProgressDialog();

           LoginResponseModel ResponseModel;
           if (!IsSuccess) {
               MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.some_error_occurred));
           } else {
               switch (requestID) {
                   case 73:
                       Gson gson2 = new Gson();
                       ResponseModel = gson2.fromJson(response, LoginResponseModel.class);
                       if (ResponseModel.isStatus()) {
                           // A blank server message gets a default success text instead. The
                           // dialog closes only when the status is true, which keeps the user's
                           // text for a retry.
                           if (StringUtils.isBlank(ResponseModel.getMessage()))
                               MessageUtils.showMessage(getActivity(), "Message sent successfully.");
                           else
                               MessageUtils.showMessage(getActivity(), ResponseModel.getMessage());

                           dismiss();
                       } else {
                           MessageUtils.showMessage(getActivity(), ResponseModel.getMessage());
                       }
                       break;
               }
           }
       }
       catch (Exception e)
       {
           e.printStackTrace();
           if (getActivity() != null)
               MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.some_error_occurred));
       }
    }

    /**
     * Returns before showing progress when there is no network, so the progress dialog is never
     * left open. The same request ID picks the URL here and the parameters in buildRequestParams.
     */
    private void sendMessage(int requestType) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
            return;
        }

        ((CyvivikBaseActivity) getActivity()).showProgressDialog();

        String urlParam = "";

        switch (requestType) {
            case 73:
                urlParam = "https://api.school-portal.example/app/webroot/v10/notifications/messageCompose";
                break;
        }

        ParamStringRequest stringReq = ParamStringRequest.newPostRequest(urlParam,
                new SendMessageTask(this, getActivity(), this, requestType),
                buildRequestParams(requestType));

        ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(stringReq, urlParam);

    }

    private Map<String, String> buildRequestParams(int requestCode) {
        // Starts from the activity's base parameters. The cast needs getBaseParams to return a
        // HashMap.
        HashMap<String, String> params = (HashMap<String, String>) ((CyvivikBaseActivity) getActivity()).getBaseParams();

        params.put("userId", UserPrefs.getUserId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));

        switch (requestCode) {
            case 73:
                params.put("fromId", UserPrefs.getUserId(getActivity()));
                params.put("subject", subjectEdit.getText().toString().trim());
                params.put("message", messageEdit.getText().toString().trim());
                params.put("toId", toId);
                params.put("messageType", "message");

                // courseId is added only when it is not blank. The batchId branches below put
                // batchId in all cases, even when it is blank or null.
                if (!StringUtils.isBlank(courseId)) {
                    params.put("courseId", courseId);
                }
                if (!StringUtils.isBlank(batchId))
                    params.put("batchId", batchId);
                else {
                    params.put("batchId", batchId);
                }

                // The attachment and its file name are sent only together, and only after a valid
                // pick.
                if (hasAttachment) {
                    params.put("attachment", encodedAttachment);
                    params.put("fileName", attachmentName);
                }
                // Needs non-null arguments. SendMessageDialog always sets them, including
                // DataFrom.
                String dataFrom = getArguments().getString("DataFrom");
                params.put("DataFrom", resolveDataFrom(dataFrom));


                break;

        }

        return params;
    }

    /**
     * Only the exact value "TDL" passes through. Null or any other value becomes "SE".
     */
    private String resolveDataFrom(String dataFrom) {
        String result = "";
        if (dataFrom == null) {
            result = "SE";
        } else if (dataFrom.equals("TDL")) {
            result = "TDL";
        } else {
            result = "SE";
        }
        return result;
    }

    private void openFileChooser() {

        ((MainActivity) getActivity()).showFileChooserForDialog(new FilePickerForwarder(this));
    }


    /**
     * Checks the subject first, so when both fields are empty only the subject prompt appears.
     * Whitespace-only input counts as empty.
     */
    private boolean validateInput() {
        String errorMsg = "";

        if (subjectEdit.getText().toString().trim().equals("")) {
            errorMsg = "Please enter message subject";

        } else if (messageEdit.getText().toString().trim().equals("")) {
            errorMsg = "Please enter message content";

        }
        if (!errorMsg.equals("")){
            MessageUtils.showMessage(getActivity(), errorMsg);
            return false;
        } else{
            return true;
        }
    }

    @Override
    public void onClick(View v) {
     try{
         switch (v.getId()) {

             case R.id.txvSend:
                 if (validateInput()) {
                     sendMessage(73);
                 }
                 break;
             case R.id.txvCancel:
                 dismiss();
                 break;
             case R.id.txvAttachment:
                 openFileChooser();
                 break;
         }
     }
        catch (Exception e)
        {
            // Removes the progress dialog only when the host can own one, so an error during send
            // does not leave it showing.
            if (getActivity() instanceof CyvivikBaseActivity)
                ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
            if (getActivity() != null)
                MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.some_error_occurred));
        }
    }
}
