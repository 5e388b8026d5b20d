package com.cyvivik.schooleraglobal.messaging.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a dialog fragment for replying messages.
 */
public class DoubtReplyDialog extends DialogFragment implements View.OnClickListener, UpdateViewListener {

    /**
     * Edit text view for reply subject
     */
    private EditText subjectInput;

    /**
     * Text view for subject label
     */
    private TextView subjectLabel;

    /**
     * Edit text view for reply message
     */
    private EditText messageInput;

    /**
     * Text view for message label
     */
    private TextView messageLabel;


    /**
     * Text view for teacher name
     */
    private TextView teacherLabel;

    /**
     * Text view attachment label
     */
    private TextView attachmentLabel;

    /**
     * Radio button to represent student name
     */
    private RadioButton showNameRadio;

    /**
     * Base request code value
     */
    private final int requestCodeBase = 1000;

    /**
     * Variable Subject to store the subject
     */
    String subject = null;
    /**
     * Variable teacherName to store the teacher name
     */
    String teacherName = null;

    /**
     * Denotes the type of message (message or doubt)
     */
    String messageType;

    /**
     * String to store the Id of receipient
     */
    String recipientId;

    /**
     * Variable to check if the composed message has an attachment.
     */
    private boolean hasAttachment;

    /**
     * String variable to store file extension
     */
    private String fileExtension;

    /**
     * String variable to store the encoded attachment
     */
    private String encodedAttachment;

    /**
     * String to save attachment name
     */
    private String attachmentName;

    /**
     * String to save the reply message id
     */
    private String replyMessageId;

    /**
     * Activity instance to display dialog
     */
    private Activity hostActivity;

    /**
     * String to save the course id
     */
    private String courseId;

    /**
     * String to save the batch id
     */
    private String batchId;


    /**
     * Where the camera writes its capture. It is set by openCamera and read when the 1002 result
     * arrives.
     */
    private File cameraFile;

    /**
     * Sent as DataFrom with every compose request, even when null.
     */
    private String dataSource;

    /**
     * Constructor to initialize data members
     */
    public DoubtReplyDialog() {

    }

    /**
     * A method to pass details about the reply or message the dialog updates
     *
     * @param subject      Subject of the doubt asked by user
     * @param teacherName  teacher to whom the doubt is to be solved
     * @param receiverId   receiver ID
     * @param messageType  type of message
     * @param replyId      id to whom reply is being sent(if reply)
     * @param courseId     course id
     * @param batchId      batch id
     * @param dataSource   data source
     */
    public void setReplyDetails(final String subject, final String
            teacherName, final String receiverId, final String messageType,
                                final String replyId, final String courseId, String batchId,
                                String dataSource) {
        // Must be called before the view is created, because onCreateView reads subject,
        // teacherName and messageType. A null messageType throws there.
        this.subject = subject;
        this.teacherName = teacherName;
        this.recipientId = receiverId;
        this.messageType = messageType;
        this.replyMessageId = replyId;
        this.courseId = courseId;
        this.batchId = batchId;
        this.dataSource = dataSource;
    }

