/*
 * Shows one chapter's study content and tests inside the course viewer and lets the user filter,
 * open, download, share, rate and delete them. requestData sends the chapter or test-download
 * request over the network, through an SD-card task or through an offline load task. Every reply
 * comes back through updateView with its request tag. For chapter data, refreshLists fills the
 * content adapter and the attempted and unattempted test adapters. updateListView then picks one
 * adapter from listType, contentType and which tabs are visible. Radio checks go through
 * onCheckedChanged, showContent or showTests, applyTab and switchTab, and the chosen tab is saved
 * to UserPrefs for restoreTabs; row buttons reach onClick and find their row with
 * getPositionForView.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calrador.android.UrlEncoder;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.LicenseUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.pdfview.MyAsynkTask;
import com.cyvivik.pdfview.StoreJsonInfo;
import com.cyvivik.pdfview.StringContants;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;
import com.cyvivik.schooleraglobal.batch.adapters.ContentListAdapter;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batch.models.Content;
import com.cyvivik.schooleraglobal.batch.models.TopicList;
import com.cyvivik.schooleraglobal.batch.models.Topics;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.course.fragments.CourseDropdownAdapter;
import com.cyvivik.schooleraglobal.course.fragments.CourseDropdownItem;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.utilities.CyvivikGingerPlayer;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.pdp.adapters.StringDropdownAdapter;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentTask;
import com.cyvivik.schooleraglobal.sdcardpackage.storage.SdCardDetector;
import com.cyvivik.schooleraglobal.taketest.adapters.AssessmentAttemptedAdapter;
import com.cyvivik.schooleraglobal.taketest.adapters.AssessmentTestAdapter;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.dialogs.RateAssessmentDialog;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.taketest.fragments.TestResultFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.taketest.models.TakeTestResponseModel;
import com.cyvivik.schooleraglobal.taketest.storage.StorageChecker;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, scroll, list-item, radio-check, server-response and
 * data-invalidation listener, so each of these callbacks meets the same fields: batch, listType,
 * contentType, the adapters and filterLabels.
 */
public class CourseBatchFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        UpdateViewListener, DataInvalidationListener {
    /**
     * Argument keys that openTestResult uses to pass the chapter and course ids and names to the
     * result screen.
     */
    public static String courseIdKey = "course_id";
    public static String courseNameKey = "course_name";
    public static String chapterIdKey = "chapter_id";
    public static String chapterNameKey = "chapter_name";
    public static String pageTitleKey = "param_page_title";
    TextView selectFilesText;
    RadioGroup assetTypeGroup;
    RadioGroup testTypeGroup;
    CourseViewerActivity courseActivity;
    private AssessmentTestModel selectedTestModel;
    TestDataStore testStore;
    /**
     * Runs refreshTask every 3000 ms once a test download is queued. onDestroy cancels it, and a
     * cancelled java.util.Timer throws IllegalStateException on any later schedule call.
     */
    public Timer timer = new Timer();
    /**
     * Only one periodic refresh is kept: enqueueTestDownload cancels the previous task before it
     * schedules a new one.
     */
    private TimerTask refreshTask;
    private RadioGroup studyTestGroup;
    private ListView listView;
    private TextView emptyView;
    private TextView downloadAllText;
    private ImageView cartImage;

    private String errorMessage;
    private String emptyMessage;

    private View tabsView;
    private View loaderView;
    private View tabStudy;
    private View tabTest;

    private View rbAll;
    private View rbMultimedia;
    private View rbNotes;
    private View rbTestAttempted;
    private View rbTestUnattempted;

    Batch batch;
    private TopicList topicList;

    private View headerView;
    private View tempHeader;
    /**
     * Holds the first visible list position from the previous onScroll call. It is an item index,
     * not a pixel offset, and it is compared with the new index to tell the scroll direction.
     */
    private int lastScrollY;
    private TranslateAnimation headerAnimation;
    /**
     * Starts on the content list. A null contentType is read as All by updateListView.
     */
    private ListType listType = ListType.Content;
    private ContentType contentType;
    private String filterText = "";

    private ArrayList<Content> notesItems;
    private ArrayList<Content> testItems;

    /**
     * onScroll flips this, so each hide or show animation starts only once per change of
     * direction.
     */
    private int headerHidden = 0; // 0 = show, 1 = hidden
    /**
     * The pdf, multimedia and test flags from the server count as enabled only when they equal
     * this string exactly.
     */
    private String enabledFlag = "1";

    AssessmentAttemptedAdapter attemptedAdapter;
    AssessmentTestAdapter unattemptedAdapter;
    private AssessmentTestModel selectedTest;
    /**
     * Labels for the select-files dropdown. showFilterMenu compares the chosen entry with these
     * strings to decide which radio to check, so a label that differs by even one character checks
     * nothing.
     */
    private final String allFilesLabel = "All files";
    private final String multimediaLabel = "Multimedia";
    private final String notesLabel = "Notes";
    private final String attemptedLabel = "Attempted";
    private final String unattemptedLabel = "Unattempted";
    /**
     * Set by setContentFlags from the server flags on each successful chapter load.
     */
    private boolean hasPdf;
    private boolean hasMultimedia;
    /**
     * Read from the arguments. When true, content and test downloads are refused unless the
     * session has full access, and tests opened from the row buttons are marked unpaid.
     */
    private boolean isChapterFree;
    /**
     * Entries now offered by the select-files dropdown. refreshLists and updateListView rebuild
     * it, and the dropdown's click handler reads it by position.
     */
    ArrayList<String> filterLabels;
    /**
     * Labels allowed by the server's test flag and content flags. Both lists are cleared on every
     * refresh before setTestFlags and setContentFlags fill them again.
     */
    private ArrayList<String> testFilters;
    private ArrayList<String> contentFilters;

