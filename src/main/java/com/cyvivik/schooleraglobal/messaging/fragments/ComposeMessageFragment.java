/*
 * Builds and posts a message from the logged-in user to chosen students of one course batch.
 * Session courses are expanded into one spinner entry per batch. Student list replies (code 93)
 * fill students, the picker dialog marks students checked, and onDialogClickEvent turns the
 * checked ones into a comma-joined recipientId. An optional attachment from the file chooser
 * (1001) or camera (1002) is held as a Base64 string with its extension and name. sendMessage
 * posts everything with code 75, and updateView handles both kinds of reply.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.network.VolleyManager;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.SubjectStudentSelectionDialog;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.BatchData;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.studentlist.models.PersonalRecord;
import com.cyvivik.schooleraglobal.studentlist.models.StudentList;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;

public class ComposeMessageFragment extends BaseFragment implements DialogClickListener {
    private Spinner courseSpinner;
    private TextView messageInput;
    private EditText subjectInput;
    private TextView attachmentText;
    private final int requestCode = 1000;
    private CourseSpinnerAdapter courseAdapter;
    private ArrayList<CourseData> courseList;
    private boolean hasAttachment;
    /**
     * Attachment state filled by handleActivityResult; it is sent only while hasAttachment is
     * true.
     */
    private String attachmentBase64, attachmentExtension, attachmentName, userType;
    private RadioButton parentRadio;
    private MODE_MESSAGE recipientMode = MODE_MESSAGE.TEACHER;
    /**
     * Both flags are set together whenever a server reply fails to parse.
     */
    private boolean errorOccurred, dataLoadFailed;
    TextView recipientLabel;
    /**
     * Target file for the camera app, set by openCamera and read by the 1002 result; if openCamera
     * has not run in this instance it is null and the 1002 branch ends in its catch.
     */
    private File captureFile;

    /**
     * loadCourseStudents and sendMessage both read this course's data source, so it must be
     * non-null before either runs.
     */
    CourseData selectedCourse;
    /**
     * Student list replies are appended rather than replaced.
     */
    ArrayList<PersonalRecord> students;
    String courseId;
    String batchId;
    /**
     * Comma-joined ids of the checked students, rebuilt by countSelectedRecipients.
     */
    String recipientId;

    public ComposeMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Read once; a missing session is only logged and leaves userType null.
            userType = UserSession.getInstance().getLoginResult().getUser_type();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_compose, container, false);
        setHeaderName("Compose Message");
        courseSpinner = (Spinner) rootView.findViewById(R.id.spnr_course);
        subjectInput = (EditText) rootView.findViewById(R.id.edtSubject);
        messageInput = (TextView) rootView.findViewById(R.id.edtMessage);
        attachmentText = ((TextView) rootView.findViewById(R.id.txvAttachment));
        recipientLabel = (TextView) rootView.findViewById(R.id.txv_instructor);
        parentRadio = (RadioButton) rootView.findViewById(R.id.rdoParent);

        // A "Select Course" placeholder with id 0 is the only spinner entry until loadCourses
        // finds session courses and replaces it.
        courseList = new ArrayList<>();
        CourseData defaultCourse = new CourseData();
        defaultCourse.setCourse_name("Select Course");
        defaultCourse.setCourse_id("0");
        defaultCourse.setSection_id("0");
        courseList.add(0, defaultCourse);
        students = new ArrayList<>();
        // All five clickable views route to onClick.
        rootView.findViewById(R.id.txv_Back).setOnClickListener(this);
        rootView.findViewById(R.id.txv_Send).setOnClickListener(this);
        rootView.findViewById(R.id.txv_instructor).setOnClickListener(this);
        rootView.findViewById(R.id.txv_upload_file).setOnClickListener(this);
        rootView.findViewById(R.id.txv_upload_photo).setOnClickListener(this);

        courseSpinner.setOnItemSelectedListener(new RecipientCourseSelectedListener(this));
        courseAdapter = new CourseSpinnerAdapter(getActivity(), courseList);
        courseSpinner.setAdapter(courseAdapter);
        // Called after the adapter is attached, because loadCourses notifies that adapter.
        loadCourses();

        return rootView;
    }

    /**
     * Posts the course and batch to the course-students endpoint, and ComposeRequest carries the
     * reply into updateView with code 93. With no network only a message is shown.
     */
    protected void loadCourseStudents(String courseId, String batchId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
        } else {
            Map<String, String> params = getBaseParams();
            params.put("courseId", courseId);
            // A null selectedCourse throws here, and this method does not catch it.
            String dataFrom = selectedCourse.getDataFrom();
            // A TDL source always sends batch "0". Any other or blank source sends SE and adds
            // batchId only when it is non-blank, so an empty batch sends no batchId key at all.
            if(!StringUtils.isBlank(dataFrom)){
                if(dataFrom.equalsIgnoreCase("TDL")){
                    params.put("DataFrom", "TDL");
                    params.put("batchId", "0");
                }else{
                    params.put("DataFrom", "SE");
                    if(!StringUtils.isBlank(batchId))
                        params.put("batchId", "" + batchId);
                }
            }else {
                params.put("DataFrom", "SE");
                if(!StringUtils.isBlank(batchId))
                    params.put("batchId", "" + batchId);
            }
            params.put("token", UserPrefs.getToken(getActivity()));
            params.put("userId", UserPrefs.getUserId(getActivity()));

            mActivity.showProgressDialog();
            // The endpoint URL is also used as the request-queue tag.
            ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.portal.example/app/webroot/v10/Course/courseStudentsTeacher", new ComposeRequest(this, getActivity(), this, 93), params);
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.portal.example/app/webroot/v10/Course/courseStudentsTeacher");
        }
    }

    // Expands every course into one entry per batch so each batch can be chosen on its own.
    private void loadCourses() {
        ArrayList<CourseData> allCourses = UserSession.getInstance().getCourses();
        ArrayList<CourseData> splitCourses = new ArrayList<>();
        // A null or empty session list leaves the placeholder untouched.
        if (allCourses != null && !allCourses.isEmpty()) {
            int size = allCourses.size();
            for (int k = 0; k < size; k++) {
                CourseData course = allCourses.get(k);
                ArrayList<BatchData> batches = course.getBatch();
                if (batches != null && !batches.isEmpty()) {
                    int batchCount = batches.size();
                    for (int j = 0; j < batchCount; j++) {
                        // One new entry per batch, built from the course and given that batch's
                        // section id and name; a course with two batches yields two spinner
                        // entries.
                        CourseData newCourse = new CourseData(course);
                        BatchData batch = batches.get(j);
                        newCourse.setSection_id(batch.getSection_id());
                        newCourse.setSection_name(batch.getSection_name());
                        splitCourses.add(newCourse);
                    }
                } else splitCourses.add(course);
            }
            // Clearing first drops the placeholder, so position 0 becomes a real course.
            courseList.clear();
            courseList.addAll(splitCourses);
            courseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gathers subject, body, course, recipients and any attachment into one POST, and the reply
     * returns to updateView with code 75.
     */
    private void sendMessage(int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
        } else {
            Map<String, String> params = getBaseParams();
            params.put("messageType", "message");
            params.put("fromId", UserPrefs.getUserId(mActivity));
            // May hold several ids, for example "7,9".
            params.put("toId", recipientId);
            params.put("subject", subjectInput.getText().toString().trim());
            params.put("message", messageInput.getText().toString().trim());
            params.put("token", UserPrefs.getToken(getActivity()));
            params.put("courseId", ""+courseId);

            // Same data-source rule as loadCourseStudents: TDL forces batch "0", and anything else
            // sends SE with batchId only when it is non-blank.
            String dataFrom = selectedCourse.getDataFrom();
            if(!StringUtils.isBlank(dataFrom)){
                if(dataFrom.equalsIgnoreCase("TDL")){
                    params.put("batchId", "0");
                    params.put("DataFrom", "TDL");
                }else{
                    if(!StringUtils.isBlank(batchId))
                        params.put("batchId", ""+batchId);
                    params.put("DataFrom", "SE");
                }
            }else {
                if(!StringUtils.isBlank(batchId))
                    params.put("batchId", ""+batchId);
                params.put("DataFrom", "SE");
            }
            params.put("grade", "");
            params.put("userId", UserPrefs.getUserId(getActivity()));
            // Attachment keys are added only after a file or photo has been encoded successfully.
            if (hasAttachment) {
                params.put("attachment", attachmentBase64);
                params.put("extension", attachmentExtension);
                params.put("fileName", attachmentName);
            }
            mActivity.showProgressDialog();
            ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.portal.example/app/webroot/v10/notifications/messageCompose", new ComposeRequest(this, getActivity(), this, 75), params);
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.portal.example/app/webroot/v10/notifications/messageCompose");
        }
    }

    /**
     * On failure only a generic error is shown. On success the reply is parsed according to the
     * request code. A parse exception sets both failure flags and removes the progress dialog; for
     * the student list (93) a generic error is also shown.
     */
    @Override
    public void updateView(String tag, boolean isSuccess, int requestCode) {
        if (!isSuccess) {
            if (mActivity != null) {
                mActivity.removeProgressDialog();
                MessageUtils.showMessage(mActivity, getActivity().getString(R.string.some_error_occurred));
            }
        } else {
            Gson gson = new Gson();
            switch (requestCode) {
                case 75:
                    try {
                        mActivity.removeProgressDialog();
                        BaseResponse baseResponse = gson.fromJson(tag, BaseResponse.class);
                        // On success the form is cleared and this screen is popped; the server
                        // message is shown in both cases.
                        if (baseResponse.isStatus()) {
                            subjectInput.setText("");
                            messageInput.setText("");
                            mActivity.getSupportFragmentManager().popBackStack();
                            // Resets the attachment flags so a later send from this instance
                            // carries no earlier file.
                            hasAttachment = false;
                            attachmentBase64 = "";
                            attachmentExtension = "";
                        }
                        MessageUtils.showMessage(mActivity, baseResponse.getMessage());
                    } catch (Exception ex) {
                        dataLoadFailed = true;
                        errorOccurred = true;
                        mActivity.removeProgressDialog();
                        ex.printStackTrace();
                    }
                    break;
                case 93:
                    try {
                        mActivity.removeProgressDialog();
                        StudentList baseResponse = gson.fromJson(tag, StudentList.class);
                        // A false status shows the server message and returns, leaving students
                        // unchanged.
                        if (!baseResponse.isStatus()) {
                            MessageUtils.showMessage(getActivity(), baseResponse.getMessage());
                            return;
                        }
                        // Null or empty records add nothing, while a null result_data throws into
                        // the catch.
                        if (baseResponse.getResult_data().getPersonalRecord() != null && !baseResponse.getResult_data().getPersonalRecord().isEmpty()) {
                            students.addAll(baseResponse.getResult_data().getPersonalRecord());
                        }
                    } catch (Exception ex) {
                        dataLoadFailed = true;
                        errorOccurred = true;
                        mActivity.removeProgressDialog();
                        MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_instructor:
                showStudentPicker();
                break;
            case R.id.txv_upload_file:
                pickFile();
                break;
            case R.id.txv_upload_photo:
                openCamera();
                break;
            case R.id.txv_Back:
                mActivity.getSupportFragmentManager().popBackStack();
                break;
            case R.id.txv_Send:
                // Drop cached message lists so they are reloaded after sending.
                VolleyManager.getInstance(mActivity).removeCacheEntry("https://api.portal.example/app/webroot/v10/notifications/messageSent");
                VolleyManager.getInstance(mActivity).removeCacheEntry("https://api.portal.example/app/webroot/v10/notifications/index");
                VolleyManager.getInstance(mActivity).removeCacheEntry("https://api.portal.example/app/webroot/v10/notifications/messageStatus");

                // The cache entries above are dropped even when validation then fails and nothing
                // is sent.
                if (validateInput())
                    sendMessage(75);
                break;
        }
    }

    /**
     * The activity starts the capture, so the result reaches the activity with code 1002. The full
     * image is written to a timestamped JPEG in external storage, which the 1002 branch later
     * reads from captureFile.
     */
    private void openCamera() {
        Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFile = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".jpeg");
        openCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        mActivity.startActivityForResult(openCamera, 1002);
    }

    /**
     * Needs a loaded student list. The dialog reports back through onDialogClickEvent, which then
     * counts the checked entries in students.
     */
    private void showStudentPicker() {
        if (students == null || students.size() < 1) {
            MessageUtils.showMessage(getActivity(), "Sorry! No results found!");
            return;
        }
        SubjectStudentSelectionDialog dialog = new SubjectStudentSelectionDialog(this);
        Bundle args = new Bundle();
        args.putInt("extra_dialog_id", AppConstants.EVENT_SELECT_STUDENT_SEND_MSG);
        args.putParcelableArrayList("extra_student_list", students);
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "Select Student");
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. For example, with a course
     * chosen but no recipient, only the person prompt appears.
     */
    private boolean validateInput() {
        String msg = "";
        if (StringUtils.isBlank(courseId)) {
            msg = "Please select a course";
        } else if(StringUtils.isBlank(recipientId)){
            msg = "Please select person to send message";
        } else if (subjectInput.getText().toString().trim().equals("")) {
            msg = "Please enter message subject";
        } else if (messageInput.getText().toString().trim().equals("")) {
            msg = "Please enter message content";
        }
        if (!msg.equals("")) {
            MessageUtils.showMessage(mActivity, msg);
            return false;
        }
        return true;
    }

    /**
     * The host must be MainActivity or the cast throws; the forwarder hands the chooser's outcome
     * back to this fragment.
     */
    private void pickFile() {
        ((MainActivity) mActivity).showFileChooserForDialog(new FilePickerForwarder(this));
    }

    /**
     * Handles the file-chooser result (1001) and the camera result (1002); either success leaves a
     * Base64 data string, extension and name ready for sendMessage.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("inside", "onActivityResult");
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedFileUri = data.getData();
                String path = MediaFileUtils.getRealPath(selectedFileUri, mActivity);
                attachmentExtension = MediaFileUtils.getExtension(path);
                // Unsupported extensions and mp4 are refused and all attachment state is reset, so
                // an mp4 is rejected even when the extension check accepts it.
                if (!MediaFileUtils.isSupportedExtension(attachmentExtension) || attachmentExtension.equals("mp4")) {
                    hasAttachment = false;
                    attachmentBase64 = "";
                    attachmentExtension = "";
                    attachmentText.setVisibility(View.GONE);
                    attachmentName = "";
                    Toast.makeText(getActivity(), "Invalid format file selected!", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // If encoding fails, the catch resets all attachment state and hides the
                    // label.
                    attachmentBase64 = MediaFileUtils.toBase64DataUri(mActivity, path);
                    Log.i("Base64 mEncodeFileString", attachmentBase64);
                    hasAttachment = true;
                    attachmentName = new File(path).getName();
                    attachmentText.setVisibility(View.VISIBLE);
                    attachmentText.setText(attachmentName);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasAttachment = false;
                    attachmentBase64 = "";
                    attachmentExtension = "";
                    attachmentName = "";
                    attachmentText.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("RESULT_CANCELED:", "No application available");
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            try {
                // The label and flag are set before decoding, so the catch has to undo them. It
                // leaves any earlier Base64 data in place, but hasAttachment false keeps that data
                // from being sent.
                attachmentText.setVisibility(View.VISIBLE);
                attachmentText.setText(captureFile.getName());
                hasAttachment = true;
                // A downsampled decode limits memory use for large camera images.
                int inSampleSize = BitmapUtils.getMaxImageSize(getActivity());
                Bitmap myBitmap = BitmapUtils.decodeSampledBitmap(captureFile, inSampleSize);
                ExifInterface ei = new ExifInterface(captureFile.getPath());
                // A missing EXIF orientation defaults to normal, which means no rotation.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Log.e("Capture image", "oreination" + orientation);
                Matrix matrix = new Matrix();
                // Only 90, 180 and 270 rotate; every other orientation value leaves the matrix as
                // identity.
                switch (orientation) {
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

                // Applies the rotation to the pixels themselves, so the sent image is upright
                // without relying on EXIF.
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
                // The sent name is a timestamp, not the captured file name shown in the label.
                attachmentName = "" + System.currentTimeMillis();
                String path = StorageUtils.saveBitmap(getActivity(), myBitmap, attachmentName);
                // The extension comes from whatever path saveBitmap returns.
                attachmentExtension = MediaFileUtils.getExtension(path);
                attachmentBase64 = MediaFileUtils.toBase64DataUri(mActivity, path);
            } catch (Exception ex) {
                ex.printStackTrace();
                hasAttachment = false;
                attachmentText.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDialogClickEvent(int dialogId, Object data) {
        switch (dialogId) {
            case AppConstants.EVENT_SELECT_STUDENT_SEND_MSG:
                // Only a Boolean payload triggers a recount. With zero selections the previous
                // label stays, although recipientId has already been reset to empty.
                if (data instanceof Boolean) {
                    int total = countSelectedRecipients();
                    if(total == 0) return;
                    // Plural wording is used above one, so a count of 3 gives "3 recipients
                    // selected".
                    if(total> 1)
                        recipientLabel.setText(total+" recipients selected");
                    else
                        recipientLabel.setText(total+" recipient selected");
                }
                break;
        }
    }

    // Counts the checked students and joins their ids into a comma-separated recipient list.
    private int countSelectedRecipients() {
        int count = 0;
        // Rebuilt from scratch on each call so unchecked students drop out; checked ids 7 and 9
        // give "7,9" and a count of 2.
        recipientId = "";
        boolean first = true;
        for (int i = 0, size = students.size(); i < size; i++) {
            PersonalRecord record = students.get(i);
            if (record.isChecked()) {
                count++;
                if(first){
                    recipientId = record.getId();
                    first = false;
                }
                else recipientId+=","+record.getId();
            }
        }
        return count;
    }

    /**
     * Recipient kinds; recipientMode starts as TEACHER and is not changed in this class.
     */
    public enum MODE_MESSAGE {
        TEACHER, STUDENT, PARENT
    }
}