    /**
     * Method called when the dialog fragment is created to set its style
     *
     * @param savedInstanceState previously saved state of the fragment, if any
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment pick the default theme for the given style.
        int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);

    }


    /**
     * Method to initialize layout
     *
     * @param inflater           inflates layout XML
     * @param container          sets container for the dialog fragment
     * @param savedInstanceState previously saved state of the fragment, if any
     * @return the view of the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_user_list_compose_message, container, false);
        // A transparent window background lets the layout draw its own background. Gravity pins
        // the dialog to the top of the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().gravity = Gravity.TOP;
        dialogView.findViewById(R.id.closeImg).setOnClickListener(this);
        // Cached for network and message calls. updateView skips all UI work while it is null.
        hostActivity = getActivity();
        subjectInput = (EditText) dialogView.findViewById(R.id.edtSubject);
        // For example, subject "Fractions" is shown as "Re: Fractions" and can still be edited
        // before sending.
        subjectInput.setText("Re: " + subject);

        subjectLabel = (TextView) dialogView.findViewById(R.id.txvSubject);
        messageLabel = (TextView) dialogView.findViewById(R.id.txvMessage);

        messageInput = (EditText) dialogView.findViewById(R.id.edtMessage);

        teacherLabel = (TextView) dialogView.findViewById(R.id.txtTeacher);
        attachmentLabel = (TextView) dialogView.findViewById(R.id.txvAttachment);
        attachmentLabel.setOnClickListener(this);
        showNameRadio = (RadioButton) dialogView.findViewById(R.id.rdoName);
        View uploadFileTextView = dialogView.findViewById(R.id.txv_upload_file);
        uploadFileTextView.setOnClickListener(this);
        View uploadPhotoTextView = dialogView.findViewById(R.id.txv_upload_photo);
        uploadPhotoTextView.setOnClickListener(this);
        attachmentLabel = (TextView) dialogView.findViewById(R.id.txvAttachment);
        teacherLabel.setText(teacherName);
        View backButton = dialogView.findViewById(R.id.txvBack);
        backButton.setOnClickListener(this);
        View sendButton = dialogView.findViewById(R.id.txvSend);
        sendButton.setOnClickListener(this);

        // Only the title depends on messageType, and both branches set the same hint.
        if (messageType.equals("doubt")) {
            getDialog().setTitle("Reply Doubt");
            messageInput.setHint("Write your message here..");
        } else {
            getDialog().setTitle("Reply Message");
            messageInput.setHint("Write your message here..");
        }
        return dialogView;
    }

    private void openCamera() {
        // The name is "image" plus the current time in milliseconds, followed by ".jpeg", in the
        // external storage root. The cast requires the dialog to be hosted by DoubtsActivity.
        cameraFile = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".jpeg");
        ((DoubtsActivity) getActivity()).startCamera(new CameraResultListener(this), cameraFile);
    }

    /**
     * Sends doubt/message to teacher
     *
     * @param requestCode identifies the request for which the method is called
     */
    private void sendMessage(int requestCode) {

        // Check for network connectivity
        if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
            // When offline, no progress dialog is shown and no request is queued.
            MessageUtils.showMessage(hostActivity, getString(R.string.toast_error_network));
            return;
        } else {
            // Only request code 75 maps to an endpoint. Any other code leaves url empty.
            String url = "";
            switch (requestCode) {
                case 75:
                    url = "https://api.learning-portal.example/app/webroot/v10/notifications/messageCompose";
                    break;
                default:
                    break;
            }
            ((CyvivikBaseActivity) hostActivity).showProgressDialog();
            // The progress dialog shown just above is removed in updateView, which receives the
            // response with the same request code.
            ParamStringRequest mParamStringRequest = ParamStringRequest.newPostRequest(url, new ComposeRequestCallback(this, getActivity(), this, requestCode), buildRequestParams(requestCode));
            ((CyvivikApplication) hostActivity.getApplicationContext()).getPreferences().addToRequestQueue(mParamStringRequest, url);
        }
    }

    /**
     * Checks the response received after sending doubt/message
     *
     * @param response    response received from the api after sending doubt/message
     * @param isSucceeded checks whether the response code and result are successful
     * @param requestCode identifies the request for which the method is called
     */
    @Override
    public void updateView(String response, boolean isSucceeded, int
            requestCode) {
        // hostActivity is set in onCreateView. While it is null, no progress dialog is removed and
        // no message is shown.
        if (hostActivity != null) {
            ((CyvivikBaseActivity) hostActivity).removeProgressDialog();
            if (!isSucceeded) {
                MessageUtils.showMessage(hostActivity, getActivity().getString(R.string.some_error_occurred));
            } else {
                Gson gson = new Gson();
                // A successful transport is not enough: the status field of the reply decides. On
                // false, the server's own message is shown.
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                if (!baseResponse.isStatus()) {
                    MessageUtils.showMessage(hostActivity, baseResponse.getMessage());
                } else {
                    MessageUtils.showMessage(hostActivity, "Replied successfully");
                    // The dialog closes only on success, so typed text survives a failed send.
                    dismiss();
                }
            }
        }
    }

    /**
     * A method to assign parameters for various API calls
     *
     * @param requestCode identifies the request for which the method is called
     * @return parameters to initialize ParamStringRequest for various API calls
     */
    private Map<String, String> buildRequestParams(int requestCode) {
        // result, userId and token go with every request code. The remaining keys are added only
        // for code 75.
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", "json");
        params.put("userId", UserPrefs.getUserId(hostActivity));
        params.put("token", UserPrefs.getToken(hostActivity));
        switch (requestCode) {
            case 75:
                params.put("messageType", messageType);
                params.put("fromId", UserPrefs.getUserId(hostActivity));
                // Concatenation turns a null recipientId into the text "null" rather than leaving
                // it out.
                params.put("toId", "" + recipientId);
                params.put("subject", subjectInput.getText().toString().trim());
                params.put("message", messageInput.getText().toString().trim());
                params.put("courseId", courseId);
                // msgRplyId is sent only when a reply id is present. A blank id means a new
                // thread.
                if (!StringUtils.isBlank(replyMessageId)) {
                    params.put("msgRplyId", replyMessageId);
                }
                // The three attachment fields are sent together, and only while the attachment
                // flag is set.
                if (hasAttachment) {
                    ///ATTACH THE ENCODED FILE
                    params.put("attachment", encodedAttachment);
                    ///ATTACH THE FILE EXTENSIONS
                    params.put("extension", fileExtension);
                    ///ATTACH THE FILE NAME EXTENSIONS
                    params.put("fileName", attachmentName);
                }
                // batchId is omitted when blank, while courseId is always put, even if null.
                if (!StringUtils.isBlank(batchId)) {
                    params.put("batchId", batchId);
                }
                params.put("DataFrom", dataSource);
                break;
        }
        // Only the keys are logged so the token stays out of the log
        Log.i("Request ---- " + requestCode, params.keySet().toString());
        return params;
    }

    /**
     * A method to handle click actions in fragment
     *
     * @param view view that is clicked
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both send controls share the same validation and request code 75.
            case R.id.txvSend:

                if (validateInput()) {
                    sendMessage(75);
                }
                break;

            case R.id.sendLayout:

                if (validateInput()) {
                    sendMessage(75);
                }
                break;
            case R.id.txvBack:
                dismiss();
                break;
            case R.id.closeImg:
                dismiss();
                break;
            case R.id.txv_upload_file:
                openFileChooser();
                break;
            case R.id.txv_upload_photo:
                openCamera();
                break;
        }
    }

    /**
     * A method to validate input, ie if doubt/message content is empty
     *
     * @return the result of valiadation which is either "true" or "false"
     */
    private boolean validateInput() {

        String error = "";
        // Only the body is required, and the subject may be empty. Whitespace-only text counts as
        // empty because of trim.
        if (messageInput.getText().toString().trim().equals("")) {
            if (messageType.equals("doubt")) {
                error = "Please enter doubt content";
            } else {
                error = "Please enter message content";
            }
        }
        if (!error.equals("")) {
            MessageUtils.showMessage(hostActivity, error);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method to open a file chooser to allow the user to select a file from various location like file manager, chrome browser etc.
     */
    private void openFileChooser() {
        ((DoubtsActivity) getActivity()).showFileChooser(new FileChooserResultListener(this));
    }

    /**
     * Handles the result of the file chooser or the camera
     */
    public void handleFilePickerResult(int requestCode, int resultCode, Intent data) {
        // Both the file chooser (1001) and the camera (1002) report here. Other request codes are
        // ignored.
        Log.i("inside", "onActivityResult");
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // The activity forwards only RESULT_OK, so data is expected to be non-null here.
                Uri uri = data.getData();
                ///GET THE PATH IF THE FILE FROM THE URI,FOR READING IT
                String path = MediaFileUtils.getRealPath(uri, getActivity());
                ////GET THE FILE EXTENSION
                fileExtension = MediaFileUtils.getExtension(path);

                Log.i("fileExtension is:", fileExtension);

                ////VALIDATE THE FILE EXTENSION
                if (MediaFileUtils.isSupportedExtension(fileExtension) && !fileExtension.equals("mp4")) {
                    encodedAttachment = MediaFileUtils.toBase64DataUri(hostActivity, path);
                    // The encoded text is also written to a fixed file on external storage,
                    // overwriting the previous one.
                    saveEncodedFile(encodedAttachment);
                    Log.i("Base64 mEncodeFileString", encodedAttachment);
                    ///SET THE FLAG THAT A FILE IS ATTACHED
                    hasAttachment = true;
                    attachmentName = new File(path).getName();
                    attachmentLabel.setVisibility(View.VISIBLE);
                    attachmentLabel.setText(attachmentName);
                } else {
                    // All attachment state is cleared, so an earlier valid attachment is not sent
                    // with the rejected one.
                    hasAttachment = false;
                    encodedAttachment = "";
                    fileExtension = "";
                    attachmentLabel.setVisibility(View.GONE);
                    attachmentName = "";
                    Toast.makeText(getActivity(), "Invalid format file selected!", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel leaves any earlier attachment in place.
                Log.i("RESULT_CANCELED:", "No application available");
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            try {
                attachmentLabel.setVisibility(View.VISIBLE);
                attachmentLabel.setText(cameraFile.getName());
                hasAttachment = true;
                // The capture is decoded at a screen-derived width before rotating, which bounds
                // memory for large camera images.
                int targetWidth = BitmapUtils.getMaxImageSize(getActivity());
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(cameraFile, targetWidth);
                ExifInterface orientedFile = new ExifInterface(cameraFile.getPath());
                int orient = orientedFile.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Log.e("Capture image", "oreination" + orient);
                Matrix matrix = new Matrix();
                // EXIF orientations other than the three rotations leave an identity matrix, so
                // the bitmap keeps its pixels.
                switch (orient) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                }
                // A 90 or 270 turn swaps the dimensions. For example, a 1080x810 bitmap becomes
                // 810x1080. Passing true filters the result.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // The name is the current time in milliseconds with no extension. The extension
                // comes from the path saveBitmap returns.
                attachmentName = "" + System.currentTimeMillis();
                String path = StorageUtils.saveBitmap(getActivity(), rotatedBitmap, attachmentName);
                fileExtension = MediaFileUtils.getExtension(path);
                encodedAttachment = MediaFileUtils.toBase64DataUri(hostActivity, path);
            } catch (Exception e) {
                e.printStackTrace();
                hasAttachment = false;
                attachmentLabel.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A method to save the encoded file available
     *
     * @param encodedString string having the encoded data
     */
    private void saveEncodedFile(String encodedString) {

        // Folder StudyApp under external storage is created on first use, and the result of mkdirs
        // is not checked.
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String applicationFolder = extStorageDirectory + "/StudyApp";
        File localFile = new File(applicationFolder);

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        // Fixed file name, so each call overwrites the previous content.
        File myFile = new File(localFile, "Base64File.text");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(myFile);
            stream.write(encodedString.getBytes());
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