    /**
     * Decided in onCreateView. It is forced false in offline mode and is passed to the adapters
     * when they are first created.
     */
    private boolean showDownloadButton;
    ContentListAdapter contentAdapter;
    private ArrayList<Content> multimediaItems;
    private ArrayList<Content> contentItems;
    /**
     * Receives the file from a MyAsynkTask fetch that openContent starts for a PDF without a
     * positive page count. A non-null file goes to playContent; a null file is shown as a
     * connection error and the progress dialog is closed.
     */
    FileCallBack fileCallback = new FileCallBack() {

        @Override
        public void callback(File file) {
            if (file != null) {
                ((CourseViewerActivity) getActivity()).playContent(file.toString(), batch);

            } else {
                ((CourseViewerActivity) getActivity()).onError("No Internet Connection");
                ((CourseViewerActivity) getActivity()).removeProgressDialog();
            }
        }

        @Override
        public void progressCallback(int progress, int fileLength) {

            // A negative progress value is handled like a failed fetch: the same error is shown
            // and the dialog is closed.
            if (progress < 0) {
                ((CourseViewerActivity) getActivity()).onError("No Internet Connection");
                ((CourseViewerActivity) getActivity()).removeProgressDialog();
            } else {
                // Any exception from setProgress is caught here and goes no further.
                try {
                    ((CourseViewerActivity) getActivity()).setProgress(progress);
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Opens a local file in an external viewer. The open is posted to the calling thread's Looper
     * with zero delay, so it runs after the current message instead of inline. new Handler() needs
     * a Looper on the calling thread.
     */
    public static void openFileDelayed(final Activity activtyIntent, final File tempFile, final Boolean isPdf) {
        Handler handler = new Handler();
        Runnable mPendingRunnable;
        mPendingRunnable = new Runnable() {
            @Override
            public void run() {

                Uri documentPathUri = Uri.fromFile(tempFile);
                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isPdf) {
                    pdfOpenintent.setDataAndType(documentPathUri, "application/pdf");
                } else {
                    pdfOpenintent.setDataAndType(documentPathUri, "application/*");
                }
                // When no installed app handles the intent, the error goes through onError. This
                // assumes the given activity is a CourseViewerActivity.
                try {
                    activtyIntent.startActivity(pdfOpenintent);
                } catch (ActivityNotFoundException e) {
                    ((CourseViewerActivity) activtyIntent).onError("No Supportive App Found");
                }

            }
        };
        handler.postDelayed(mPendingRunnable, 0);
    }
    /**
     * Handles the first page of a multi-page PDF fetched by openContent. A non-null file opens in
     * an external viewer via openFileDelayed and the progress dialog is closed; a null file or a
     * negative progress is shown as a connection error.
     */
    FileCallBack pdfCallback = new FileCallBack() {

        @Override
        public void callback(File file) {
            if (file != null) {

                openFileDelayed(getActivity(), file, true);
                ((CourseViewerActivity) getActivity()).removeProgressDialog();
            } else {
                ((CourseViewerActivity) getActivity()).onError("No Internet Connection");
                ((CourseViewerActivity) getActivity()).removeProgressDialog();
            }
        }

        @Override
        public void progressCallback(int progress, int fileLength) {

            if (progress < 0) {
                ((CourseViewerActivity) getActivity()).onError("No Internet Connection");
                ((CourseViewerActivity) getActivity()).removeProgressDialog();
            } else {
                try {
                    ((CourseViewerActivity) getActivity()).setProgress(progress);
                } catch (Exception e) {
                }
            }

        }
    };

    /**
     * Reloads the chapter listing with tag 72 when the local purchase broadcast arrives. It is
     * registered only between onResume and onPause, so broadcasts sent while paused are missed.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // requestData also returns early when getActivity is null. The catch drops any
                // failure from the reload.
                if (!isDetached()) {
                    requestData(72, "", "");
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // LocalBroadcastManager delivers only broadcasts sent inside this process with this exact
        // action string.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                purchaseReceiver,
                new IntentFilter("purchase_item_added_event")
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                purchaseReceiver
        );
    }

    @Override
    public void onDestroy() {
        // Stops any periodic refresh started by enqueueTestDownload before the fragment is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity. Most handlers below call
        // courseActivity.
        courseActivity = (CourseViewerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments must be present. A null bundle or a missing batch throws here, before the
        // try below.
        Bundle bundle = getArguments();

        batch = bundle.getParcelable("batch");

        // Offline mode hides download buttons whatever the argument says; in online mode the
        // argument decides.
        if (!OfflineModeUtils.isOnlineMode(courseActivity)) {
            showDownloadButton = false;
        } else {
            showDownloadButton = bundle.getBoolean("isToShowDownloadButton");
        }

        this.isChapterFree = bundle.getBoolean("is_chapter_free", false);

        filterLabels = new ArrayList<>();
        contentFilters = new ArrayList<>();
        testFilters = new ArrayList<>();

        // The view is inflated outside the try, so it is returned even when binding fails. The
        // exception is logged and any field not reached stays null.
        View view = inflater.inflate(R.layout.display_content_old, container, false);
        try {
            headerView = view.findViewById(R.id.header_display_content);
            tabsView = headerView.findViewById(R.id.tabs);
            cartImage = view.findViewById(R.id.imgCart);

            // The SD-card platform hides the cart; every other platform shows it.
            if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                cartImage.setVisibility(View.GONE);
            } else {
                cartImage.setVisibility(View.VISIBLE);
            }

            emptyView = view.findViewById(R.id.tv_empty);
            listView = view.findViewById(R.id.lv_batch_description);

            selectFilesText = view.findViewById(R.id.tv_select_files);
            selectFilesText.setOnClickListener(this);


            downloadAllText = view.findViewById(R.id.tv_download_all);
            downloadAllText.setOnClickListener(this);

            // ListView shows emptyView by itself whenever the adapter has no rows. updateListView
            // sets the text it shows.
            listView.setEmptyView(emptyView);
            listView.setOnItemClickListener(this);
            loaderView = view.findViewById(R.id.loader);
            // requestData calls showLoader and sets the empty text, so emptyView, listView,
            // loaderView and tabsView must all be bound before this call, as they are above.
            requestData(72, "", "");

            // populateTests and the test open, result and delete paths read testStore.
            testStore = new TestDataStore(getActivity());
            tempHeader = inflater.inflate(R.layout.temp_header, listView, false);

            setChapterTitle(headerView);
            // bindTabListeners also restores the saved tab from UserPrefs before attaching the
            // check listeners.
            bindTabListeners(headerView, this);
            bindHeaderButtons(view);
            bindTabs(view);


        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return view;
    }


    /**
     * Caches the tab and radio views that the flag and fallback logic show and hide, and applies
     * the app font to each of them.
     */
    private void bindTabs(View view) {
        tabStudy = view.findViewById(R.id.tab_study);
        tabTest = view.findViewById(R.id.tab_test);

        rbAll = view.findViewById(R.id.rb_all);
        rbMultimedia = view.findViewById(R.id.rb_multimedia);
        rbNotes = view.findViewById(R.id.rb_notes);
        rbTestAttempted = view.findViewById(R.id.rb_test_attempted);
        rbTestUnattempted = view.findViewById(R.id.rb_test_unattempted);

        FontUtils.applyFont(courseActivity, tabStudy);
        FontUtils.applyFont(courseActivity, tabTest);
        FontUtils.applyFont(courseActivity, rbAll);
        FontUtils.applyFont(courseActivity, rbMultimedia);
        FontUtils.applyFont(courseActivity, rbNotes);
        FontUtils.applyFont(courseActivity, rbTestAttempted);
        FontUtils.applyFont(courseActivity, rbTestUnattempted);
    }
    /**
     * Reads the same chapter_name argument as getChapterTitle.
     */
    private String getChapterName() {
        return getArguments().getString("chapter_name");
    }
    private void setChapterTitle(View view) {

        TextView chapterText = view.findViewById(R.id.tv_display_cont_chapter);
        chapterText.setText(getChapterName());
        chapterText.refreshDrawableState();
    }
    /**
     * Opens one content row. Without network, only the SD-card platform continues. A path without
     * ".pdf" goes straight to playContent. A PDF with a positive files_count is split into
     * numbered pages and only page 0 is fetched. Any other PDF is fetched whole through
     * fileCallback.
     */
    public void openContent(Content content, Batch batch) {

        if (!NetworkUtils.isNetworkAvailable(courseActivity)) {
            if (!CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                MessageUtils.showToast(courseActivity, getString(R.string.toast_error_network));
                return;
            }
        }

        if (!isPdf(content.getFile_path())) {
            ((CourseViewerActivity) getActivity()).playContent(content.getFile_path(), batch);

        } else {
            // A null or non-numeric count leaves a at 0, which sends the content down the
            // single-file branch.
            int a = 0;
            try {
                a = Integer.parseInt(content.getFiles_count());

            } catch (Exception e) {
            }
            if (a > 0) {
                // The literal text "null" is rejected as well as a null reference.
                if (!(content.getFiles_count() == null)
                        && !content.getFiles_count().equalsIgnoreCase("null")) {
                    int count = Integer.parseInt(content.getFiles_count());
                    JSONArray pdfData = new JSONArray();
                    String urls = content.getFile_url();
                    String icons = content.getThumbnail_url();
                    for (int i = 0; i < count; i++) {
                        JSONObject obj = new JSONObject();
                        try {
                            // replaceAll treats its first argument as a regular expression, so the
                            // dot matches any character and every match is replaced. For example,
                            // count 2 and a url ending in notes.pdf give notes-0.pdf and
                            // notes-1.pdf, and the thumbnail urls change the same way.
                            obj.put("url", urls.replaceAll(".pdf", "-" + i + ".pdf"));
                            obj.put("icon", icons.replaceAll(".jpg", "-" + i + ".jpg"));
                            pdfData.put(i, obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A static page count and a shared JSON store hand the page list to the PDF
                    // viewer code. The whole array is stored even though only the first page is
                    // fetched here.
                    StringContants.totalcount = pdfData.length();

                    StoreJsonInfo.getInstance(getActivity()).setJsonArray(pdfData);
                    String pageUrl = null;
                    if (pdfData.length() > 0) {
                        try {

                            JSONObject urlobj = pdfData.getJSONObject(0);
                            pageUrl = urlobj.getString("url");
                            // Only the first page's url is fetched. pdfCallback opens it when the
                            // task reports back.
                            new MyAsynkTask(pdfCallback, getActivity()).execute(new String[] {
                                    pageUrl
                            });
                            ((CourseViewerActivity) getActivity()).showProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                ((CourseViewerActivity) getActivity()).showProgressDialog();
                // The whole file is fetched and handed to fileCallback, which passes it to
                // playContent.
                new MyAsynkTask(fileCallback, getActivity())
                        .execute(new String[] {
                                content.getFile_path()
                        });

            }
        }
    }
    /**
     * Substring test anywhere in the string, so "a.pdf.mp4" counts as a PDF. A null url throws
     * NullPointerException.
     */
    public Boolean isPdf(String url) {
        if (url.indexOf(".pdf") != -1) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Dispatches every click by view id. Row buttons inside list rows find their row with
     * getPositionForView. Any exception, including one from a view that is no longer in the list,
     * reaches the outer catch and is logged by ErrorLogger.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                // Logs analytics, returns COURSE_JOINED with an empty intent, and finishes the
                // host activity.
                case R.id.header_back:

                    logCourseContentClick();
                    Intent i = new Intent();
                    courseActivity.setResult(CourseViewerActivity.COURSE_JOINED, i);
                    courseActivity.finish();
                    break;
                case R.id.tv_select_files:
                    showFilterMenu(selectFilesText, filterLabels);
                    break;

                // The tapped test is stored in selectedTest. The tag 132 reply in updateView reads
                // it later to save the test and queue its download, so it must not be overwritten
                // before the reply arrives.
                case R.id.txvDownloadBtn:
                    if (isChapterFree && !UserSession.getInstance().hasFullAccess()) {
                        MessageUtils.showToast(courseActivity,
                                view.getResources().getString(R.string.restriction_with_free_chapter));
                        break;
                    }
                    int testPosition = listView.getPositionForView(view);
                    selectedTest = (AssessmentTestModel) listView.getItemAtPosition(testPosition);
                    if (isOnline()) {
                        try {
                            // The exam code from getExamCode travels as the key and the test id as
                            // the value; buildTestParams turns them into examType and testId.
                            requestData(132, getExamCode(selectedTest.getTest_type()),
                                    selectedTest.getTest_id() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        MessageUtils.showToast(getActivity(), "You need to be online to download the test");
                    }
                    break;
                // Looks up the download record for this content id with type 153 and asks before
                // removing it.
                case R.id.downloads_imageview_delete:
                    Content content = (Content) listView.getItemAtPosition(listView.getPositionForView(view));
                    DownloadInfo downloadInfo = CyvivikDownloadManager.getInstance().query(
                            content.getId(), 153
                    );
                    confirmDelete(courseActivity, downloadInfo);
                    break;
                case R.id.deleteBtn:
                    // The test id comes from the clicked view's tag, not from the row's list
                    // position.
                    String testId = (String) view.getTag();
                    buildTestDeleteDialog(testId).show();

                    break;
                case R.id.rateIt:
                    Log.e("RateLog", "Rate Clicked");
                    // A network check happens inside showRateDialog, not here.
                    int ratePosition = listView.getPositionForView(view);
                    AssessmentTestModel assTestModel = (AssessmentTestModel) listView.getItemAtPosition(ratePosition);
                    showRateDialog(assTestModel);
                    break;
                case R.id.menu_batch:
                    try {
                        int position = listView.getPositionForView(view);
                        AssessmentTestModel testModel = (AssessmentTestModel) listView.getItemAtPosition(position);
                        showTestMenu(view, testModel.getTest_id() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Builds a share link that carries the encoded test name, ids, duration, question
                // count and total marks. isChallengeEligible picks the text: marks "25" give the
                // challenge text without a score, while "45" give "scored 45/" followed by the
                // total.
                case R.id.imgFB:
                    try {
                        int testingPosition = listView.getPositionForView(view);
                        AssessmentTestModel testModel = (AssessmentTestModel) listView.getItemAtPosition(testingPosition);
                        String url = "http://www.study-app.example/app/take_test?test_name="
                                + UrlEncoder.encode(testModel.getTest_name()) + "&test_id=" + testModel.getTest_id()
                                + "&chapter_id=" + getChapterId()
                                + "&test_duration=" + testModel.getTest_duration()
                                + "&no_of_questions=" + testModel.getTotal_question()
                                + "&total_marks=" + testModel.getTotal_marks();

                        String title = "LearnMate App :" + testModel.getTest_name();
                        String desc = "Hey there! I just took this test at LearnMate App and scored "
                                + testModel.getMarks_obtained() + "/" + testModel.getTotal_marks()
                                + " in it. Here's the challenge for you to Beat My Score and let your friends know if you win :)";
                        String bmsDesc = "Hey there! I just took this test at LearnMate App. Here's the challenge for you to Beat My Score and let your friends know if you win :)";
                        bmsDesc = isChallengeEligible(testModel.getMarks_obtained()) ? bmsDesc : desc;

                        BmsHelper.shareChallengeLink(courseActivity, title, bmsDesc, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reporting needs the network. The popup is placed at the button's on-screen
                // rectangle and gets the row's report fields along with a ReportCheckListener
                // bound to this fragment and row.
                case R.id.more_option:
                    if (NetworkUtils.isNetworkAvailable(courseActivity)) {
                        ReportPopup _reportPopup = new ReportPopup();
                        final Content content1 = (Content) listView.getItemAtPosition(listView.getPositionForView(view));

                        _reportPopup.showPopup(batch.getDataFrom(), courseActivity, getViewRect(view), (ImageView) view, content1.getId(), content1.getAsset_Report_Id(),
                                content1.getComment_Status(), content1.getAsset_Report(),
                                new ReportCheckListener(CourseBatchFragment.this, content1));
                    } else {
                        MessageUtils.showToast(courseActivity, getString(R.string.offline_mode_toast));
                    }
                    break;
                // Same free-chapter gate as the test download. Content downloads are queued with
                // type 153 and no extra request params.
                case R.id.download:
                    if (isChapterFree && !UserSession.getInstance().hasFullAccess()) {
                        MessageUtils.showToast(courseActivity,
                                view.getResources().getString(R.string.restriction_with_free_chapter));
                        break;
                    }
                    if (isOnline()) {
                        Content contentDownload = (Content) listView.getItemAtPosition(listView.getPositionForView(view));
                        DownloadInfo downloadInfo1 = new DownloadInfo(
                                contentDownload.getId(),
                                contentDownload.getHeading(),
                                getChapterId(),
                                getChapterTitle(),
                                batch.getCourse_id(),
                                batch.getCourse_name(),
                                153
                        );
                        CyvivikDownloadManager.getInstance().enqueue(courseActivity, downloadInfo1, null);
                    } else {
                        MessageUtils.showToast(courseActivity,
                                "You are offline. Please be online to download content.");
                    }
                    break;
                // A guest user can open only preview content (is_preview "1"); anything else opens
                // login. SD-card content is decrypted from the card. Otherwise a local record with
                // status 103 plays the stored copy, and anything else goes through openContent.
                case R.id.bg_image:
                    Content con = (Content) listView.getItemAtPosition(listView.getPositionForView(view));


                    if (UserSession.getInstance().getLoginResult().is_guest_user() && !isPreview(con.getIs_preview())) {
                        openLogin();
                    } else {
                        if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                            playFromSdCard(courseActivity, con, batch);
                        } else {

                            DownloadInfo downloadInfo_contentonclick = CyvivikDownloadManager.getInstance().query(
                                    con.getId(), 153
                            );

                            if (downloadInfo_contentonclick != null &&
                                    downloadInfo_contentonclick.getDownloadStatus() == 103) {
                                playDownloaded(courseActivity, downloadInfo_contentonclick);
                            } else {
                                openContent(con, batch);
                            }
                        }
                    }
                    break;
                case R.id.imgCart:
                    ((CourseViewerActivity) getActivity()).displayCartFragment();
                    break;
                // The paid flag comes from isChapterFree here, while openSelectedTest takes it
                // from batch.isFreeForPrev.
                case R.id.txvTakeTest:
                    StatsUtils.sendEvent("assessment_reattempt_clicked");
                    int position = listView.getPositionForView(view);
                    AssessmentTestModel test = (AssessmentTestModel) listView.getItemAtPosition(position);

                    if (isChapterFree) {
                        test.setPaid(false);
                    } else {
                        test.setPaid(true);
                    }

                    openInstructions(test);
                    break;
                case R.id.txvTestAnalysis:
                    // position and test are the variables declared in the case above. A switch
                    // body shares one scope, so they are reassigned here, not redeclared.
                    position = listView.getPositionForView(view);
                    test = (AssessmentTestModel) listView.getItemAtPosition(position);

                    StatsUtils.sendEvent("assessment_analysis_clicked");

                    if (isChapterFree) {
                        test.setPaid(false);
                    } else {
                        test.setPaid(true);
                    }

                    openTestResult(test);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
    /**
     * Returns the view's bounds in screen coordinates, or null for a null view or when
     * getLocationOnScreen throws NullPointerException. For example, a 40x30 view at screen
     * position (100, 200) gives left 100, top 200, right 140, bottom 230.
     */
    public static Rect getViewRect(View v) {
        int[] location = new int[2];
        Rect viewRect = null;
        if (v != null) {
            try {
                v.getLocationOnScreen(location);
            } catch (NullPointerException npe) {
                return viewRect;
            }
            viewRect = new Rect();
            viewRect.left = location[0];
            viewRect.top = location[1];
            viewRect.right = viewRect.left + v.getWidth();
            viewRect.bottom = viewRect.top + v.getHeight();
        }
        return viewRect;
    }

    /**
     * Online means both a live network and the app's online mode; either one alone is treated as
     * offline.
     */
    private boolean isOnline() {
        boolean status = NetworkUtils.isNetworkAvailable(getActivity()) && OfflineModeUtils.isOnlineMode(courseActivity);
        boolean onlineState = status ? true : false;

        return onlineState;
    }

    /**
     * Shows the filter dropdown under anchorView. Picking a label checks the matching radio, and
     * onCheckedChanged then updates the list. The click handler reads filterLabels, not the
     * filters parameter, so the list passed in must be filterLabels, as it is in onClick.
     */
    private void showFilterMenu(final View anchorView,
                                ArrayList<String> filters) {
        int width =
                getResources().getDimensionPixelSize(R.dimen.PopupMenuWidth);
        final ListPopupWindow dropdown = new ListPopupWindow(getActivity());
        dropdown.setContentWidth(width);
        dropdown.setAnchorView(anchorView);
        dropdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
        dropdown.setAdapter(new StringDropdownAdapter(getActivity(), filters));
        dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filterString = filterLabels.get(position);
                // checking the matching tab triggers the list update
                if (filterString.equals(allFilesLabel)) {
                    assetTypeGroup.check(R.id.rb_all);
                } else if (filterString.equals(multimediaLabel)) {
                    assetTypeGroup.check(R.id.rb_multimedia);
                } else if (filterString.equals(notesLabel)) {
                    assetTypeGroup.check(R.id.rb_notes);
                } else if (filterString.equals(attemptedLabel)) {
                    testTypeGroup.check(R.id.rb_test_attempted);
                } else if (filterString.equals(unattemptedLabel)) {
                    testTypeGroup.check(R.id.rb_test_unattempted);
                }
            }
        });
        dropdown.setModal(true);
        dropdown.show();
        // ListPopupWindow creates its list only in show(), so getListView returns null before that
        // point. The divider must be set after show.
        dropdown.getListView().setDivider(new ColorDrawable(0xffe0e0e0));
        dropdown.getListView().setDividerHeight(getResources()
                .getDimensionPixelSize(R.dimen.divider_height));
    }
    /**
     * Plays content stored on the SD card. It goes ahead only when index 0 of the detector result
     * is null. The source path is index 1 plus contentPath plus the content's org file path. The
     * file is decrypted into a temp folder under the test storage base path with the license key,
     * and the view is then recorded.
     */
    protected void playFromSdCard(Context context, Content con, Batch batch) {

        String[] sdCardPathAvailable = SdCardDetector.findSdCardPath();
        if (sdCardPathAvailable[0] == null) {

            String filePath = sdCardPathAvailable[1]
                    + SdCardDetector.contentPath + con.getOrg_file_path();
            String tempDirectory = TestStoragePaths.getBasePath()
                    + "sd_card_temp/study/decrypted/";
            String licenceDeviceId;
            licenceDeviceId = LicenseUtils.getKey();

            // Without a license key nothing plays and a toast is shown.
            if (licenceDeviceId != null) {

                CyvivikGingerPlayer.playFromSdCard(
                        filePath, tempDirectory, licenceDeviceId, context, false
                );

                DownloadInfo downloadInfo1 = new DownloadInfo();

                downloadInfo1.setAssetId(con.getId());
                downloadInfo1.setCourseId(batch.getCourse_id());

                CyvivikDownloadManager.getInstance().downloadedAssetViewed(
                        downloadInfo1);

            } else {
                MessageUtils.showToast(courseActivity, "Licence Key not found", 0);
            }
        }
    }

    /**
     * Plays an already downloaded file using its stored url and md5, then records the view with
     * the download manager.
     */
    protected void playDownloaded(Context context, DownloadInfo info) {

        CyvivikGingerPlayer.play(info.getDownloadUrl(), info.getMd5(), context, false);
        CyvivikDownloadManager.getInstance().downloadedAssetViewed(info);
    }

    protected void confirmDelete(Context context, DownloadInfo info) {
        buildDeleteDialog(context, info).show();
    }
    /**
     * Statuses 103 and 104 get the delete wording; any other status gets the cancel wording. Both
     * confirm with the same removeDownload call, followed by a reload of the chapter listing so
     * the row's state updates.
     */
    private AlertDialog buildDeleteDialog(Context context, final DownloadInfo info) {

        String message;

        if (info.getDownloadStatus() == 103
                || info.getDownloadStatus() == 104) {
            message = "Do you want to delete downloaded content?";
        } else {
            message = "Do you want to cancel download ?";
        }

        return new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage(message)
                .setIcon(R.drawable.ic_delete_black_24dp)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        CyvivikDownloadManager.getInstance().removeDownload(info);

                        refreshContent();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }
    /**
     * Shows the progress dialog on the calling thread, then runs DownloadRemoveRunnable directly
     * on a new background thread, so removal happens off the UI thread. After that it posts back
     * to the UI thread to close the dialog and reload the chapter listing.
     */
    void deleteTestRequest(final String testId) {
        try {
            courseActivity.showProgressDialog();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // files, stored status and the My Downloads entry
                    new DownloadRemoveRunnable(CourseBatchFragment.this, testId).run();
                    try {
                        courseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                courseActivity.removeProgressDialog();
                                refreshContent();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a one-entry popup anchored to the row's menu button. Its only entry is the delete item
     * from buildTestMenuItems.
     */
    private void showTestMenu(View anchorView, final String testId) {
        int width = getResources().getDimensionPixelSize(R.dimen.PopupMenuWidth);
        final ListPopupWindow dropdown = new ListPopupWindow(getActivity());
        dropdown.setContentWidth(width);
        dropdown.setAnchorView(anchorView);
        dropdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
        dropdown.setAdapter(new CourseDropdownAdapter(getActivity(), buildTestMenuItems()));
        dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the menu holds only the delete option
                buildTestDeleteDialog(testId).show();
            }
        });
        dropdown.setModal(true);
        dropdown.show();
        dropdown.getListView().setDivider(new ColorDrawable(0xffe0e0e0));
        dropdown.getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
    }

    /**
     * The positive button starts deleteTestRequest; the negative button only closes the dialog.
     */
    AlertDialog buildTestDeleteDialog(final String testId) {
        return new AlertDialog.Builder(courseActivity)
                .setTitle("Delete")
                .setMessage("Do you want to delete this test ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTestRequest(testId);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    private ArrayList<CourseDropdownItem> buildTestMenuItems() {

        ArrayList<CourseDropdownItem> items = new ArrayList<>();
        items.add(new CourseDropdownItem(R.string.delete,
                R.drawable.ic_delete_green_24dp,
                R.id.m_test_delete));

        return items;
    }

    /**
     * Returns true when the marks are 30 or less, or when they are not an integer (null included).
     * For example, "30" gives true and "31" gives false.
     */
    private boolean isChallengeEligible(String marks) {
        boolean isBetter = true;
        try {
            int marksObtained = Integer.parseInt(marks);
            if (marksObtained > 30) {
                isBetter = false;
            }
        } catch (Exception e) {
        }
        return isBetter;
    }

    /**
     * Opens the result screen when the test's stored data is usable on this platform or the
     * network is up. The bundle carries the download-button flag, platform, subject, chapter and
     * course, and the screen replaces course_viewer_main with a back-stack entry so Back returns
     * to this list.
     */
    public void openTestResult(AssessmentTestModel testModel) {
        try {
            if (StorageChecker.isStorageUsable(testStore, batch.getPlatform(), testModel.getTest_id() + "") || NetworkUtils.isNetworkAvailable(courseActivity)) {
                TestResultFragment resultFragment = new TestResultFragment();
                Bundle b = MainActivity.getBundle(null, testModel.getTest_id() + "", testModel);
                b.putBoolean("extra_view_is_to_show_dnd_btn", showDownloadButton);
                b.putString("test_platform", batch.getPlatform());
                b.putString("subject_id", batch.getSubject_id());
                b.putString(chapterIdKey, getChapterId());
                b.putString(chapterNameKey, getChapterTitle());
                b.putString(courseIdKey, batch.getCourse_id());
                b.putString(courseNameKey, batch.getCourse_name());
                resultFragment.setArguments(b);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.course_viewer_main, resultFragment).addToBackStack("Trans_Result").commit();
            } else {
                MessageUtils.showToast(courseActivity, "You are offline. Please be online to see result.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive mapping. For example, "sa-ii" gives "130", and any type not listed gives
     * "166". A null testType throws NullPointerException.
     */
    private String getExamCode(String testType) {
        return (testType.equalsIgnoreCase("FA-I") ? "141" : (testType.equalsIgnoreCase("FA-II") ? "142" : (testType.equalsIgnoreCase("FA-III") ? "128" : (testType.equalsIgnoreCase("FA-IV") ? "129" : (testType.equalsIgnoreCase("SA-I") ? "143" : (testType.equalsIgnoreCase("SA-II") ? "130" : "166"))))));
    }

    /**
     * Central request builder. It clears the old error text and shows the loader before anything
     * is sent. Tag 72 loads the chapter listing and tag 132 asks to download one test. Any other
     * tag leaves url empty and params empty.
     */
    public void requestData(final int reqTag, String key, String value) {
        // Returning here leaves the loader state unchanged.
        if (getActivity() == null) {
            Log.e("Error ", "Activity is destroyed.");
            return;
        }

        errorMessage = "";
        emptyView.setText(errorMessage);
        showLoader();
        Map<String, String> params = new HashMap<String, String>();
        String url = "";

        switch (reqTag) {
            case 72:
                url = "https://meteorapi.study-app.example:3000/course/getPackageChapter";
                params = buildChapterParams(getActivity());
                // The SD-card platform never goes online for the chapter. It runs
                // SdCardContentTask with tag 179 and returns, so updateView receives 179 instead
                // of 72.
                if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                    params.put("subjectId", batch.getSubject_id());
                    params.put("chapterId", getChapterId());
                    params.put("deviceId", UserPrefs.getDeviceId(getActivity()));

                    SdCardContentTask task = new SdCardContentTask(new StringResponseListener(getActivity(), CourseBatchFragment.this, 179),
                            params, getActivity());
                    task.execute(new Integer[]{
                            179
                    });
                    return;
                }
                break;
            case 132:
                url = "https://globalapi.study-app.example/app/webroot/v10/tests/downloadTest";
                params = buildTestParams(key, value);
                break;
        }
        // Online requests are queued through the application's request queue. Offline,
        // CourseDataLoadTask gets the same url, params and tag, so updateView handles both answers
        // the same way.
        if (isOnline()) {
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(getActivity(), CourseBatchFragment.this, reqTag), params);
            ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        } else {
            CourseDataLoadTask task = new CourseDataLoadTask(url, new StringResponseListener(getActivity(), CourseBatchFragment.this, reqTag), params, getActivity());
            task.execute(new Integer[]{
                    reqTag
            });
        }
    }

    /**
     * Builds the test-download params. The value is the test id and the key is the exam code;
     * sectionId is always "0".
     */
    private Map<String, String> buildTestParams(String key, String value) {
        Map<String, String> testParams = new HashMap<String, String>();
        testParams.put("result", "json");
        testParams.put("userId", UserPrefs.getUserId(getActivity()));
        testParams.put("token", UserPrefs.getToken(getActivity()));
        testParams.put("testId", value + "");
        testParams.put("sectionId", "0");
        testParams.put("examType", key);

        return testParams;
    }

    /**
     * Falls back to the section id only when the course id is null; an empty course id is still
     * used.
     */
    private String getPackageId() {
        return batch.getCourse_id() != null ? batch.getCourse_id() : batch.getSection_id();
    }

    /**
     * Chapter request params. They hold the user id and token from UserPrefs, fixed isTestSeries
     * "0" and checkContent "Yes", the package id and the batch's course and grade.
     */
    private Map<String, String> buildChapterParams(FragmentActivity activity) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", UserPrefs.getUserId(getActivity()));
        requestParams.put("token", UserPrefs.getToken(getActivity()));

        requestParams.put("isTestSeries", "0");
        requestParams.put("packageId", getPackageId());
        requestParams.put("chapterId", getChapterId());
        requestParams.put("checkContent", "Yes");
        requestParams.put("courseId", batch.getCourse_id());
        requestParams.put("gradeId", batch.getGradeId());
        return requestParams;
    }


    /**
     * Null gives false; the comparison ignores case.
     */
    private boolean isTdl(String dataFrom) {
        return dataFrom != null && dataFrom.equalsIgnoreCase("TDL");
    }

    /**
     * Sends the course id as both subjectId and courseId. Unlike buildChapterParams, it sends no
     * token.
     */
    private Map<String, String> buildSubjectParams(FragmentActivity activity) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", UserPrefs.getUserId(getActivity()));
        requestParams.put("subjectId", batch.getCourse_id());
        requestParams.put("chapterId", getChapterId());
        requestParams.put("checkContent", "Yes");
        requestParams.put("courseId", batch.getCourse_id());
        return requestParams;
    }

    /**
     * Reads the argument named chapterId (camel case), not the chapter_id key held in
     * chapterIdKey.
     */
    public String getChapterId() {
        return getArguments().getString("chapterId");
    }

    public String getChapterTitle() {
        return getArguments().getString("chapter_name");
    }

    /**
     * Handles every reply by tag. Replies that arrive after the fragment has detached are dropped.
     * A failure clears all lists and shows the raw reply text. Tags 72 and 179 rebuild the chapter
     * lists, 132 stores and queues a test download, and 183 opens the selected SD-card test.
     */
    @Override
    public void updateView(String data, boolean status, int reqTag) {

        if (isDetached() || getActivity() == null) {
            return;
        }
        hideLoader();
        if (!status) {

            try {
                // Only error code 103 forces a new login. A reply that is not JSON is logged, and
                // the lists are still cleared below.
                int errorCode = new Gson()
                        .fromJson(data, BaseResponse.class).getError_code();

                if (errorCode == 103) {
                    loginAgain();
                }

            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            resetLists();
            showMessage(data);
            // Keeping the text in errorMessage makes updateListView show it instead of the tab's
            // empty message.
            errorMessage = data;
        } else {
            switch (reqTag) {
                case 72:
                case 179:
                    topicList = new Gson()
                            .fromJson(data, TopicList.class);

                    // A reply with a false status keeps the current lists and shows the server
                    // message in both a toast and the empty view.
                    if (!topicList.isStatus()) {
                        MessageUtils.showToast(getActivity(), topicList.getMessage());
                        showMessage(topicList.getMessage());
                        errorMessage = topicList.getMessage();
                        break;
                    }
                    // Null lets updateListView show the per-tab empty message.
                    errorMessage = null;

                    List<Content> contentList = topicList.getResult_data().getContent();

                    // Chapter-level content is wrapped in a summary topic with a blank heading and
                    // put at index 0, so flattenContent lists it first. For example, content [A,
                    // B] with topics [T1{C}] flattens to A, B, C.
                    if (contentList.size() > 0) { // set topic zero for summary

                        Topics summaryTopic = buildSummaryTopic(
                                topicList.getResult_data().getContent()
                        );
                        topicList.getResult_data().getTopics().add(0, summaryTopic);
                    }

                    refreshLists(topicList);

                    // store the response in the background
                    if (reqTag != 179 && NetworkUtils.isNetworkAvailable(getActivity())) {

                        Map<String, String> params = buildParams(getActivity());

                        new CourseDataSaveTask(data, params, getActivity()).execute(new Integer[] {
                                72
                        });
                    }

                    break;
                case 132:
                    // On success the reply and the selected test (as JSON) are stored under the
                    // returned test id before the download is queued. The adapter is told so rows
                    // can redraw.
                    TakeTestResponseModel testResponse = new Gson()
                            .fromJson(data, TakeTestResponseModel.class);
                    if (testResponse.isStatus()) {
                        testStore.saveAssessmentContent(UserPrefs.getUserId(getActivity()), testResponse.getResult_data().getTestId(),
                                data, new Gson().toJson(selectedTest));
                        unattemptedAdapter.notifyDataSetChanged();
                        enqueueTestDownload(testResponse);
                    } else {
                        MessageUtils.showToast(getActivity(), "" + testResponse.getMessage());
                    }

                    break;
                case 183:
                    // Tag 183 comes only from the SD-card test check in onItemClick. It relies on
                    // selectedTestModel still holding the row that was tapped.
                    BaseResponse baseResponse = new Gson()
                            .fromJson(data, BaseResponse.class);

                    if (baseResponse.isStatus()) {
                        openSelectedTest();
                    } else {

                        MessageUtils.showToast(getActivity(), "" + baseResponse.getMessage());

                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns result code 1897 with the Login_Again extra and finishes the host.
     */
    private void loginAgain() {
        Intent i = new Intent();
        i.putExtra("Login_Again", true);
        getActivity().setResult(1897, i);
        getActivity().finish();
    }

    /**
     * Queues the test download with type 155, size 0 and the test id, level, user id and device id
     * as params, then reloads the chapter listing every 3000 ms starting at once. For example,
     * runs happen at 0, 3 and 6 seconds until onDestroy or a later download cancels them. Nothing
     * is queued when selectedTest is null.
     */
    private void enqueueTestDownload(TakeTestResponseModel testResponse) {
        if (selectedTest != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", testResponse.getResult_data().getTestId());
            params.put("level", "3");
            params.put("result", "json");
            params.put("userId", UserPrefs.getUserId(courseActivity));
            params.put("gen_id", StatsUtils.getDeviceId2());

            DownloadInfo downloadInfo = new DownloadInfo(
                    testResponse.getResult_data().getTestId(),
                    selectedTest.getTest_name(),
                    getChapterId(),
                    getChapterTitle(),
                    batch.getCourse_id(),
                    batch.getCourse_name(),
                    155
            );
            downloadInfo.setSizeInBytes(0);
            CyvivikDownloadManager.getInstance().enqueue(getActivity(), downloadInfo, params);
            try {
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                refreshTask = new TimerTask() {

                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the reload, which touches
                        // views, is posted to the UI thread.
                        courseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshContent();
                            }
                        });
                    }
                };
                timer.schedule(refreshTask, 0, 3000);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Hides the list and tabs while a request is pending. hideLoader is called once per reply in
     * updateView.
     */
    private void showLoader() {
        listView.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);

        tabsView.setVisibility(View.GONE);
    }

    private void hideLoader() {
        loaderView.setVisibility(View.GONE);
        tabsView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    private void clearFilters() {
        filterLabels.clear();
        contentFilters.clear();
        testFilters.clear();
    }

    /**
     * Any invalidation reloads the whole chapter listing instead of patching single rows.
     */
    @Override
    public void onDataInvalidated() {
        requestData(72, "", "");
    }

    public void refreshContent() {
        requestData(72, "", "");
    }

    /**
     * Rebuilds everything from one chapter reply. The adapters must exist before they are filled,
     * and the filter lists are cleared before setContentFlags and setTestFlags add to them again.
     * A missing result_data empties all adapters.
     */
    private void refreshLists(TopicList topicList) {
        initAdapters();
        clearFilters();

        if (topicList == null || topicList.getResult_data() == null) {
            clearAdapters();
            updateListView();
            return;
        }

        populateContent(topicList);
        populateTests(topicList);

        // update the list who has tests or specified content type selected
        boolean showTest = ((RadioButton) tabTest).isChecked() || contentFilters.size() == 0;
        if (showTest) { // show test
            filterLabels.clear();
            filterLabels.addAll(testFilters);
            selectFilesText.setText(unattemptedLabel);
        } else {

            boolean showContent = ((RadioButton) tabStudy).isChecked() || testFilters.size() == 0;
            if (showContent) { // show content
                filterLabels.clear();
                filterLabels.addAll(contentFilters);
                if (contentFilters.size() > 0) {
                    selectFilesText.setText(contentFilters.get(0));
                }
            }
        }

        // updateListView may replace filterLabels and the dropdown text again when it falls back
        // to another tab.
        updateListView();
    }

    /**
     * A test counts as unattempted only when its status is not "Attempted" and the local store has
     * no result for it. A null or empty test list leaves both adapters emptied.
     */
    private void populateTests(TopicList topicList) {
        ArrayList<AssessmentTestModel> list = topicList.getResult_data().getTest();
        ArrayList<AssessmentTestModel> attempted = new ArrayList<>();
        ArrayList<AssessmentTestModel> unAttempted = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (AssessmentTestModel testModel : list) {
                boolean isTestExist = !"Attempted".equals(testModel.getStudent_status())
                        && !testStore.hasTestResult(UserPrefs.getUserId(CyvivikApplication.getAppContext()), testModel.getTest_id() + "");
                if (isTestExist) {
                    unAttempted.add(testModel);
                } else {

                    // in SD card or offline mode the marks come from the local test store
                    boolean isSdCardState = CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform());

                    // On the SD-card platform or in offline mode, the marks and last attempt date
                    // come from the local store: the call with 10 fills the marks and the call
                    // with 11 fills the date.
                    if (isSdCardState ||
                            !OfflineModeUtils.isOnlineMode(getActivity())) {
                        testModel.setMarks_obtained(testStore.getLastAttempted(
                                UserPrefs.getUserId(CyvivikApplication.getAppContext()),
                                testModel.getTest_id() + "",
                                UserPrefs.getGradeId(CyvivikApplication.getAppContext()),
                                10
                        ));
                        testModel.setLast_attempt_date(testStore.getLastAttempted(
                                UserPrefs.getUserId(CyvivikApplication.getAppContext()),
                                testModel.getTest_id() + "",
                                UserPrefs.getGradeId(CyvivikApplication.getAppContext()),
                                11
                        ));
                    }

                    attempted.add(testModel);
                }
            }
        }
        attemptedAdapter.clearThenAdd(attempted);
        attemptedAdapter.notifyDataSetChanged();
        unattemptedAdapter.clearThenAdd(unAttempted);
        unattemptedAdapter.notifyDataSetChanged();
        // Test flags are applied after the content flags, because populateContent runs first in
        // refreshLists.
        setTestFlags(topicList);
    }

    /**
     * Shows the test tab and both test radios only when the test flag equals enabledFlag, and adds
     * the Attempted and Unattempted labels. An SD-card test series hides the study tab, overriding
     * the visibility that setContentFlags chose.
     */
    private void setTestFlags(TopicList topicList) {
        boolean hasTest = !StringUtils.isBlank(topicList.getTestFlag()) && topicList
                .getTestFlag().equals(enabledFlag); // enabled

        if (hasTest) {

            tabTest.setVisibility(View.VISIBLE);
            testFilters.add(attemptedLabel);
            testFilters.add(unattemptedLabel);

            rbTestAttempted.setVisibility(View.VISIBLE);
            rbTestUnattempted.setVisibility(View.VISIBLE);
        } else {
            tabTest.setVisibility(View.GONE);
            rbTestAttempted.setVisibility(View.GONE);
            rbTestUnattempted.setVisibility(View.GONE);
        }

        if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform()) && "1".equals(batch.getIsTestSeries())) {
            tabStudy.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the flattened rows to the content adapter; the adapter's content type decides which of
     * them are listed.
     */
    private void populateContent(TopicList topicList) {
        ArrayList<Content> list = flattenContent(topicList.getResult_data().getTopics());

        contentAdapter.setContents(list);
        contentAdapter.notifyDataSetChanged();
        setContentFlags(topicList);
    }

    /**
     * Hides the study tab first, then shows it when either flag is on. All is offered only when
     * both are on. The label order is All, Notes, Multimedia; for example, pdf only gives
     * ["Notes"], which refreshLists then shows as the dropdown text.
     */
    private void setContentFlags(TopicList topicList) {
        hasPdf = !StringUtils.isBlank(topicList.getPdfFlag()) && topicList
                .getPdfFlag().equals(enabledFlag); // enabled

        hasMultimedia = !StringUtils.isBlank(topicList.getMultimediaFlag()) && topicList
                .getMultimediaFlag().equals(enabledFlag); // enabled

        tabStudy.setVisibility(View.GONE);

        if (hasPdf && hasMultimedia) {
            contentFilters.add(allFilesLabel);
            rbAll.setVisibility(View.VISIBLE);
        } else {
            rbAll.setVisibility(View.GONE);
        }

        if (hasPdf) {
            contentFilters.add(notesLabel);
            rbNotes.setVisibility(View.VISIBLE);
            tabStudy.setVisibility(View.VISIBLE);
        } else {
            rbNotes.setVisibility(View.GONE);
        }
        if (hasMultimedia) {
            contentFilters.add(multimediaLabel);
            rbMultimedia.setVisibility(View.VISIBLE);
            tabStudy.setVisibility(View.VISIBLE);
        } else {
            rbMultimedia.setVisibility(View.GONE);
        }
    }

    /**
     * A null topic list gives an empty result. The topics are joined in order, each topic's items
     * kept in their own order.
     */
    private ArrayList<Content> flattenContent(ArrayList<Topics> contentTemp) {
        ArrayList<Content> contents = new ArrayList<>();
        if (contentTemp != null) {
            for (Topics topics : contentTemp) {
                contents.addAll(topics.getContent());
            }
        }
        return contents;
    }

    /**
     * Picks the adapter for listType and contentType. When the requested tab or radio is hidden,
     * it falls back to another visible one and checks the radios through checkTab, so no check
     * listener fires. Each fallback sets the adapter and returns early, which skips the empty-text
     * update at the end.
     */
    private void updateListView() {
        try {
            if (listType == null) {
                listType = ListType.Content;
            }
            BaseAdapter adapter = null;

            switch (listType) {
                case Content:

                    // Content was asked for but the study tab is hidden. The list moves to
                    // unattempted tests when the test tab is visible; otherwise every tab is
                    // hidden and the content adapter is emptied.
                    if (tabStudy.getVisibility() != View.VISIBLE) {
                        if (tabTest.getVisibility() == View.VISIBLE) {

                            switchTabGroup(studyTestGroup, R.id.tab_test, true);
                            switchTabGroup(testTypeGroup, R.id.rb_test_unattempted, true);
                            tabTest.setSelected(true);

                            listType = ListType.TestUnAttempted;
                            contentType = null;

                            filterLabels.clear();
                            filterLabels.add(unattemptedLabel);
                            filterLabels.add(attemptedLabel);
                            selectFilesText.setText(unattemptedLabel);
                            assetTypeGroup.setVisibility(View.GONE);
                            testTypeGroup.setVisibility(View.VISIBLE);
                            adapter = unattemptedAdapter;
                            emptyMessage = "No unattempted test available yet.";
                            listView.setAdapter(adapter);
                            return;
                        } else {
                            setTabVisibility(View.GONE);
                            contentAdapter.reset();
                        }
                    }

                    if (contentType == null) {
                        contentType = ContentType.All;
                    }

                    switch (contentType) {
                        case All:
                            // All was asked for but the All radio is hidden. The fallback order is
                            // Multimedia, then Notes, then unattempted tests; if none is visible,
                            // everything is hidden and the code continues with an emptied All
                            // list.
                            if (rbAll.getVisibility() != View.VISIBLE) {
                                if (rbMultimedia.getVisibility() == View.VISIBLE) {
                                    switchTabGroup(studyTestGroup, R.id.tab_study, true);
                                    switchTabGroup(assetTypeGroup, R.id.rb_multimedia, true);

                                    contentAdapter.setContentType(ContentType.MultiMedia);
                                    adapter = contentAdapter;
                                    filterLabels.clear();
                                    filterLabels.add(multimediaLabel);
                                    selectFilesText.setText(multimediaLabel);
                                    emptyMessage = "No videos available for this chapter.";
                                    listView.setAdapter(adapter);
                                    return;
                                } else if (rbNotes.getVisibility() == View.VISIBLE) {
                                    switchTabGroup(studyTestGroup, R.id.tab_study, true);
                                    switchTabGroup(assetTypeGroup, R.id.rb_notes, true);

                                    contentAdapter.setContentType(ContentType.Notes);
                                    adapter = contentAdapter;
                                    filterLabels.clear();
                                    filterLabels.add(notesLabel);
                                    selectFilesText.setText(notesLabel);
                                    emptyMessage = "No notes available for this chapter.";
                                    listView.setAdapter(adapter);
                                    return;
                                } else if (tabTest.getVisibility() == View.VISIBLE) {
                                    switchTabGroup(studyTestGroup, R.id.tab_test, true);
                                    switchTabGroup(testTypeGroup, R.id.rb_test_unattempted, true);

                                    listType = ListType.TestUnAttempted;
                                    contentType = null;
                                    assetTypeGroup.setVisibility(View.GONE);
                                    testTypeGroup.setVisibility(View.VISIBLE);
                                    filterLabels.clear();
                                    filterLabels.add(unattemptedLabel);
                                    filterLabels.add(attemptedLabel);
                                    selectFilesText.setText(unattemptedLabel);
                                    adapter = unattemptedAdapter;
                                    emptyMessage = "No unattempted test available yet.";
                                    listView.setAdapter(adapter);
                                    return;
                                } else {
                                    setTabVisibility(View.GONE);
                                    contentAdapter.reset();
                                }
                            }
                            contentAdapter.setContentType(ContentType.All);
                            adapter = contentAdapter;
                            filterLabels.clear();
                            filterLabels.add(allFilesLabel);
                            filterLabels.add(multimediaLabel);
                            filterLabels.add(notesLabel);
                            selectFilesText.setText(allFilesLabel);
                            emptyMessage = "No content available for this chapter.";
                            break;
                        case MultiMedia:
                            // Multimedia is hidden. The list falls back to Notes, then to
                            // unattempted tests, and the All radio is hidden because only one
                            // content type remains.
                            if (rbMultimedia.getVisibility() != View.VISIBLE) {
                                if (rbNotes.getVisibility() == View.VISIBLE) {
                                    switchTabGroup(studyTestGroup, R.id.tab_study, true);
                                    switchTabGroup(assetTypeGroup, R.id.rb_notes, true);

                                    contentAdapter.setContentType(ContentType.Notes);
                                    adapter = contentAdapter;
                                    filterLabels.clear();
                                    filterLabels.add(notesLabel);
                                    selectFilesText.setText(notesLabel);
                                    emptyMessage = "No notes available for this chapter.";
                                    listView.setAdapter(adapter);
                                    rbAll.setVisibility(View.GONE);
                                    return;
                                } else if (tabTest.getVisibility() == View.VISIBLE) {

                                    switchTabGroup(studyTestGroup, R.id.tab_test, true);
                                    switchTabGroup(testTypeGroup, R.id.rb_test_unattempted, true);

                                    listType = ListType.TestUnAttempted;
                                    contentType = null;
                                    filterLabels.clear();
                                    filterLabels.add(unattemptedLabel);
                                    filterLabels.add(attemptedLabel);
                                    selectFilesText.setText(unattemptedLabel);
                                    assetTypeGroup.setVisibility(View.GONE);
                                    testTypeGroup.setVisibility(View.VISIBLE);
                                    adapter = unattemptedAdapter;
                                    emptyMessage = "No unattempted test available yet.";
                                    listView.setAdapter(adapter);
                                    return;
                                } else {
                                    setTabVisibility(View.GONE);
                                    contentAdapter.reset();
                                }
                            }
                            // The labels are rebuilt from the radios that are visible, in the
                            // order All, Multimedia, Notes.
                            filterLabels.clear();
                            if (rbAll.getVisibility() == View.VISIBLE && !filterLabels.contains(allFilesLabel)) {
                                filterLabels.add(allFilesLabel);
                            }
                            filterLabels.add(multimediaLabel);
                            if (rbNotes.getVisibility() == View.VISIBLE && !filterLabels.contains(notesLabel)) {
                                filterLabels.add(notesLabel);
                            }
                            contentAdapter.setContentType(ContentType.MultiMedia);
                            adapter = contentAdapter;
                            selectFilesText.setText(multimediaLabel);
                            emptyMessage = "No videos available for this chapter.";
                            break;
                        case Notes:
                            // Notes is hidden. The list falls back to Multimedia, then to
                            // unattempted tests, as in the Multimedia case.
                            if (rbNotes.getVisibility() != View.VISIBLE) {

                                if (rbMultimedia.getVisibility() == View.VISIBLE) {
                                    switchTabGroup(studyTestGroup, R.id.tab_study, true);
                                    switchTabGroup(assetTypeGroup, R.id.rb_multimedia, true);

                                    contentAdapter.setContentType(ContentType.MultiMedia);
                                    adapter = contentAdapter;
                                    filterLabels.clear();
                                    filterLabels.add(multimediaLabel);
                                    selectFilesText.setText(multimediaLabel);
                                    emptyMessage = "No videos available for this chapter.";
                                    listView.setAdapter(adapter);
                                    rbAll.setVisibility(View.GONE);
                                    return;
                                } else if (tabTest.getVisibility() == View.VISIBLE) {
                                    switchTabGroup(studyTestGroup, R.id.tab_test, true);
                                    switchTabGroup(testTypeGroup, R.id.rb_test_unattempted, true);

                                    listType = ListType.TestUnAttempted;
                                    contentType = null;
                                    filterLabels.clear();
                                    filterLabels.add(unattemptedLabel);
                                    filterLabels.add(attemptedLabel);
                                    selectFilesText.setText(unattemptedLabel);
                                    assetTypeGroup.setVisibility(View.GONE);
                                    testTypeGroup.setVisibility(View.VISIBLE);
                                    adapter = unattemptedAdapter;
                                    emptyMessage = "No unattempted test available yet.";
                                    listView.setAdapter(adapter);
                                    return;
                                } else {
                                    setTabVisibility(View.GONE);
                                    contentAdapter.reset();
                                }
                            }
                            filterLabels.clear();
                            if (rbAll.getVisibility() == View.VISIBLE && !filterLabels.contains(allFilesLabel)) {
                                filterLabels.add(allFilesLabel);
                            }
                            if (rbMultimedia.getVisibility() == View.VISIBLE && !filterLabels.contains(multimediaLabel)) {
                                filterLabels.add(multimediaLabel);
                            }
                            filterLabels.add(notesLabel);
                            contentAdapter.setContentType(ContentType.Notes);
                            adapter = contentAdapter;
                            selectFilesText.setText(notesLabel);
                            emptyMessage = "No notes available for this chapter.";

                            break;
                        default:
                            adapter = contentAdapter;
                            filterLabels.clear();
                            selectFilesText.setText("");
                            contentAdapter.setContentType(ContentType.All);
                            emptyMessage = "No content available for this chapter.";
                            break;
                    }
                    break;
                // A hidden test tab sends the list back to the study tab with All when study is
                // visible. Otherwise the attempted list is cleared and all tabs are made
                // INVISIBLE, which keeps their layout space, unlike GONE.
                case TestAttempted:
                    if (attemptedAdapter == null) {
                        initAdapters();
                    }

                    if (tabTest.getVisibility() != View.VISIBLE) {
                        if (tabStudy.getVisibility() == View.VISIBLE) {
                            switchTabGroup(studyTestGroup, R.id.tab_study, true);
                            switchTabGroup(assetTypeGroup, R.id.rb_all, true);

                            listType = ListType.Content;
                            contentType = ContentType.All;
                            filterLabels.clear();
                            filterLabels.add(allFilesLabel);
                            filterLabels.add(multimediaLabel);
                            filterLabels.add(notesLabel);
                            selectFilesText.setText(allFilesLabel);
                            assetTypeGroup.setVisibility(View.VISIBLE);
                            testTypeGroup.setVisibility(View.GONE);
                            adapter = contentAdapter;
                            emptyMessage = "No content available for this chapter.";
                            listView.setAdapter(adapter);
                            return;
                        } else {
                            attemptedAdapter.clear();
                            setTabVisibility(View.INVISIBLE);
                        }
                    }
                    filterLabels.clear();
                    filterLabels.add(unattemptedLabel);
                    filterLabels.add(attemptedLabel);
                    selectFilesText.setText(attemptedLabel);
                    adapter = attemptedAdapter;
                    emptyMessage = "No test attempted yet.";
                    break;
                // Mirrors the attempted case, except that the tabs end up GONE and free their
                // space.
                case TestUnAttempted:
                    if (unattemptedAdapter == null) {
                        initAdapters();
                    }

                    if (tabTest.getVisibility() != View.VISIBLE) {
                        if (tabStudy.getVisibility() == View.VISIBLE) {

                            switchTabGroup(studyTestGroup, R.id.tab_study, true);
                            switchTabGroup(assetTypeGroup, R.id.rb_all, true);

                            listType = ListType.Content;
                            contentType = ContentType.All;
                            filterLabels.clear();
                            filterLabels.add(allFilesLabel);
                            filterLabels.add(multimediaLabel);
                            filterLabels.add(notesLabel);
                            selectFilesText.setText(allFilesLabel);
                            assetTypeGroup.setVisibility(View.VISIBLE);
                            testTypeGroup.setVisibility(View.GONE);
                            adapter = contentAdapter;
                            emptyMessage = "No content available for this chapter.";
                            listView.setAdapter(adapter);
                            return;
                        } else {
                            unattemptedAdapter.clear();
                            setTabVisibility(View.GONE);
                        }
                    }
                    filterLabels.clear();
                    filterLabels.add(unattemptedLabel);
                    filterLabels.add(attemptedLabel);
                    selectFilesText.setText(unattemptedLabel);
                    adapter = unattemptedAdapter;
                    emptyMessage = "No unattempted test available yet.";

                    break;
                default:
                    break;
            }
            listView.setAdapter(adapter);
            // A stored error message takes precedence over the empty message chosen above.
            emptyView.setText(errorMessage == null ? emptyMessage : errorMessage);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Applies one visibility to both tabs and all five radios.
     */
    private void setTabVisibility(int tabVisibily) {
        tabTest.setVisibility(tabVisibily);
        rbTestUnattempted.setVisibility(tabVisibily);
        rbTestAttempted.setVisibility(tabVisibily);

        tabStudy.setVisibility(tabVisibily);
        rbAll.setVisibility(tabVisibily);
        rbMultimedia.setVisibility(tabVisibily);
        rbNotes.setVisibility(tabVisibily);
    }

    /**
     * Chooses the params that the background save uses: chapter params for a "TDL" data source,
     * subject params for any other.
     */
    private Map<String, String> buildParams(FragmentActivity activity) {
        Map<String, String> params;
        if (isTdl(batch.getDataFrom())) {
            params = buildChapterParams(
                    activity
            );
        } else {
            params = buildSubjectParams(
                    activity
            );
        }
        return params;
    }

    /**
     * Creates each adapter only once. Settings taken from showDownloadButton and the platform at
     * that moment are not reapplied on later refreshes.
     */
    private void initAdapters() {
        if (contentAdapter == null) {
            contentAdapter = new ContentListAdapter(getActivity(), this)
                    .setShowDownloadOptions(showDownloadButton);
            if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                contentAdapter.setStoragePath(batch.getPlatform());
            }
        }
        if (attemptedAdapter == null) {
            attemptedAdapter = new AssessmentAttemptedAdapter(getActivity(), this, null, listView, true);
            attemptedAdapter.setMenuVisible(showDownloadButton);
        }
        if (unattemptedAdapter == null) {
            unattemptedAdapter = new AssessmentTestAdapter(getActivity(), this, null, listView, true);
            // The test rows open SD-card tests through the test screens, which find the card
            // themselves.
            unattemptedAdapter.setDownloadEnabled(showDownloadButton);
        }
    }

    /**
     * Runs on a failed reply, so no rows from an earlier load stay on screen next to the error
     * text.
     */
    private void resetLists() {
        clearLists();
        clearAdapters();
    }

    private void clearAdapters() {
        if (contentAdapter != null) {
            contentAdapter.reset();
            contentAdapter.notifyDataSetChanged();
        }

        if (attemptedAdapter != null) {
            attemptedAdapter.clear();
            attemptedAdapter.notifyDataSetChanged();
        }

        if (unattemptedAdapter != null) {
            unattemptedAdapter.clear();
            unattemptedAdapter.notifyDataSetChanged();
        }
    }

    private void clearLists() {
        if (contentItems != null) {
            contentItems.clear();
        }
        if (multimediaItems != null) {
            multimediaItems.clear();
        }
        if (notesItems != null) {
            notesItems.clear();
        }
        if (testItems != null) {
            testItems.clear();
        }
    }

    /**
     * Wraps the chapter-level items as a topic with empty heading and description, for index 0 of
     * the topic list.
     */
    private Topics buildSummaryTopic(List<Content> content) {
        Topics topics = new Topics();
        topics.setHeading("");
        topics.setDescription("");
        topics.setContent(content);

        return topics;
    }

    private void showMessage(String text) {
        emptyView.setText(text);
    }

    /**
     * Only stores the type; switchTab or updateListView must run for the list to change.
     */
    public void setListType(ListType listType) {
        this.listType = listType;
    }

    /**
     * Only rows of the unattempted list react to a tap. On the SD-card platform, an
     * SdCardContentTask with tag 183 checks the test first and updateView opens it. Elsewhere the
     * test opens only with network or a downloaded copy in the local store.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (listType) {
            case TestUnAttempted:
                try {
                    selectedTestModel = (AssessmentTestModel) parent.getItemAtPosition(position);
                    // logTestOpened catches its own exceptions, so a null selection is logged only
                    // in part before the null check below.
                    logTestOpened(selectedTestModel);
                    if (selectedTestModel != null) {


                        if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("courseId", batch.getCourse_id() + "");
                            params.put("testId", selectedTestModel.getTest_id() + "");
                            params.put("userId", UserPrefs.getUserId(courseActivity));


                            SdCardContentTask task = new SdCardContentTask(
                                    new StringResponseListener(getActivity(), this, 183), params, getActivity());
                            task.execute(new Integer[]{
                                    183
                            });
                        } else {
                            boolean isTestExists = NetworkUtils.isNetworkAvailable(getActivity()) || testStore.isDownloaded(UserPrefs.getUserId(getActivity()), selectedTestModel
                                    .getTest_id() + "");
                            if (!isTestExists) {
                                Toast.makeText(getActivity(), "This test is not available in offline mode.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            openSelectedTest();
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
                break;
            case Content:
                break;
            default:
                break;
        }
    }

    /**
     * The paid flag follows the batch's free-preview setting and is set only when the unattempted
     * adapter exists. selectedTestModel must already hold the row picked in onItemClick.
     */
    private void openSelectedTest() {
        if (unattemptedAdapter != null) {
            if (!batch.isFreeForPrev()) {
                selectedTestModel.setPaid(true);
            } else {
                selectedTestModel.setPaid(false);
            }
        }
        openInstructions(selectedTestModel);
    }

    /**
     * Only the exact string "1" counts as preview; null or any other value does not.
     */
    private boolean isPreview(String is_preview) {
        if (is_preview != null && is_preview.equals("1"))
            return true;
        else return false;
    }

    /**
     * Uses the same access check as openTestResult. The chapter id argument goes through
     * Integer.valueOf, so a missing or non-numeric id throws, the exception is printed and no
     * screen opens. TestLaunchCallback receives this fragment and the test model.
     */
    public void openInstructions(final AssessmentTestModel testModel) {
        try {
            if (StorageChecker.isStorageUsable(testStore, batch.getPlatform(), testModel.getTest_id() + "") || NetworkUtils.isNetworkAvailable(getActivity())) {
                TestInstructionFragment insFragment = new TestInstructionFragment();
                testModel.setChapter_id(Integer.valueOf(getChapterId()));
                insFragment.setTestModel(testModel);
                insFragment.setUpdateListener(new TestLaunchCallback(this, testModel));
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.course_viewer_main, insFragment).addToBackStack("Trans_Instruct").commit();
            } else {
                MessageUtils.showToast(getActivity(), getString(R.string.toast_error_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rating needs the network. The test is passed both to the dialog's constructor and as the
     * assTransId argument.
     */
    private void showRateDialog(AssessmentTestModel testModel) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showToast(getActivity(), "You are offline. Please be online to rate test.");
            return;
        }
        RateAssessmentDialog dialog = new RateAssessmentDialog(testModel, this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("assTransId", testModel);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), RateAssessmentDialog.class.getSimpleName());
    }

    /**
     * The public entry point for changing tabs; it always redraws the list through updateListView.
     */
    public void switchTab(ListType listType, ContentType contentType) {
        this.listType = listType;
        this.contentType = contentType;
        updateListView();
    }

    /**
     * Stores enum ordinals, so reordering ListType or ContentType changes what saved values mean.
     * A null content type leaves the saved content tab as it was.
     */
    private synchronized void saveTabPrefs(ListType listType,
                                           ContentType contentType) {
        UserPrefs.setListTypeTab(getActivity().getApplicationContext(),
                listType.ordinal());
        if (contentType != null) {
            UserPrefs.setContentTypeTab(getActivity()
                            .getApplicationContext(),
                    contentType.ordinal());
        }
    }

    /**
     * Compares the first visible item with the last one to find the direction. Scrolling down
     * slides the header up by its own height over 250 ms, and scrolling up slides it back.
     * fillAfter keeps the moved drawing, but a TranslateAnimation does not move the view's touch
     * area.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (isScrollingUp(firstVisibleItem)) {
            if (headerHidden == 1) {
                System.out.println("Is going Down...." + firstVisibleItem);
                headerAnimation =
                        new TranslateAnimation(0.0f, 0.0f, -headerView
                                .getHeight(), 0.0f);
                headerAnimation.setFillAfter(true);
                headerAnimation.setDuration(250);
                headerView.startAnimation(headerAnimation);
                headerHidden = 0;
            }
        }
        if (isScrollingDown(firstVisibleItem)) {
            if (headerHidden == 0) {
                headerAnimation =
                        new TranslateAnimation(0.0f, 0.0f, 0.0f, -headerView
                                .getHeight());
                headerAnimation.setFillAfter(true);
                headerAnimation.setDuration(250);
                headerView.startAnimation(headerAnimation);
                headerHidden = 1;
            }
        }
        lastScrollY = firstVisibleItem;
    }

    /**
     * Equal positions are neither up nor down, so scrolling inside one item changes nothing.
     */
    private boolean isScrollingDown(int firstVisibleItem) {
        return lastScrollY < firstVisibleItem;
    }

    private boolean isScrollingUp(int firstVisibleItem) {
        return lastScrollY > firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Switches the visible radio group to the test types, then applies the tab with no content
     * type.
     */
    private void showTests(ListType type) {
        assetTypeGroup.setVisibility(View.GONE);
        testTypeGroup.setVisibility(View.VISIBLE);
        applyTab(type, null);
    }

    /**
     * Switches the visible radio group to the asset types, then applies the content tab.
     */
    private void showContent(ContentType type) {
        assetTypeGroup.setVisibility(View.VISIBLE);
        testTypeGroup.setVisibility(View.GONE);
        applyTab(ListType.Content, type);
    }

    /**
     * Restores the saved tab from UserPrefs. Radios are checked through checkTab, so no listener
     * fires, and showContent or showTests then redraws the list. The work is skipped when the
     * groups already match the saved state, and an unknown content ordinal falls back to All.
     */
    public synchronized void restoreTabs(boolean animate) {

        int currentContentType = UserPrefs.getContentType(getActivity().getApplicationContext());
        int currentListType = UserPrefs.getListType(getActivity().getApplicationContext());

        if (currentListType == ListType.Content
                .ordinal()) {
            checkTab(studyTestGroup, R.id.tab_study, animate);

            if (currentContentType == ContentType.All
                    .ordinal()) {
                if (studyTestGroup.getCheckedRadioButtonId() != R.id.tab_study
                        || assetTypeGroup.getCheckedRadioButtonId() != R.id.rb_all
                        || assetTypeGroup.getVisibility() != View.VISIBLE) {

                    checkTab(assetTypeGroup, R.id.rb_all, animate);
                    showContent(ContentType.All);
                }
            } else if (currentContentType == ContentType.MultiMedia
                    .ordinal()) {
                if (studyTestGroup.getCheckedRadioButtonId() != R.id.tab_study
                        || assetTypeGroup.getCheckedRadioButtonId() != R.id.rb_multimedia
                        || assetTypeGroup.getVisibility() != View.VISIBLE) {

                    checkTab(assetTypeGroup, R.id.rb_multimedia, animate);
                    showContent(ContentType.MultiMedia);
                }
            } else if (currentContentType == ContentType.Notes
                    .ordinal()) {
                if (studyTestGroup.getCheckedRadioButtonId() != R.id.tab_study
                        || assetTypeGroup.getCheckedRadioButtonId() != R.id.rb_notes
                        || assetTypeGroup.getVisibility() != View.VISIBLE) {
                    checkTab(assetTypeGroup, R.id.rb_notes, animate);
                    showContent(ContentType.Notes);
                }
            } else {
                if (studyTestGroup.getCheckedRadioButtonId() != R.id.tab_study
                        || assetTypeGroup.getCheckedRadioButtonId() != R.id.rb_all
                        || assetTypeGroup.getVisibility() != View.VISIBLE) {
                    checkTab(assetTypeGroup, R.id.rb_all, animate);
                    showContent(ContentType.All);
                }
            }
        } else if (currentListType == ListType.TestAttempted
                .ordinal()) {
            if (studyTestGroup.getCheckedRadioButtonId() != R.id.tab_test
                    || testTypeGroup.getCheckedRadioButtonId() != R.id.rb_test_attempted
                    || testTypeGroup.getVisibility() != View.VISIBLE) {
                checkTab(studyTestGroup, R.id.tab_test, animate);
                checkTab(testTypeGroup, R.id.rb_test_attempted, animate);
                showTests(ListType.TestAttempted);
            }
        } else if (currentListType == ListType.TestUnAttempted
                .ordinal()) {
            if (studyTestGroup.getCheckedRadioButtonId() != R.id.tab_test
                    || testTypeGroup.getCheckedRadioButtonId() != R.id.rb_test_unattempted
                    || testTypeGroup.getVisibility() != View.VISIBLE) {
                checkTab(studyTestGroup, R.id.tab_test, animate);
                checkTab(testTypeGroup, R.id.rb_test_unattempted, animate);
                showTests(ListType.TestUnAttempted);
            }
        }
    }

    /**
     * Detaches the listener while checking so onCheckedChanged, with its analytics and prefs
     * writes, does not fire. Afterwards this fragment is attached again, whatever listener was
     * there before.
     */
    private void checkTab(RadioGroup group, int tabId, boolean animate) {
        group.setOnCheckedChangeListener(null);
        group.check(tabId);
        group.setOnCheckedChangeListener(this);
    }

    private void switchTabGroup(RadioGroup group, int tabId, boolean animate) {
        checkTab(group, tabId, animate);
    }

    /**
     * tab_test resolves through the test radio that is checked now; for example, with
     * rb_test_unattempted checked it gives TestUnAttempted. Any other id, including -1 for no
     * check, gives TestAttempted.
     */
    private ListType tabToListType(int radioId) {
        switch (radioId) {
            case R.id.tab_study:
                return ListType.Content;
            case R.id.tab_test:
                return tabToListType(testTypeGroup.getCheckedRadioButtonId());
            case R.id.rb_test_attempted:
                return ListType.TestAttempted;
            case R.id.rb_test_unattempted:
                return ListType.TestUnAttempted;
            default:
                break;
        }
        return ListType.TestAttempted;
    }

    /**
     * Sets the fields and then passes the same values to switchTab, which sets them again and
     * redraws.
     */
    private void applyTab(ListType listType, ContentType contentType) {
        this.listType = listType;
        this.contentType = contentType;

        switchTab(this.listType, this.contentType);
    }

    /**
     * Any id not listed, including -1 for no check, gives All.
     */
    private ContentType radioToContentType(int radioId) {
        switch (radioId) {
            case R.id.rb_all:
                return ContentType.All;
            case R.id.rb_multimedia:
                return ContentType.MultiMedia;
            case R.id.rb_notes:
                return ContentType.Notes;
            default:
                break;
        }
        return ContentType.All;
    }

    /**
     * Analytics helpers. Each one catches its own exceptions so a logging failure never stops the
     * action that triggered it.
     */
    protected void logCourseTestClick() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("course_id", batch.getCourse_id());
            params.put("course_price", getCoursePrice());
            StatsUtils.sendEventWithParams("courseinside_test_clicked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void logTestOpened(AssessmentTestModel test) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("test name", test.getTest_name());
            params.put("course_name", batch.getCourse_name());
            params.put("duration", test.getTest_duration());
            params.put("price", getCoursePrice());
            StatsUtils.sendEventWithParams("assetlisting_test_opened", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void logCourseStudyClick() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("course_id", batch.getCourse_id());
            params.put("course_price", getCoursePrice());
            StatsUtils.sendEventWithParams("courseinside_study_clicked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void logCourseContentClick() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("course_id", batch.getCourse_id());
            params.put("course_price", getCoursePrice());
            StatsUtils.sendEventWithParams("courseinside_content_clicked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the arguments; it may be null when the caller did not supply it.
     */
    private String getCoursePrice() {
        return this.getArguments().getString("param_course_price");
    }

    /**
     * setSaveEnabled(false) stops Android from restoring the checked radios from saved state, so
     * the tab comes only from UserPrefs through restoreTabs. restoreTabs runs before the listeners
     * are attached, so restoring logs nothing and writes no prefs.
     */
    private void bindTabListeners(View view,
                                  RadioGroup.OnCheckedChangeListener listener) {

        studyTestGroup = (RadioGroup) view.findViewById(R.id.rg_study_test);
        assetTypeGroup = (RadioGroup) view.findViewById(R.id.rg_asset_types);
        testTypeGroup = (RadioGroup) view.findViewById(R.id.rg_test_types);
        assetTypeGroup.setSaveEnabled(false);
        studyTestGroup.setSaveEnabled(false);
        testTypeGroup.setSaveEnabled(false);
        long t1 = System.currentTimeMillis();
        System.out.println("setOnCheckedChange()-->  resetTabs : " + t1);
        restoreTabs(false);
        studyTestGroup.setOnCheckedChangeListener(listener);
        assetTypeGroup.setOnCheckedChangeListener(listener);
        testTypeGroup.setOnCheckedChangeListener(listener);

    }
    /**
     * img_share_fb and imgCart share onClick with the row buttons. The back button goes to the
     * header_back case.
     */
    private void bindHeaderButtons(View view) {
        view.findViewById(R.id.header_back).setOnClickListener(this);
        view.findViewById(R.id.img_share_fb).setOnClickListener(this);
        view.findViewById(R.id.imgCart).setOnClickListener(this);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Each check change routes one radio id. The study tab shows whichever asset type is checked
     * and saves it. The test tab hides the download-all text and resolves the test type through
     * tabToListType, and each radio case saves its own choice.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        long t1 = System.currentTimeMillis();
        System.out.println("onCheckedChanged()-->   : " + t1);
        switch (checkedId) {
            case R.id.tab_study:
                logCourseStudyClick();
                showContent(radioToContentType(assetTypeGroup.getCheckedRadioButtonId()));
                saveTabPrefs(ListType.Content,
                        radioToContentType(assetTypeGroup.getCheckedRadioButtonId()));

                break;
            case R.id.tab_test:
                downloadAllText.setVisibility(View.GONE);
                logCourseTestClick();
                showTests(tabToListType(testTypeGroup.getCheckedRadioButtonId()));
                saveTabPrefs(tabToListType(testTypeGroup.getCheckedRadioButtonId()), null);
                break;
            case R.id.rb_all:
                showContent(ContentType.All);
                saveTabPrefs(ListType.Content, ContentType.All);
                break;
            case R.id.rb_multimedia:
                showContent(ContentType.MultiMedia);
                saveTabPrefs(ListType.Content, ContentType.MultiMedia);
                break;
            case R.id.rb_notes:
                showContent(ContentType.Notes);
                saveTabPrefs(ListType.Content, ContentType.Notes);
                break;
            case R.id.rb_test_attempted:
                showTests(ListType.TestAttempted);
                saveTabPrefs(ListType.TestAttempted, null);
                break;
            case R.id.rb_test_unattempted:
                showTests(ListType.TestUnAttempted);
                saveTabPrefs(ListType.TestUnAttempted, null);
                break;
            default:
                break;
        }
    }
    /**
     * Detaches all three groups, so later checks no longer update the list or the saved prefs.
     */
    public void clearTabListeners() {
        assetTypeGroup.setOnCheckedChangeListener(null);
        studyTestGroup.setOnCheckedChangeListener(null);
        testTypeGroup.setOnCheckedChangeListener(null);
    }

    /**
     * Started from the activity, so the login result is delivered to the activity's
     * onActivityResult, not to this fragment.
     */
    private void openLogin() {

        try {

            Intent intent = new Intent(getActivity(), LoginSignupDialogActivity.class);
            getActivity().startActivityForResult(intent, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
