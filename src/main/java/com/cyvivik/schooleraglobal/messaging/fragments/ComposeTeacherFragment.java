/*
 * Lets a teacher write a message to chosen students of a course, with an optional file or photo
 * attachment. A batch is also required unless the course's data source is TDL. Choosing a course
 * fills the batch spinner; for a TDL course it loads students at once instead. Choosing a batch
 * loads students through request type 93, whose reply fills personalRecords. The picker dialog
 * marks records, and onDialogClickEvent turns the checked ones into selectedStudentIds.
 * sendMessage validates the form and posts it as request type 75, and a successful reply clears
 * the form and leaves the screen.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.prefs.UserPrefs;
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

public class ComposeTeacherFragment extends BaseFragment implements DialogClickListener
{
    /**
     * Attachment content built by MediaFileUtils.toBase64DataUri. It is sent only while
     * hasAttachment is true.
     */
    private String attachmentBase64;
    private String attachmentExtension;
    private String attachmentName;
    BatchSpinnerAdapter batchAdapter;
    Spinner batchSpinner;
    /**
     * Backing list of batchAdapter. Index 0 holds the "Batch List" placeholder, which
     * CourseSelectedListener re-adds each time it rebuilds the list.
     */
    ArrayList<BatchData> batchList;
    /**
     * Section id of the chosen batch. It is "0" while the placeholder is shown or nothing is
     * selected, and BatchSelectedListener writes it.
     */
    String batchId;
    private TeacherCourseSpinnerAdapter courseAdapter;
    private Spinner courseSpinner;
    /**
     * "0" means no course. CourseSelectedListener sets it, and sendMessage checks it first.
     */
    String courseId;
    /**
     * File the camera writes to, created in openCamera and read when request 1002 returns. It is
     * null until the camera has been opened.
     */
    private File captureFile;
    private EditText messageEdit;
    private EditText subjectEdit;
    /**
     * Comma separated ids of the checked students, rebuilt by countSelectedStudents. A blank value
     * stops sendMessage.
     */
    private String selectedStudentIds;
    private TextView studentCountText;
    private TextView attachmentText;
    private boolean hasAttachment;
    /**
     * Set from the course's DataFrom value. When true, batchId "0" and DataFrom "TDL" are sent and
     * no batch is needed.
     */
    boolean isTdlSource;
    /**
     * Students from the last request 93 that returned records. They are passed to the picker
     * dialog and scanned by countSelectedStudents.
     */
    private ArrayList<PersonalRecord> personalRecords;
    private final int filePickRequestCode = 1001;


    /**
     * Inflates the form, routes each clickable view to onClick, and seeds both spinners with an id
     * "0" placeholder at index 0. Because of that placeholder, position 0 in either listener means
     * that nothing is chosen. Listeners are attached only after both adapters are set.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_compose_teacher, null);
        courseSpinner = (Spinner)view.findViewById(R.id.spn_course);
        batchSpinner = (Spinner)view.findViewById(R.id.spn_batch);
        messageEdit = (EditText)view.findViewById(R.id.edt_msg);
        subjectEdit = (EditText)view.findViewById(R.id.edt_subj);
        view.findViewById(R.id.txv_upload_file).setOnClickListener(this);
        view.findViewById(R.id.txv_upload_photo).setOnClickListener(this);
        view.findViewById(R.id.txv_back).setOnClickListener(this);
        view.findViewById(R.id.txv_send).setOnClickListener(this);
        view.findViewById(R.id.txv_back_header).setOnClickListener(this);
        attachmentText = (TextView)view.findViewById(R.id.txvAttachment);
        studentCountText = (TextView)view.findViewById(R.id.txv_slt_students);
        studentCountText.setOnClickListener(this);
        batchId = "0";
        courseId = "0";
        personalRecords = new ArrayList();
        ArrayList<CourseData> sessionCourses = UserSession.getInstance().getCourses();
        ArrayList courseList = new ArrayList();
        CourseData coursedata = new CourseData();
        coursedata.setCourse_id("0");
        coursedata.setCourse_name("Select Course");
        courseList.add(0, coursedata);
        // A null or empty session list leaves only the placeholder in the course spinner.
        if (sessionCourses != null && sessionCourses.size() > 0)
            courseList.addAll(sessionCourses);
        courseAdapter = new TeacherCourseSpinnerAdapter(this, getActivity(), courseList);
        courseSpinner.setAdapter(courseAdapter);
        batchList = new ArrayList();
        BatchData batchdata = new BatchData();
        batchdata.setSection_id("0");
        batchdata.setSection_name("Batch List");
        batchList.add(0, batchdata);
        batchAdapter = new BatchSpinnerAdapter(this, getActivity(), batchList);
        batchSpinner.setAdapter(batchAdapter);
        setSpinnerListeners();
        mActivity.setHeaderName("Inbox");
        return view;
    }

    private void setSpinnerListeners()
    {
        courseSpinner.setOnItemSelectedListener(new CourseSelectedListener(this));
        batchSpinner.setOnItemSelectedListener(new BatchSelectedListener(this));
    }

    /**
     * Posts courseId and batchId as request type 93, and the reply arrives in updateView. A TDL
     * course sends batchId "0" with DataFrom "TDL"; any other course sends the chosen batch with
     * DataFrom "SE". Without a network only a message is shown.
     */
    protected void loadStudents()
    {
        if(!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
        } else
        {
            Map map = getBaseParams();
            map.put("courseId", "" + courseId);
            if(isTdlSource)
            {
                map.put("DataFrom", "TDL");
                map.put("batchId", "0");
            } else
            {
                map.put("DataFrom", "SE");
                map.put("batchId", "" + batchId);
            }
            map.put("token", UserPrefs.getToken(getActivity()));
            map.put("userId", UserPrefs.getUserId(getActivity()));
            // Each path in updateView for type 93 removes this dialog; on the failure path that
            // happens only while mActivity is set.
            mActivity.showProgressDialog();
            ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.campus.example/app/webroot/v10/Course/courseStudentsTeacher", 
                            new CourseStudentsRequest(this, getActivity(), this, 93), map);
            ((CyvivikApplication)mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.campus.example/app/webroot/v10/Course/courseStudentsTeacher");
        }
    }

    /**
     * Handles replies for types 93 (students) and 75 (message sent). Any other type returns at the
     * default case. A failed request removes the progress dialog and shows a generic error, but
     * only while mActivity is set.
     */
    @Override
    public void updateView(String response, boolean isSuccess, int reqType)
    {
        if(!isSuccess)
        {
            if(mActivity != null)
            {
                mActivity.removeProgressDialog();
                MessageUtils.showMessage(mActivity, getActivity().getString(R.string.some_error_occurred));
            }
        } else
        {
            switch(reqType)
            {
            default:
                return;

            case 93:
                try
                {
                    mActivity.removeProgressDialog();
                    // A parse error, or a null result_data, lands in the catch, which drops the
                    // dialog and keeps the old records.
                    StudentList studentlist = new Gson().fromJson(response, StudentList.class);
                    if(!studentlist.isStatus())
                    {
                        MessageUtils.showMessage(getActivity(), studentlist.getMessage());
                        // A false status empties personalRecords, so showStudentPicker then
                        // reports that no student was found.
                        if(personalRecords != null && !personalRecords.isEmpty())
                            personalRecords.clear();
                    } else
                    if(studentlist.getResult_data().getPersonalRecord() != null && !studentlist.getResult_data().getPersonalRecord().isEmpty())
                    {
                        personalRecords = studentlist.getResult_data().getPersonalRecord();
                        return;
                    }
                }
                catch(Exception exception)
                {
                    mActivity.removeProgressDialog();
                    exception.printStackTrace();
                    return;
                }
                return;

            // Type 75 breaks out of the switch into the compose handling below; it is the only
            // case that reaches that code.
            case 75:
                break;
            }
            try
            {
                mActivity.removeProgressDialog();
                BaseResponse baseresponse = new Gson().fromJson(response, BaseResponse.class);
                // On success the form and the attachment state are reset and the screen is popped.
                // The server's message is shown whatever the status.
                if(baseresponse.isStatus())
                {
                    subjectEdit.setText("");
                    messageEdit.setText("");
                    mActivity.getSupportFragmentManager().popBackStack();
                    hasAttachment = false;
                    attachmentBase64 = "";
                    attachmentExtension = "";
                    attachmentText.setText("Add Attachment");
                }
                MessageUtils.showMessage(mActivity, baseresponse.getMessage());
                return;
            }
            catch(Exception exception)
            {
                mActivity.removeProgressDialog();
                exception.printStackTrace();
                MessageUtils.showMessage(mActivity, getActivity().getString(R.string.some_error_occurred));
            }
        }
    }

    /**
     * Dispatches the form's clickable views. Both back views pop the back stack.
     */
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case R.id.txv_upload_file:
            pickFile();
            return;

        case R.id.txv_upload_photo:
            openCamera();
            return;

        case R.id.txv_back_header:
        case R.id.txv_back:
            mActivity.getSupportFragmentManager().popBackStack();
            return;

        case R.id.txv_slt_students:
            showStudentPicker();
            return;

        case R.id.txv_send:
            sendMessage();
            return;
        }
    }

    /**
     * Asks the camera to write to a new file named "image" plus the current milliseconds with a
     * .jpeg suffix, in the external storage root, and remembers that file in captureFile. Code
     * 1002 is the code that handleActivityResult treats as a camera result.
     */
    private void openCamera()
    {
        android.content.Intent intent = new android.content.Intent("android.media.action.IMAGE_CAPTURE");
        captureFile = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".jpeg");
        intent.putExtra("output", Uri.fromFile(captureFile));
        mActivity.startActivityForResult(intent, 1002);
    }

    /**
     * Checks the form in this order and stops at the first failure with a message: course, batch
     * (skipped for TDL), students, subject, message body, network. Only then does it post type 75
     * with the trimmed texts. For example, a TDL course "4" with students "12,15" posts batchId
     * "0" and DataFrom "TDL".
     */
    private void sendMessage()
    {
        // The placeholder id "0" counts as no course.
        if(!StringUtils.isBlank(courseId) && !courseId.equalsIgnoreCase("0"))
        {
            if(!isTdlSource && (StringUtils.isBlank(batchId) || batchId.equalsIgnoreCase("0")))
            {
                MessageUtils.showMessage(getActivity(), "Please select a batch.");
            } else
            if(StringUtils.isBlank(selectedStudentIds))
            {
                MessageUtils.showMessage(getActivity(), "Please select students.");
            } else
            if(StringUtils.isBlank(subjectEdit.getText().toString()))
            {
                MessageUtils.showMessage(getActivity(), "Please enter subject");
            } else
            if(StringUtils.isBlank(messageEdit.getText().toString()))
            {
                MessageUtils.showMessage(getActivity(), "Please enter message");
            } else
            if(!NetworkUtils.isNetworkAvailable(getActivity()))
            {
                MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
            } else
            {
                Map map = getBaseParams();
                map.put("messageType", "message");
                map.put("fromId", UserPrefs.getUserId(mActivity));
                map.put("toId", selectedStudentIds);
                map.put("subject", subjectEdit.getText().toString().trim());
                map.put("message", messageEdit.getText().toString().trim());
                map.put("token", UserPrefs.getToken(getActivity()));
                map.put("courseId", courseId);
                if(isTdlSource)
                {
                    map.put("batchId", "0");
                    map.put("DataFrom", "TDL");
                } else
                {
                    map.put("batchId", batchId);
                    map.put("DataFrom", "SE");
                }
                map.put("grade", "");
                map.put("userId", UserPrefs.getUserId(getActivity()));
                // The attachment keys are added only after a file or photo was encoded without
                // error.
                if(hasAttachment)
                {
                    map.put("attachment", attachmentBase64);
                    map.put("extension", attachmentExtension);
                    map.put("fileName", attachmentName);
                }
                mActivity.showProgressDialog();
                ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.campus.example/app/webroot/v10/notifications/messageCompose", 
                                new MessageComposeRequest(this, getActivity(), this, 75), map);
                ((CyvivikApplication)mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.campus.example/app/webroot/v10/notifications/messageCompose");
            }
        } else
        {
            MessageUtils.showMessage(getActivity(), "Please select a course.");
        }
    }

    /**
     * Opens the selection dialog over personalRecords, tagged with EVENT_SELECT_TEACHER_SEND_MSG
     * so that onDialogClickEvent recognizes its callback. Before any students have loaded, only a
     * message is shown.
     */
    private void showStudentPicker()
    {
        if(personalRecords == null || personalRecords.size() < 1)
        {
            MessageUtils.showMessage(getActivity(), "No Student found");
        } else
        {
            SubjectStudentSelectionDialog subjectstudentselectiondialog = new SubjectStudentSelectionDialog(this);
            Bundle bundle = new Bundle();
            bundle.putInt("extra_dialog_id", AppConstants.EVENT_SELECT_TEACHER_SEND_MSG);
            bundle.putParcelableArrayList("extra_student_list", personalRecords);
            subjectstudentselectiondialog.setArguments(bundle);
            subjectstudentselectiondialog.show(getActivity().getSupportFragmentManager(), "Select Student");
        }
    }

    /**
     * Acts only on the picker's event, and only when the data is a Boolean. A count of zero leaves
     * the label text unchanged, but selectedStudentIds is still emptied, so sendMessage will ask
     * for students.
     */
    @Override
    public void onDialogClickEvent(int dialogId, Object data)
    {
        switch(dialogId)
        {
        default:
            return;

        case AppConstants.EVENT_SELECT_TEACHER_SEND_MSG:
            if(data instanceof Boolean)
            {
                int j = countSelectedStudents();
                if(j != 0)
                    studentCountText.setText(j + " student selected");
                return;
            }
            break;
        }
    }

    // Collects the checked students' ids as a comma separated list and returns how many are checked
    private int countSelectedStudents()
    {
        boolean isFirst = true;
        int count = 0;
        // Clearing first means that unchecking every student leaves an empty list. With ids 12 and
        // 15 checked, the result is "12,15" and the count is 2.
        selectedStudentIds = "";
        for(int i = 0; i < personalRecords.size(); i++)
        {
            PersonalRecord personalrecord = personalRecords.get(i);
            if(personalrecord.isChecked())
            {
                count++;
                if(isFirst)
                {
                    selectedStudentIds = personalrecord.getId();
                    isFirst = false;
                } else
                {
                    selectedStudentIds = selectedStudentIds + "," + personalrecord.getId();
                }
            }
        }

        return count;
    }

    /**
     * The host must be a MainActivity, or the cast throws. The chooser's result returns through
     * FilePickedListener into handleActivityResult.
     */
    private void pickFile()
    {
        ((MainActivity)mActivity).showFileChooserForDialog(new FilePickedListener(this));
    }

    /**
     * requestCode is 1001 for the file chooser, 1002 for the camera.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // For the chooser, the file's real path gives the extension. A supported file is encoded
        // and shown by its name; any other file, or an encoding error, clears the attachment state
        // and shows a toast. A cancelled chooser only logs.
        Log.i("inside", "onActivityResult");
        if(requestCode == filePickRequestCode)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                String s = MediaFileUtils.getRealPath(intent.getData(), mActivity);
                attachmentExtension = MediaFileUtils.getExtension(s);
                // mp4 is refused in addition to the isSupportedExtension check.
                if(MediaFileUtils.isSupportedExtension(attachmentExtension) && !attachmentExtension.equals("mp4"))
                {
                    try
                    {
                        attachmentBase64 = MediaFileUtils.toBase64DataUri(mActivity, s);
                        Log.i("Base64 mEncodeFileString", attachmentBase64);
                        hasAttachment = true;
                        attachmentName = (new File(s)).getName();
                        attachmentText.setVisibility(View.VISIBLE);
                        attachmentText.setText(attachmentName);
                    }
                    catch(Exception filenotfoundexception)
                    {
                        filenotfoundexception.printStackTrace();
                        hasAttachment = false;
                        attachmentBase64 = "";
                        attachmentExtension = "";
                        attachmentName = "";
                        attachmentText.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_LONG).show();
                    }
                } else
                {
                    hasAttachment = false;
                    attachmentBase64 = "";
                    attachmentExtension = "";
                    attachmentText.setVisibility(View.GONE);
                    attachmentName = "";
                    Toast.makeText(getActivity(), "Invalid format file selected!", Toast.LENGTH_SHORT).show();
                }
            } else
            if(resultCode == Activity.RESULT_CANCELED)
            {
                Log.i("RESULT_CANCELED:", "No application available");
            }
        } else
        if(requestCode == 1002 && resultCode == Activity.RESULT_OK)
        {
            // The label and hasAttachment are set before processing, and any failure below resets
            // both.
            try
            {
                attachmentText.setVisibility(View.VISIBLE);
                attachmentText.setText(captureFile.getName());
                hasAttachment = true;
                int maxSize = BitmapUtils.getMaxImageSize(getActivity());
                // The photo is decoded at reduced size, bounded by BitmapUtils.getMaxImageSize.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(captureFile, maxSize);
                // Orientation is read from the camera file, since a decoded Bitmap holds no EXIF
                // tags. A missing tag counts as 1, which means no rotation.
                ExifInterface exifinterface = new ExifInterface(captureFile.getPath());
                int orientation = exifinterface.getAttributeInt("Orientation", 1);
                Log.e("Capture image", "oreination" + orientation);
                Matrix matrix = new Matrix();
                // EXIF orientations 3, 6 and 8 become rotations of 180, 90 and 270 degrees. Any
                // other value leaves the matrix unrotated.
                switch(orientation)
                {
                default:
                    break;

                case 3:
                    matrix.postRotate(180F);
                    break;

                case 6:
                    matrix.postRotate(90F);
                    break;

                case 8:
                    matrix.postRotate(270F);
                    break;
                }
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The rotated image is saved under a timestamp name, and the extension and Base64
                // content come from that saved copy. The label still shows captureFile's name.
                attachmentName = "" + System.currentTimeMillis();
                String savedPath = StorageUtils.saveBitmap(getActivity(), bitmap1, attachmentName);
                attachmentExtension = MediaFileUtils.getExtension(savedPath);
                attachmentBase64 = MediaFileUtils.toBase64DataUri(mActivity, savedPath);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                hasAttachment = false;
                attachmentBase64 = "";
                attachmentExtension = "";
                attachmentName = "";
                attachmentText.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_LONG).show();
            }
        }
    }

}
