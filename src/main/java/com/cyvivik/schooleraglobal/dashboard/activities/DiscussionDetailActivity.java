/*
 * Shows one discussion post with its reply thread and opens a reply dialog for new replies. The
 * discussion item and course come from the intent extras, and the thread is fetched as soon as the
 * screen is built. Request 68 fills the list adapter in updateView, and request 28 sends a
 * multipart post that reloads the thread when it succeeds. File and camera picks made for the
 * reply dialog come back through onActivityResult to the callback stored by showFileChooser or
 * startCamera. Without that callback, onActivityResult prepares the file itself into mPickedFile
 * and mPostMode, which getParamsForPostFeed turns into attachment fields. No request is sent while
 * offline.
 */
package com.cyvivik.schooleraglobal.dashboard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.MultipartRequest;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.FragmentUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.dashboard.adapters.DiscussionCommentListAdapter;
import com.cyvivik.schooleraglobal.dashboard.dialogs.StartDiscussionDialog;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.cyvivik.schooleraglobal.dashboard.util.DashboardUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscussionDetailActivity extends CyvivikBaseActivity {
    private DiscussionCommentListAdapter adapter;
    private EditText edtAssetName;
    private EditText editPostComment;
    private EditText edtLink;
    private ListView lsvComments;
    private DialogClickListener onClickListener;

    /**
     * File attached to the multipart request; null means getParamsForPostFeed adds no attachment
     * fields.
     */
    private File mPickedFile;
    private String mFileExtension;
    private DiscussionResponseModel.DiscussionModel discussionModel;
    private FilePickerCallback fileChooser;
    /**
     * "-1" means no parent post; otherwise getParamsForPostFeed sends it as parentId for request
     * 28.
     */
    private String mPostId = "-1";
    private TextView shareapp;
    /**
     * Camera target path chosen at start; the REQUEST_CODE_CAMERA branch of onActivityResult
     * decodes the image from it.
     */
    private File photo;
    /**
     * When not blank, this takes precedence over the discussion's own course id in request 28.
     */
    private String mOrigCourseId;

    /**
     * "-1" (null is reset to it) leaves batchId out of request 28.
     */
    private String mBatchId = "-1";

    private Spinner course_spinner;
    private ArrayList<CourseData> courseList;
    private String mCourseId;
    private CourseData mCourse;
    private ArrayList<DiscussionResponseModel.DiscussionModel> mDiscussionList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discussion_detail);

        // Runs first so mPostId and the photo path are set before initActivityItems starts the
        // thread load.
        initPostACommentData();
        initActivityItems();
        disableLeftDrawer();

    }

    private void disableLeftDrawer() {
        setBackButtonVisiblity(true);

    }

    private void initPostACommentData() {

        getBundleFromIntent();

        // getDirectory can return null, so the photo falls back to the external storage root; the
        // millisecond timestamp gives each launch a new file name.
        File dir = DashboardUtils.getDirectory(2);

        if (dir != null) {
            photo = new File(dir, "image" + System.currentTimeMillis() + ".jpeg");

        } else {

            photo = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".jpeg");
        }

        // The opened post becomes the parent of any reply sent from this screen.
        if (discussionModel != null) {
            mPostId = discussionModel.getId();
        }
    }

    private void initActivityItems() {

        Bundle bundle = getBundleFromIntent();

        courseList = UserSession.getInstance().getCourses();
        discussionModel = bundle.getParcelable("extra_discussion_item");

        lsvComments = (ListView) findViewById(R.id.lsvComments);
        shareapp = (TextView)findViewById(R.id.desc_share);
        shareapp.setOnClickListener(this);
        // The adapter starts with the intent's item, which may be null; updateView replaces it
        // with the server copy.
        adapter = new DiscussionCommentListAdapter(this, discussionModel, lsvComments);
        lsvComments.setAdapter(adapter);
        if (discussionModel != null && StringUtils.isBlank(discussionModel.getPost_name())) {

        }


        findViewById(R.id.imgPostComment).setOnClickListener(this);

        // Loads the thread right away, so the list fills without any user action.
        hitApiRequest(68);

    }

    /**
     * Every call overwrites discussionModel and mCourse from the extras, so calling it later
     * discards any refreshed model. The intent must carry extras, because getExtras returns null
     * when it has none.
     */
    private Bundle getBundleFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        discussionModel = bundle.getParcelable("extra_discussion_item");
        mCourse = bundle.getParcelable(CourseData.class.getSimpleName());
        return bundle;
    }

    // Request codes: 28 creates a post, 68 loads the post thread
    final void hitApiRequest(int requestCode) {

        // With no network in online mode the user gets a toast and the request is dropped. In
        // offline mode the request is dropped silently.
        if (!NetworkUtils.isNetworkAvailable(this) || !OfflineModeUtils.isOnlineMode(this)) {

            if (OfflineModeUtils.isOnlineMode(this)) {
                MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            }
            return;
        }

        String url;

        switch (requestCode) {

            // Creating a post leaves the switch and goes to the multipart request below, carrying
            // mPickedFile if one was picked.
            case 28:

                showProgressDialog();
                url = "https://api.learning-portal.example/app/webroot/v10/UserPosts/createPost";
                break;

            // The thread load is a plain form POST and returns early, so it never reaches the
            // multipart path.
            case 68:

                showProgressDialog();
                url = "https://api.learning-portal.example/app/webroot/v10/UserPosts/viewPostThread";
                ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(this, this, requestCode) {
                }, getParams(requestCode));

                ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
                return;


            default:
                url = "";
                break;
        }

        // The listener gets this activity and the request code, and updateView switches on that
        // code.
        MultipartRequest multipartRequest = new MultipartRequest(url, new StringResponseListener(this, this, requestCode),
                mPickedFile, getParamsForPostFeed(requestCode));

        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(multipartRequest, url);
    }

    /**
     * Builds the form for the thread load: the base params plus the user's id and token, and a
     * postId for request 68.
     */
    private Map<String, String> getParams(int requestCode) {

        HashMap<String, String> params = DashboardUtils.getBaseParams();

        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));

        if (requestCode == 68) {
            // Without a model, the id comes from the "key_detail_id" extra, so the screen can also
            // open with only an id.
            params.put("postId",
                    (discussionModel == null) ? getBundleFromIntent().getString("key_detail_id") : discussionModel.getId());
        }

        // Only the key names are logged, not the token values.
        Log.i("Request ---- " + requestCode, params.keySet().toString());

        return params;
    }

    @Override
    public void updateView(String response, boolean success, int requestCode) {

        try {
            // The progress dialog is removed first, so it closes on failure as well as on success.
            removeProgressDialog();

            if (!success) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
                return;
            }

            switch (requestCode) {


                case 28:

                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);

                    MessageUtils.showMessage(this, baseResponse.getMessage());


                    // The thread is fetched again so the new reply appears, and then the input is
                    // cleared.
                    hitApiRequest(68);
                    hideSoftKeyboardAndClearData();

                    break;


                case 68:

                    DiscussionResponseModel response1 = new Gson().fromJson(response, DiscussionResponseModel.class);

                    // When status is true, the userPost list becomes the rows and the first
                    // userPost_gcm entry replaces discussionModel as the header. Later replies
                    // then use the server's id and course. An empty userPost_gcm throws, and the
                    // outer catch leaves the list as it was.
                    if (response1.isStatus()) {
                        mDiscussionList = response1.getResult_data().getUserPost();
                        discussionModel = response1.getResult_data().getUserPost_gcm().get(0);
                        adapter.setmDiscussionModel(discussionModel);
                        adapter.setData(mDiscussionList);
                        adapter.notifyDataSetChanged();
                    }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard tied to the comment field's window, then empties the field.
     */
    private void hideSoftKeyboardAndClearData() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editPostComment.getWindowToken(), 0);
        editPostComment.setText("");
    }

    @Override
    public void onClick(View v) {

        // Only the post button is handled; clicks on the share text reach this switch and do
        // nothing.
        switch (v.getId()) {

            case R.id.imgPostComment:

                // In offline mode a toast replaces the dialog.
                if (!OfflineModeUtils.isOnlineMode(this)) {
                    Toast.makeText(this, getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
                    break;
                }

                postAComment();
                break;
        }

    }

    private void showFileChooserDialog() {
        DashboardUtils.showFileChooser(this);

    }

    /**
     * Sets attachType in getParamsForPostFeed. onActivityResult sets it to NONE for an oversized
     * file, ATTACH_FILE for a supported file and PHOTO_CAPTURE for a camera photo.
     */
    private POST_MODE mPostMode = POST_MODE.ATTACH_FILE;

    /**
     * Opens the reply dialog only once a discussion is loaded and
     * FragmentUtils.isFragmentAvailable returns false. The post id, a "-1" batch and the post's
     * course are passed, and any dialog event reloads the thread.
     */
    private void postAComment() {

        if (discussionModel != null) {

            if (!FragmentUtils.isFragmentAvailable(getSupportFragmentManager(), this)) {
                startDiscussion(new DialogClickListener() {

                    @Override
                    public void onDialogClickEvent(int eventType, Object eventData) {
                        hitApiRequest(68);
                    }

                    public void onClose() {
                    }

                }, discussionModel.getId(), "-1", discussionModel.getCourse_id());
            }
        }
    }


    /**
     * Passes the ids and the current course to StartDiscussionDialog as arguments. A non-null
     * course id is stored under both "extra_course_id" and "courseId". Any failure is only logged,
     * so no dialog appears.
     */
    public void startDiscussion(DialogClickListener onClickListener, String postId, String batchId, String courseId) {
        try {

            Bundle args = new Bundle();
            args.putString("extra_course_id", courseId);
            args.putString("extra_post_id", postId);
            args.putString("extra_batch_id", batchId);
            args.putParcelable(CourseData.class.getSimpleName(), mCourse);

            if (courseId != null) {
                args.putString("courseId", courseId);
            }

            StartDiscussionDialog startDiscussionDialog = new StartDiscussionDialog();
            startDiscussionDialog.setListener(onClickListener);
            startDiscussionDialog.setArguments(args);
            startDiscussionDialog.show(getSupportFragmentManager(), "StartDiscussionDialog");

        } catch (Exception e) {
            android.util.Log.e("Error", "MainActivity.startDiscussion()....");
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a file or photo picked for the reply dialog goes back to that dialog
        if (fileChooser != null && resultCode == RESULT_OK && (requestCode == DashboardConstants.REQUEST_CODE_FILE_MANAGER || requestCode == DashboardConstants.REQUEST_CODE_CAMERA)) {
            fileChooser.onFilePicker(requestCode, resultCode, data);
            return;
        }

        // Reached when no callback is stored, or when the result is not an OK file or camera
        // result.
        try {
            Log.i("inside", "onActivityResult");
            if (resultCode == RESULT_CANCELED) {
                Log.i("RESULT_CANCELED:", "No application available");
            } else if (requestCode == DashboardConstants.REQUEST_CODE_FILE_MANAGER) {
                if (resultCode == RESULT_OK) {
                    String filePath = MediaFileUtils.getRealPath(data.getData(), this);
                    mFileExtension = MediaFileUtils.getExtension(filePath);
                    mPickedFile = new File(filePath);

                    // The limit is 15 × 1024 × 1024 = 15728640 bytes. A larger file is dropped and
                    // the mode set to NONE, so no attachment is sent.
                    if (mPickedFile.length() > 15728640L) {
                        MessageUtils.showMessage(this, "File size must be less than 15 mb");
                        mPickedFile = null;
                        mPostMode = POST_MODE.NONE;

                    } else {

                        if (MediaFileUtils.isSupportedExtension(mFileExtension)) {
                            // Images are decoded at most at the device's maximum size and written
                            // as PNG into the cache directory under their original name. The
                            // picked file is then replaced by that copy. On an IOException
                            // mPickedFile stays the original file.
                            if (MediaFileUtils.isImageExtension(mFileExtension)) {


                                try {
                                    int wOH = BitmapUtils.getMaxImageSize(this);

                                    Bitmap b = BitmapUtils.decodeSampledBitmap(mPickedFile, wOH);

                                    File saveFile = new File(getCacheDir(), mPickedFile.getName());
                                    saveFile.createNewFile();

                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    b.compress(Bitmap.CompressFormat.PNG, 0, bos);
                                    byte[] bitmapdata = bos.toByteArray();

                                    FileOutputStream fos = new FileOutputStream(saveFile);
                                    try {
                                        fos.write(bitmapdata);
                                    } finally {
                                        fos.close();
                                    }
                                    mPickedFile = saveFile;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Supported files that are not images are attached as they are.
                            mPostMode = POST_MODE.ATTACH_FILE;

                        } else {
                            Toast.makeText(this, "Invalid format file selected!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (requestCode == DashboardConstants.REQUEST_CODE_CAMERA) {

                try {


                    // Captured photos are downscaled the same way as picked images before
                    // rotation.
                    int wOH = BitmapUtils.getMaxImageSize(this);

                    Bitmap b = BitmapUtils.decodeSampledBitmap(photo, wOH);

                    // Rotate the captured image upright according to its EXIF orientation
                    ExifInterface exif = new ExifInterface(
                            photo.getPath());
                    // A missing tag reads as ORIENTATION_NORMAL. Only the 90, 180 and 270 cases
                    // rotate; any other value leaves the identity matrix, so the bitmap is copied
                    // unchanged.
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    Log.e("Capture image", "oreination" + rotation);
                    Matrix matrix = new Matrix();
                    switch (rotation) {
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

                    // The last argument, true, turns on filtering, which smooths the rotated
                    // pixels.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

                    // The upright copy is saved under a timestamp name, and that path becomes the
                    // attachment, not the camera's original file.
                    String savedFile = StorageUtils.saveBitmap(this, rotatedBitmap, System.currentTimeMillis() + "");
                    mPickedFile = new File(savedFile);

                    mPostMode = POST_MODE.PHOTO_CAPTURE;
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(this, "Some error occurred", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.e("Error", "DiscussionDetailActivity");
        }


    }



    /**
     * Only PHOTO_CAPTURE changes what is sent: it sets attachType to 2 instead of 1.
     */
    enum POST_MODE {

        NONE,
        ATTACH_FILE,
        PHOTO_CAPTURE;
    }


    /**
     * Builds the multipart form fields. For request 28 it adds the session course's DataFrom and
     * the chosen course and batch. It also adds the course name from mCourse, which must be
     * non-null, and the trimmed reply text.
     */
    private HashMap<String, String> getParamsForPostFeed(int requestId) {
        HashMap<String, String> params = DashboardUtils.getBaseParams();

        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));


        if (requestId == 28) {

            params.put("DataFrom", UserSession.getInstance().getSelectedCourse().getDataFrom());

            // Example: mOrigCourseId "" with a post whose course is "7" sends courseId "7".
            if (!StringUtils.isBlank(mOrigCourseId)) {
                mCourseId = mOrigCourseId;

            } else {
                mCourseId = discussionModel.getCourse_id();
            }

            params.put("courseId", mCourseId);
            if (mBatchId == null) mBatchId = "-1";
            if (!mBatchId.equals("-1")) {
                params.put("batchId", "" + mBatchId);
            }
            params.put("postName", mCourse.getCourse_name());
            String post = editPostComment.getText().toString().trim();

            params.put("postDescription", post);
            params.put("link", "");

            if (!mPostId.equals("-1")) {
                params.put("parentId", mPostId);
            }
        }


        android.util.Log.i("Request ---- " + requestId, params.keySet().toString());

        // attachType is 1 for a picked file and 2 for a camera photo. The attachment field is sent
        // empty, and the file itself goes to MultipartRequest as a separate argument.
        if (mPickedFile != null) {

            int type = 1;

            if (mPostMode == POST_MODE.PHOTO_CAPTURE) {
                type = 2;
            }

            params.put("attachment", "");
            params.put("attachType", type + "");
        }
        return params;
    }

    @Override
    protected DrawerConfig getConfig() {
        return new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.OFFLINE,
                getResources().getColor(R.color.ColorPrimary), false, false, true, true);
    }

    /**
     * The callback stays stored after use, so later file or camera results in onActivityResult
     * keep going to it.
     */
    public void showFileChooser(FilePickerCallback fileChooser) {
        this.fileChooser = fileChooser;
        DashboardUtils.showFileChooser(this);
    }

    /**
     * The photo argument is the capture target given by the caller, not this activity's photo
     * field.
     */
    public void startCamera(FilePickerCallback fileChooser, File photo) {
        this.fileChooser = fileChooser;
        DashboardUtils.startCamera(this, photo);
    }
}
