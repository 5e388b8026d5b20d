/*
 * Lets a user post a doubt: three spinners pick course, chapter and optional topic, two fields
 * take subject and details, a file or photo may be attached, and sendDoubt posts it all. Picking a
 * course, or a batch passed in the host activity's intent, starts a chapter fetch; that reply and
 * the send reply both come back through updateView, told apart by request codes 22 and 75. Each
 * selection is an id string where "0" means none, matching the placeholder at index 0 of every
 * spinner list. File and camera results land in handleActivityResult, which stores the attachment
 * for sendDoubt.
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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.network.VolleyManager;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData.Chapter;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.models.SchoolEraTocResponse;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.cyvivik.schooleraglobal.dashboard.util.DashboardUtils;
import com.cyvivik.schooleraglobal.messaging.activities.ComposeDoubtActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment itself is the selection listener of all three spinners and the click listener of
 * its buttons; onItemSelected and onClick dispatch on the view id.
 */
public class DoubtComposeFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Backing list of topicAdapter; it is cleared and refilled in place and never reassigned after
     * onCreateView, so notifyDataSetChanged is enough for the spinner to show new entries.
     */
    private ArrayList<Chapter> topics;
    private ChapterSpinnerAdapter topicAdapter;

    private TextView attachmentView;
    private Spinner courseSpinner, chapterSpinner, topicSpinner;
    private EditText subjectInput, detailInput;
    private ArrayList<CourseData> courses;
    private CourseSpinnerAdapter courseAdapter;

    /**
     * Selection ids for the doubt, where "0" stands for no course, chapter or topic. batchId and
     * instructorId stay null until a course or batch supplies them; sendDoubt adds toId only when
     * instructorId is non-null and batchId only when it is not blank.
     */
    private String courseId, chapterId, topicId, batchId, instructorId, doubtId = "";

    /**
     * Backing list of chapterAdapter, rebuilt in place by updateView case 22 and reset by
     * onItemSelected when the course goes back to the placeholder.
     */
    private ArrayList<Chapter> chapters;
    private ChapterSpinnerAdapter chapterAdapter;
    /**
     * Target file of the current camera capture: launchCamera sets it before the camera starts and
     * handleActivityResult reads the photo back from it, so it must still be set when the result
     * arrives.
     */
    private File captureFile;

    /**
     * hasAttachment decides whether sendDoubt adds the attachment fields; isTdl comes from the
     * DataFrom value of the chosen course or batch and selects the TDL branch in sendDoubt.
     */
    private boolean hasAttachment, isTdl;
    /**
     * attachmentData holds the file as the Base64 data string from MediaFileUtils.toBase64DataUri;
     * name and extension are sent next to it.
     */
    private String attachmentData, attachmentName, attachmentExtension;

    private final int fileRequestCode = 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    /**
     * Builds the form inside one try block: if any step throws, the exception is logged and the
     * view is returned with only the steps before it done.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doubt_compose, container, false);
        try {
            // header
            setHeaderName("Raise a doubt");

            // spinner courses
            courseSpinner = (Spinner) view.findViewById(R.id.spnr_cors);
            chapterSpinner = (Spinner) view.findViewById(R.id.spnrChapter);
            topicSpinner = (Spinner) view.findViewById(R.id.spnrTopic);

            subjectInput = (EditText) view.findViewById(R.id.edtDoubt);
            detailInput = (EditText) view.findViewById(R.id.edtDoubtDetail);


            // The course list starts with a placeholder whose id "0" is what validateDoubt rejects
            // as no course selected.
            courses = new ArrayList<CourseData>();
            CourseData defaultCourse = new CourseData();
            defaultCourse.setCourse_name("Select Course");
            defaultCourse.setCourse_id("0");
            defaultCourse.setSection_id("0");
            courses.add(0, defaultCourse);
            courseId = "0";

            chapters = new ArrayList<Chapter>();
            Chapter defaultChapter = new Chapter();
            defaultChapter.setHeading("Chapter");
            defaultChapter.setid("0");
            chapterId = "0";
            chapters.add(0, defaultChapter);
            // Topics are Chapter objects too, so the chapter and topic spinners both use
            // ChapterSpinnerAdapter, each over its own list.
            chapterAdapter = new ChapterSpinnerAdapter(DoubtComposeFragment.this, getActivity(), chapters);
            chapterSpinner.setAdapter(chapterAdapter);


            topics = new ArrayList<Chapter>();
            Chapter defaultTopic = new Chapter();
            defaultTopic.setHeading("Topic");
            defaultTopic.setid("0");
            topicId = "0";
            topics.add(0, defaultTopic);
            topicAdapter = new ChapterSpinnerAdapter(DoubtComposeFragment.this, getActivity(), topics);
            topicSpinner.setAdapter(topicAdapter);


            courseAdapter = new CourseSpinnerAdapter(getActivity(), courses);
            courseSpinner.setAdapter(courseAdapter);

            // Must run after chapters and chapterAdapter exist: the chapter fetch it may start is
            // answered in updateView, which refills that list and notifies that adapter.
            applyBatchFromIntent();
            // attachment field
            attachmentView = (TextView) view.findViewById(R.id.txvAttachment);

            // header
         view.findViewById(R.id.txv_Back).setOnClickListener(this);
            view.findViewById(R.id.txv_Send).setOnClickListener(this);


            view.findViewById(R.id.txv_upload_file).setOnClickListener(this);
            view.findViewById(R.id.txv_upload_photo).setOnClickListener(this);


            // spinner
            courseSpinner.setOnItemSelectedListener(this);
            // Listeners are attached only after every list and adapter exists, since
            // onItemSelected clears and refills all of them.
            chapterSpinner.setOnItemSelectedListener(this);
            topicSpinner.setOnItemSelectedListener(this);

            // Read last: if the fragment has no arguments, getArguments() returns null and this
            // call throws into the catch below after the form is already wired.
            doubtId = getArguments().getString("extra_doubt_id");


        }
        catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Dispatches clicks by view id; an exception from any branch is caught and logged here rather
     * than passed on.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.txv_Back:
                    // Back logs an analytics event with the current course and batch ids, then
                    // pops the back stack.
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("course_id", courseId);
                    maps.put("batch_id",batchId);
                    StatsUtils.sendEventWithParams("raisedoubt_back_clicked", maps);
                    mActivity.getSupportFragmentManager().popBackStack();
                    break;

                case R.id.txv_Send:
                    // Drops the cached responses of three notification endpoints before sending,
                    // so later requests to them are not answered from the cache VolleyManager
                    // keeps.
                    VolleyManager.getInstance(mActivity).removeCacheEntry("https://globalapi.learnhub.example/app/webroot/v10/notifications/messageSent");
                    VolleyManager.getInstance(mActivity).removeCacheEntry("https://globalapi.learnhub.example/app/webroot/v10/notifications/index");
                    VolleyManager.getInstance(mActivity).removeCacheEntry("https://globalapi.learnhub.example/app/webroot/v10/notifications/messageStatus");
                    HashMap<String, String> mapss = new HashMap<>();
                    mapss.put("course_id", courseId);
                    mapss.put("batch_id",batchId);
                    StatsUtils.sendEventWithParams("raisedoubt_send_clicked", mapss);
                    // validateDoubt shows its own toast on failure, so here the send is simply
                    // skipped.
                    if (validateDoubt())
                        sendDoubt();
                    break;


                case R.id.txv_upload_file:
                    openFileChooser();
                    break;

                case R.id.txv_upload_photo:
                    launchCamera();
                    break;

                default:
                    // Ids not handled here go to BaseFragment's own click handling.
                    super.onClick(view);
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Starts a photo capture into a new file in external storage named "image" plus the current
     * time in milliseconds plus ".jpeg", so each capture gets its own file. Inside
     * ComposeDoubtActivity the result comes back through a CameraResultForwarder; otherwise
     * DashboardUtils starts the camera.
     */
    private void launchCamera() {
        captureFile = new File(Environment.getExternalStorageDirectory(), "image" + System.currentTimeMillis() + ".jpeg");
        // Under MainActivity (inside ComposeFragment) the camera result is passed on to this
        // fragment by MainActivity itself.
        if (getActivity() instanceof ComposeDoubtActivity)
            ((ComposeDoubtActivity)getActivity()).startCamera(new CameraResultForwarder(this), captureFile);
        else
            DashboardUtils.startCamera(getActivity(), captureFile);
    }

    /**
     * Posts the doubt when online: the shared base parameters are extended with the selections,
     * the text and an optional attachment, a progress dialog is shown, and the request goes out
     * with code 75 so updateView can recognise the reply.
     */
    private void sendDoubt() {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = getBaseParams();
            params.put("result", "json");
            params.put("messageType", "doubt");
            params.put("fromId", UserPrefs.getUserId(mActivity));
            // toId is added only once a course or batch has supplied an instructor id.
            if (instructorId != null)
                params.put("toId", instructorId);
            params.put("courseId", courseId);
            params.put("chapterId", chapterId);

            // A TDL course always sends batchId "0" with DataFrom "TDL"; otherwise the chosen
            // batch id is sent when not blank, with DataFrom "SE".
            if (isTdl) {
                params.put("batchId", "0");
                params.put("DataFrom", "TDL");
            } else {
                if (!StringUtils.isBlank(batchId))
                    params.put("batchId", batchId);
                params.put("DataFrom", "SE");
            }

            // topicId is added when not blank; with no topic chosen it holds "0".
            if (!StringUtils.isBlank(topicId))
                params.put("topicId", topicId);

            // Subject and message are trimmed, so leading or trailing spaces are never sent.
            params.put("subject", subjectInput.getText().toString().trim());
            params.put("message", detailInput.getText().toString().trim());
            params.put("userId", UserPrefs.getUserId(getActivity()));
            params.put("token", UserPrefs.getToken(getActivity()));
            // The three attachment fields go together, only after handleActivityResult has marked
            // an attachment as ready.
            if (hasAttachment) {
                params.put("attachment", attachmentData);
                params.put("extension", attachmentExtension);
                params.put("fileName", attachmentName);
            }
            // The dialog stays up until updateView removes it, on success and on failure alike.
            mActivity.showProgressDialog();
            ParamStringRequest request = ParamStringRequest.newPostRequest("https://globalapi.learnhub.example/app/webroot/v10/notifications/messageCompose", new DoubtSendRequest(this, getActivity(), this, 75), params);

            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://globalapi.learnhub.example/app/webroot/v10/notifications/messageCompose");


        } else {
            // Offline: only a toast; nothing is queued and no dialog is shown.
            MessageUtils.showToast(getActivity(), getString(R.string.toast_error_network));
        }
    }

    /**
     * Checks in a fixed order (course, chapter, subject, details) and keeps only the first failing
     * message, so the user sees one problem at a time; the topic is optional. Returns true only
     * when no message was set.
     */
    private boolean validateDoubt() {
        String error = "";
        if (courseId.equalsIgnoreCase("0"))
            error = "Please select course to post doubt";
        else if(chapterId.equalsIgnoreCase("0"))
            error = "Please Chapter to post doubt";
        else if(subjectInput.getText().toString().trim().equals(""))
            error = "Please select subject";
        else if(detailInput.getText().toString().trim().equals(""))
            error = "Please enter details of the doubt";
        if (!error.equals(""))
            MessageUtils.showToast(mActivity, error);
        return error.equals("");
    }

    /**
     * Receives both replies this fragment requests: code 75 from sendDoubt and code 22 from the
     * chapter fetches. The progress dialog is removed first because both requests showed one.
     */
    @Override
    public void updateView(String jsonString, boolean success, int requestCode) {
        try {
            mActivity.removeProgressDialog();
            // A failed request of either kind only shows the generic error toast.
            if (!success) {
                MessageUtils.showToast(mActivity,getActivity().getString(R.string.some_error_occurred));
                return;
            }
            switch (requestCode) {
                case 75:
                    // A reply that parses to null fails on isStatus and ends in the outer catch
                    // with the generic toast.
                    BaseResponse response = new Gson().fromJson(jsonString, BaseResponse.class);
                    // A refused send keeps the typed subject and details so the user can try
                    // again.
                    if (!response.isStatus()) {
                        MessageUtils.showToast(mActivity, response.getMessage());
                        return;
                    }

                    subjectInput.setText("");
                    detailInput.setText("");

                    MessageUtils.showToast(mActivity, response.getMessage());
                    // The 2000 ms delay lets the toast show before FinishActivityTask closes the
                    // screen, by finishing ComposeDoubtActivity or popping the back stack.
                    new Handler().postDelayed(new FinishActivityTask(this), 2000);
                    break;
                // Chapter data from either fetchUrl (TDL package detail) or loadSuggestedCourses;
                // both use code 22 and are parsed the same way.
                case 22:
                   if (!success)
                    {
                        MessageUtils.showToast(getActivity(),jsonString);
                        return;
                    }

                    try
                    {
                        SchoolEraTocResponse response1 = new Gson().fromJson(jsonString, SchoolEraTocResponse.class);

                        if (!response1.isStatus()) {
                            MessageUtils.showToast(getActivity(), response1.getMessage());
                            return;
                        }
                        // The list is rebuilt only when at least one chapter came back:
                        // placeholder first, then the server's chapters, so position 0 still means
                        // none. Example: two chapters returned give three rows.
                        if (response1.getResult_data() != null && response1.getResult_data().getChapters() != null && response1.getResult_data().getChapters().size() >= 1) {
                            chapters.clear();
                            Chapter defaultChapter = new Chapter();
                            defaultChapter.setHeading("Chapter");
                            defaultChapter.setid("0");
                            chapters.add(0, defaultChapter);
                            chapters.addAll(response1.getResult_data().getChapters());
                            chapterAdapter.notifyDataSetChanged();
                        } else {
                            // With no chapters the list is left as it was and only a toast is
                            // shown.
                            MessageUtils.showToast(getActivity(), "Sorry! No results found!");
                        }
                    } catch (Exception e) {
                        MessageUtils.showToast(getActivity(), "Sorry! No results found!");
                        e.printStackTrace();
                    }


                    break;



            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mActivity != null)
                MessageUtils.showToast(mActivity, mActivity.getString(R.string.some_error_occurred));
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * One handler for all three spinners, split by spinner id. Changing a higher level resets the
     * levels below it to their placeholders.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spnr_cors:
                // Back to "Select Course": course, chapter and topic ids become "0" and both lists
                // shrink to their placeholders.
                if (position == 0) {
                    courseId = "0";
                    chapters.clear();
                    Chapter defaultChapter = new Chapter();
                    defaultChapter.setHeading("Chapter");
                    defaultChapter.setid("0");
                    chapterId = "0";
                    chapters.add(0, defaultChapter);

                    topics.clear();
                    Chapter defaultTopic = new Chapter();
                    defaultTopic.setHeading("Topic");
                    defaultTopic.setid("0");
                    topicId = "0";
                    topics.add(0, defaultTopic);


                    chapterAdapter.notifyDataSetChanged();
                    topicAdapter.notifyDataSetChanged();

                } else {
                    CourseData course = (CourseData) parent.getItemAtPosition(position);
                    // A fetch starts only when the picked course differs from the current one, so
                    // reselecting the same course does not reload its chapters.
                    if (course != null && !course.getCourse_id().equalsIgnoreCase(courseId)) {
                        String dataFrom = course.getDataFrom();
                        // DataFrom is compared case-insensitively; a blank value counts as not
                        // TDL.
                        if (!StringUtils.isBlank(dataFrom))
                            isTdl = dataFrom.equalsIgnoreCase("TDL");
                        else
                            isTdl = false;
                        courseId = course.getCourse_id();
                        batchId = course.getSection_id();
                        instructorId = course.getAuthor_id();
                        // TDL courses get their chapters from a GET keyed by course and user id,
                        // others from the suggested-courses POST; both answer with code 22.
                        if (course.getDataFrom() != null && course.getDataFrom().equalsIgnoreCase("TDL")) {
                            fetchUrl("https://globalapi.learnhub.example/app/webroot/v10/course/getPackageDetail/" + courseId + "/" + UserPrefs.getUserId(getActivity()), 22);
                        } else {
                            loadSuggestedCourses();
                        }

                    }


                }

                break;



            case R.id.spnrChapter:
                // Placeholder chapter: chapter and topic ids go to "0" and the topic list is
                // reset.
                if (position == 0) {
                    chapterId = "0";
                    topics.clear();
                    Chapter defaultTopic = new Chapter();
                    defaultTopic.setHeading("Topic");
                    defaultTopic.setid("0");
                    topicId = "0";
                    topics.add(0, defaultTopic);

                    chapterAdapter.notifyDataSetChanged();
                    topicAdapter.notifyDataSetChanged();

                } else {
                    Chapter chapter = (Chapter) parent.getItemAtPosition(position);
                    if (chapter != null) {
                        chapterId = chapter.getid();

                        ArrayList<Chapter> mtopics = chapter.getTopics();
                        // The topic spinner is shown only for chapters with more than one topic;
                        // otherwise it is hidden and topicId set to "0", so a chapter with exactly
                        // one topic leaves topicId at "0".
                        if (mtopics != null && mtopics.size() > 1) {
                            topicSpinner.setVisibility(View.VISIBLE);
                            topics.clear();
                            Chapter defaultTopic = new Chapter();
                            defaultTopic.setHeading("Topic");
                            defaultTopic.setid("0");
                            topicId = "0";
                            topics.add(0, defaultTopic);
                            if (!mtopics.isEmpty())
                                topics.addAll(mtopics);
                            topicAdapter.notifyDataSetChanged();
                            // Selecting the placeholder keeps the displayed row in step with
                            // topicId "0".
                            topicSpinner.setSelection(0);
                        } else {
                            topicSpinner.setVisibility(View.GONE);
                            topicId = "0";
                        }
                    }
                }
                break;

            case R.id.spnrTopic:

                // The placeholder topic maps to "0"; any other row gives that topic's id.
                if (position == 0) {
                    topicId = "0";
                } else {
                    Chapter topic = (Chapter) parent.getItemAtPosition(position);
                    if (topic != null)
                        topicId = topic.getid();
                }

                break;


        }
    }

    /**
     * Pre-selects course and batch from a Batch passed in the host activity's intent and loads its
     * chapters the same way a course pick does; without that extra nothing changes and the course
     * spinner is used.
     */
    private void applyBatchFromIntent() {
        Batch batch = readBatchExtra();
        if (batch != null) {
            String dataFrom = batch.getDataFrom();
            if (!StringUtils.isBlank(dataFrom))
                isTdl = dataFrom.equalsIgnoreCase("TDL");
            else
                isTdl = false;

            courseId = batch.getCourse_id();
            batchId = batch.getSection_id();
            instructorId = batch.getInstructorId();
            // The batch fixes the course: its "Select Course" entry would reset it when laid out.
            courseSpinner.setVisibility(View.GONE);
            if (dataFrom != null && dataFrom.equalsIgnoreCase("TDL"))
                fetchUrl("https://globalapi.learnhub.example/app/webroot/v10/course/getPackageDetail/" + courseId + "/" + UserPrefs.getUserId(getActivity()), 22);
            else
                loadSuggestedCourses();

        }
    }

    /**
     * Returns null when the host intent has no "batch" extra.
     */
    private Batch readBatchExtra() {
        return getActivity().getIntent().getParcelableExtra("batch");
    }

    /**
     * GET helper: offline it only toasts; otherwise it shows the progress dialog and queues the
     * request with a StringResponseListener, so the reply reaches updateView under requestCode.
     */
    private void fetchUrl(String url, final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showToast(getActivity(), getString(R.string.toast_error_network));
        } else {
            ((CyvivikBaseActivity) getActivity()).showProgressDialog();
            ParamStringRequest request = ParamStringRequest.newGetRequest(url, new StringResponseListener(getActivity(), this, requestCode));
            ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }
    }

    /**
     * The host must be ComposeDoubtActivity or MainActivity; each opens its chooser and reports
     * back through a FileChooserResultForwarder to handleActivityResult.
     */
    private void openFileChooser() {
        if (mActivity instanceof ComposeDoubtActivity)
            ((ComposeDoubtActivity)mActivity).showFileChooser(new FileChooserResultForwarder(this));
        else
            ((MainActivity) mActivity).showFileChooserForDialog(new FileChooserResultForwarder(this));

    }

    /**
     * POSTs for the chapter list of courseId, sent as subjectId with checkContent "Yes" and the
     * batch id when not blank; the reply arrives in updateView as code 22.
     */
    private void loadSuggestedCourses() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showToast(getActivity(), getString(R.string.toast_error_network));

        } else {
            ((CyvivikBaseActivity) getActivity()).showProgressDialog();

            Map<String, String> params = getBaseParams();
            params.put("userId", UserPrefs.getUserId(getActivity()));
            params.put("token", UserPrefs.getToken(getActivity()));

            params.put("subjectId", courseId);
            params.put("checkContent", "Yes");

            if (!StringUtils.isBlank(batchId))
                params.put("batchId", batchId);

            ParamStringRequest request = ParamStringRequest.newPostRequest("https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing", new SuggestedCoursesRequest(this, getActivity(), this, 22), params);
            ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, "https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing");
        }
    }



    /**
     * Called when activity to open file/camera is closed
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Everything is wrapped so a bad result, such as a null Intent, is logged instead of
        // thrown.
        try {
            Log.i("inside", "onActivityResult");
            // File-manager results: the picked file's path, extension and Base64 content become
            // the attachment.
            if (requestCode == DashboardConstants.REQUEST_CODE_FILE_MANAGER) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri origUri = data.getData();
                    String filePath = MediaFileUtils.getRealPath(origUri, getActivity());
                    attachmentExtension = MediaFileUtils.getExtension(filePath);

                    // Do not select any unsupported file
                    if (!MediaFileUtils.isSupportedExtension(attachmentExtension) || attachmentExtension.equals("mp4")) {
                        // Refusing also clears any attachment picked earlier, so nothing stale is
                        // sent.
                        hasAttachment = false;
                        attachmentData = "";
                        attachmentExtension = "";
                        attachmentName = "";
                        attachmentView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Invalid format file selected!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        // If encoding fails, the catch below resets every attachment field and
                        // hides the label.
                        attachmentData = MediaFileUtils.toBase64DataUri(mActivity, filePath);
                        Log.i("filePath", filePath);
                        Log.i("Base64 mEncodeFileString", attachmentData);
                        hasAttachment = true;
                        attachmentName = new File(filePath).getName();
                        attachmentView.setVisibility(View.VISIBLE);
                        attachmentView.setText(attachmentName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasAttachment = false;
                        attachmentData = "";
                        attachmentExtension = "";
                        attachmentName = "";
                        attachmentView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled pick leaves any earlier attachment in place.
                    Log.i("RESULT_CANCELED:", "No application available");
                }
            } else if (requestCode == DashboardConstants.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
                try {

                    // Camera result: the photo in captureFile is decoded at reduced size, turned
                    // upright from its EXIF orientation, saved again and encoded as the
                    // attachment.
                    attachmentView.setVisibility(View.VISIBLE);
                    String selectedFileName = captureFile.getName();
                    attachmentView.setText(selectedFileName);
                    hasAttachment = true;
                    // Decoding is sampled down to the maximum image size BitmapUtils reports for
                    // this device.
                    int rotateUpto = BitmapUtils.getMaxImageSize(getActivity());
                    Bitmap photoTaken = BitmapUtils.decodeSampledBitmap(captureFile, rotateUpto);
                    File file = captureFile;
                    ExifInterface exif = new ExifInterface(file.getPath());
                    // A missing orientation tag reads as 1, the EXIF value for normal orientation,
                    // which leaves the matrix unrotated.
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, 1);

                    Log.e("Capture image", "oreination" + orientation);

                    Matrix matrix = new Matrix();
                    // Only the three plain rotations change the matrix; any other value leaves it
                    // as identity.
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
                    if (photoTaken != null) {

                        // createBitmap applies the rotation to the pixels, so width and height
                        // swap for 90 and 270: an 800x600 bitmap tagged ROTATE_90 becomes 600x800.
                        photoTaken = Bitmap.createBitmap(photoTaken, 0, 0, photoTaken.getWidth(), photoTaken.getHeight(),
                                matrix, true);

                        attachmentName = selectedFileName;
                        // The upright copy is saved under the captured file's name, and extension
                        // and Base64 data are taken from the saved file.
                        String savePath = StorageUtils.saveBitmap(getActivity(), photoTaken, attachmentName);
                        attachmentExtension = MediaFileUtils.getExtension(savePath);
                        attachmentData = MediaFileUtils.toBase64DataUri(mActivity, savePath);

                    } else {
                        // If decoding gave no bitmap the attachment is dropped and the user is
                        // asked for a photo.
                        attachmentView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Please select photo",
                                Toast.LENGTH_LONG).show();
                        hasAttachment = false;

                    }
                } catch (Exception e) {
                    // Any failure while decoding, rotating or saving drops the attachment and
                    // hides its label.
                    e.printStackTrace();
                    hasAttachment = false;
                    attachmentView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Some error occurred",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e )
        {
            e.printStackTrace();
        }

    }
}
