/*
 * Shows the detail screen for one batch taken from the fragment arguments: course name,
 * instructor, validity, a completion meter, a rating, counts for resources, mock tests,
 * discussions and doubts, and join buttons for each hardware type. onCreateView reads the Batch
 * and optional Course, fills the views from batch fields and starts a completion request with id
 * 129. Network and local-loader replies come back through updateView, which dispatches on the
 * request id to redraw the completion meter (129), reload the asset counters (128) or finish an
 * unjoin (147). The counter fields are filled by initAssets and read by the update*Section
 * methods, so at creation every count is zero and its label is hidden. onClick routes taps to
 * analytics, other activities, the unjoin dialog or a PurchasePopup built from the matching
 * Price_Info.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batch.models.CourseCompletionInfo;
import com.cyvivik.schooleraglobal.batch.models.Students;
import com.cyvivik.schooleraglobal.batchunjoin.model.UnjoinModel;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.rating.RatingImages;
import com.cyvivik.schooleraglobal.dashboard.activities.DiscussionActivity;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.CourseRelatedInfo;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchDetailFragment extends BaseFragment {

    /**
     * Holds the most recent PurchasePopup so onDetach can dismiss it. Each join-button click
     * replaces it with a new popup.
     */
    PurchasePopup joinDialog;

    /**
     * Argument key for the unjoin dialog. Its value is the string "true" or "false" produced by
     * resolveIsFreeParam.
     */
    public static String PARAM_IS_FREE = "param_is_free";

    /**
     * Set in onCreateView from the "batchId" argument. Almost every other method dereferences it,
     * so they depend on onCreateView having found a non-null batch.
     */
    private Batch batch;
    private View rootView;
    /**
     * The asset counters are derived from the first Course_assets entry by initAssets. They stay
     * zero until a 128 reply arrives, and a zero count hides its label or row.
     */
    private int totalResources;
    private int activeDiscussions;
    private int updatedDiscussions;
    private int mockTests;
    private int totalDoubts;
    private int updatedDoubts;
    /**
     * Comes from the "courseId" argument, or initCourse builds it from batch fields. It supplies
     * the price list for the join buttons, isBatchJoinable and the purchase popups.
     */
    private Course course;

    // Entry points for the listener classes of this package.
    static CartPurchaseItemModel buildCartPurchaseItem(BatchDetailFragment fragment, CourseInfoRecord info, Price_Info priceInfo) {
        // Forwards to the instance method so the package's listener classes can build a cart line
        // from this fragment.
        return fragment.createCartPurchaseItem(info, priceInfo);
    }

    /**
     * Lets listener classes trigger sendCourseRequest, for example with id 128 to reload asset
     * counts or 147 to unjoin.
     */
    static void requestCourseData(BatchDetailFragment fragment, int id, ArrayList<SCI> sciDataList) {
        fragment.sendCourseRequest(id, sciDataList);
    }

    /**
     * Copies the course name and id and the chosen Price_Info fields into a new cart item. The
     * discounted price becomes the subscription cost and the list price becomes the actual cost.
     */
    CartPurchaseItemModel createCartPurchaseItem(CourseInfoRecord info, Price_Info priceInfo) {
        CartPurchaseItemModel cpim = new CartPurchaseItemModel();
        cpim.setPackage_name(info.getCourseName());
        cpim.setHardware_name(priceInfo.getHw_name());
        cpim.setDuration(priceInfo.getDuration());
        cpim.setSubscription_cost(priceInfo.getDiscounted_price());
        cpim.setActual_subscription_cost(priceInfo.getPrice());
        // The label is the float from discountPercent passed through String.valueOf, so a result
        // of 20.0 becomes "20.0 % OFF".
        cpim.setDiscount_percentage(
                String.valueOf(CoursePriceHelper.getInstance().discountPercent(priceInfo.getPrice(), priceInfo.getDiscounted_price())) + " % OFF");
        cpim.setPackage_id(info.getPsCourseId());
        cpim.setPackage_subscription_id(priceInfo.getSub_id());
        // Every item built here is tagged with the fixed type "package".
        cpim.setPackage_type("package");
        return cpim;
    }

    /**
     * Builds the whole screen from the arguments. Every section is drawn once here, and updateView
     * later redraws parts of it as replies arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.batch_detail_fragment, container, false);
        // The batch is read from the parcelable stored under "batchId". When there are no
        // arguments, getBatchFromArgs yields null.
        batch = getBatchFromArgs(getArguments());
        // This flag is optional. When the key is absent, the field keeps its default of false.
        if (getArguments().containsKey("IsAfterJoining")) {
            isAfterJoining = getArguments().getBoolean("IsAfterJoining");
        }
        // With no batch, only a toast is shown and the bare layout is returned. rootView is still
        // assigned below.
        if (batch == null) {
            MessageUtils.showToast(mActivity, "Batch can't be null.", Toast.LENGTH_SHORT);
        } else {
            // This must run before updateJoinButtons, because the join buttons and isBatchJoinable
            // read the course's price list.
            initCourse(batch);
            TextView textName = (TextView) view.findViewById(R.id.tv_course_name);
            setPrefixedText(textName, batch.getCourse_name(), null, null);

            TextView textInstructor = (TextView) view.findViewById(R.id.tv_instructor_name);
            // The teacher field wins when it is non-null; otherwise the instructor name is used.
            // The text is shown with the prefix "by", giving "by <name>".
            setPrefixedText(textInstructor, batch.getTeacher() != null ? batch.getTeacher() :
                    batch.getInstructor_name(), "by", null);
            updateValidity(view, batch);

            // These calls render with the current counters, all zero at this point, so each count
            // label starts hidden until updateCourseAssets redraws the sections.
            updateResourcesSection(view);
            updateMockTestsSection(view);
            updateDiscussionSection(view);
            updateDoubtsSection(view);
            updateRating(view);

            View completionLayout = view.findViewById(R.id.lin_lay_completion_meter);

            // The outer layout is forced visible. updateCompletionMeter then hides only the inner
            // label and bars when there is no completion value.
            completionLayout.setVisibility(View.VISIBLE);

            mActivity.setHeaderName(batch.getCourse_name());
            updateCompletionMeter(view);

            // Buttons are revealed only for hardware types found in the course's Price_Info list.
            updateJoinButtons(view, course.getPrice_info());
            // Request id 129 routes the reply to the completion branch of updateView. The list
            // holds a single SCI built from this batch.
            fetchCourseCompletion(129, createSciList(batch), false);
            View btnCourseUnJoin = view.findViewById(R.id.course_unjoin);
            btnCourseUnJoin = view.findViewById(R.id.course_unjoin);
            // Taps on this button reach the course_unjoin case in onClick, which opens
            // UnjoinDialogFragment.
            btnCourseUnJoin.setOnClickListener(this);
        }
        // Keeps the inflated view so the 129 reply can redraw the meter later. updateView skips
        // that redraw while rootView is null.
        rootView = view;
        return view;
    }

    /**
     * Builds a one-element list with this batch's course id and data source. Callers serialise it
     * with Gson as the "courseInfo" parameter.
     */
    private ArrayList<SCI> createSciList(Batch batch) {
        ArrayList<SCI> list = new ArrayList<>();
        SCI info = new SCI();
        info.setCourseId(batch.getCourse_id());
        info.setDataFrom(batch.getDataFrom());
        list.add(info);
        return list;
    }

    boolean isAfterJoining = false;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not only on first creation.
        StatsUtils.trackScreen("course_PDP_about");
    }

    /**
     * Without a network, sends only userId and courseId to CourseDataLoadTask. With a network,
     * queues a POST with base params, token, user id, image count, mode and course info. Both
     * paths report to updateView through a StringResponseListener carrying apiId.
     */
    private void fetchCourseCompletion(int apiId, ArrayList<SCI> sciDataList, boolean refresh) {
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            Map<String, String> courseDataParams = buildUserCourseParams(mActivity);
            CourseDataLoadTask courseDataLoader = new CourseDataLoadTask("https://realtime.example:3000/user/studentCourseCompletion", new StringResponseListener(mActivity, this, apiId),
                    (HashMap<String, String>) courseDataParams, mActivity);
            courseDataLoader.execute(new Integer[]{apiId});
        } else {

            HashMap<String, String> params = (HashMap<String, String>) mActivity.getBaseParams();
            params.put("token", UserPrefs.getToken(mActivity));
            params.put("userId", UserPrefs.getUserId(mActivity));
            params.put("image_count", "3");
            params.put("courseMode", "online");
            // Gson turns the SCI list into a JSON array string for the form field.
            params.put("courseInfo", new Gson().toJson(sciDataList));
            ParamStringRequest request;
            request = ParamStringRequest.newPostRequest("https://realtime.example:3000/user/studentCourseCompletion", new StringResponseListener(getActivity(), this, apiId), params);
            ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, "https://realtime.example:3000/user/studentCourseCompletion");
        }
    }

    /**
     * Both bars receive the same progress, but only one is shown: yellow below 50 and green at 50
     * or more. For example, "72.5" parses to 72, the label reads "72 % complete" and the green bar
     * shows.
     */
    private void updateCompletionMeter(View view) {
        TextView label = (TextView) view.findViewById(R.id.lbl_completion);
        ProgressBar pbYellow = (ProgressBar) view.findViewById(R.id.progressBarCompletion_yellow);
        ProgressBar pbGreen = (ProgressBar) view.findViewById(R.id.progressBarCompletion_green);
        // A blank completion hides the label and both bars, leaving the outer layout empty.
        if (StringUtils.isBlank(batch.getCompletion())) {
            label.setVisibility(View.GONE);
            pbYellow.setVisibility(View.GONE);
            pbGreen.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            String completion = batch.getCompletion();
            int progress = parsePercentage(completion);
            label.setText(progress + " % complete");
            pbYellow.setProgress(progress);
            pbGreen.setProgress(progress);
            if (progress < 50) {
                pbYellow.setVisibility(View.VISIBLE);
                pbGreen.setVisibility(View.GONE);
            } else {
                pbYellow.setVisibility(View.GONE);
                pbGreen.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses as a float, then casts toward zero, so "49.9" gives 49 and the yellow bar. Null or
     * non-numeric text such as "72%" fails both parses and yields 0.
     */
    private int parsePercentage(String text) {
        int value = 0;
        try {
            value = (int) Float.parseFloat(text);
        } catch (Exception e) {
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e1) {
            }
        }
        return value;
    }

    /**
     * If the argument course has a price list, it is copied onto the batch. Otherwise a Course is
     * built from batch fields, so later code can rely on course being non-null.
     */
    private void initCourse(Batch batch) {

        if (getArguments() != null) {
            course = getArguments().getParcelable("courseId");
            if (course != null && course.getPrice_info() != null)
                batch.setPrice_info(course.getPrice_info());
        }
        if (course == null) {
            course = new Course();
            course.setCourse_id(batch.getCourse_id());
            course.setCourse_name(batch.getCourse_name());
            course.setTeacher(batch.getTeacher());
            course.setPrice(batch.getBatch_price());
            course.setPrice_info(batch.getPrice_info());

            course.setSubjects(batch.getSubjects());
        }
    }

    /**
     * One listener instance is shared by all three purchase popups created in onClick.
     */
    PurchaseListener paymentListener = new PackageCartListener(this);

    /**
     * When the batch is joinable, the container is shown and every button is hidden first. Then
     * each price entry reveals the button for its type, so a repeated type simply re-applies the
     * same state.
     */
    private void updateJoinButtons(View view, ArrayList<Price_Info> price_infos) {


        if (isBatchJoinable()) {
            view.findViewById(R.id.ll_join_batch).setVisibility(View.VISIBLE);
            view.findViewById(R.id.frame_btn_join_batch_online).setVisibility(View.GONE);
            view.findViewById(R.id.btn_join_batch_offline).setVisibility(View.GONE);
            view.findViewById(R.id.btn_join_batch_pendrive).setVisibility(View.GONE);
            view.findViewById(R.id.btn_join_batch_sdcard).setVisibility(View.GONE);

            if (price_infos != null) {
                for (Price_Info info : price_infos) {

                    // Entries with a blank hardware type are skipped. The others are compared by
                    // exact string equality with the enum ids.
                    if (!StringUtils.isBlank(info.getHw_type())) {

                        if (info.getHw_type().equals(CourseConstants.HW_TYPE.PEN_DRIVE.getId())) {
                            view.findViewById(R.id.btn_join_batch_pendrive).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.btn_join_batch_pendrive).setOnClickListener(this);
                        }
                        if (info.getHw_type().equals(CourseConstants.HW_TYPE.SD_CARD.getId())) {
                            view.findViewById(R.id.btn_join_batch_sdcard).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.btn_join_batch_sdcard).setOnClickListener(this);
                        }
                        // An ONLINE price entry reveals the button with id btn_join_batch_offline.
                        // onClick opens the ONLINE popup for that id.
                        if (info.getHw_type().equals(CourseConstants.HW_TYPE.ONLINE.getId())) {
                            view.findViewById(R.id.ll_join_batch).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.btn_join_batch_offline).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.btn_join_batch_offline).setOnClickListener(this);
                        }

                    }
                }
            }

        } else {
            // A batch that is not joinable hides the whole join container, and with it every
            // button.
            view.findViewById(R.id.ll_join_batch).setVisibility(View.GONE);
        }
    }

    /**
     * A batch is joinable only when it is free for previous users and CoursePriceHelper finds no
     * paid SD_CARD plan in the course's price list.
     */
    private boolean isBatchJoinable() {
        return batch.isFreeForPrev() &&
                !CoursePriceHelper.getInstance().hasPaidPlan(course.getPrice_info(), CourseConstants.HW_TYPE.SD_CARD);
    }

    /**
     * The rating text is mapped to a drawable id. A positive id is drawn to the right of the text;
     * otherwise the view becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
     */
    private void updateRating(View view) {
        TextView iv_rating = (TextView) view.findViewById(R.id.ratingBar_batch);
        int resId = RatingImages.drawableFromText(batch.getRating());
        if (resId > 0) {
            iv_rating.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        } else {
            iv_rating.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null arguments give a null batch, which onCreateView treats as the error case.
     */
    private Batch getBatchFromArgs(Bundle args) {
        return args == null ? null : (Batch) args.getParcelable("batchId");
    }

    /**
     * The URL is chosen by request id: 128 loads course assets, and 147 unjoins, which needs a
     * network and shows a progress dialog that updateView removes. Any other id leaves the URL
     * null.
     */
    void sendCourseRequest(int id, ArrayList<SCI> sciDataList) {
        String url = null;
        // A blank or "true" is_free flag combined with no network stops the call with a
        // network-error message, for every request id.
        if (!NetworkUtils.isNetworkAvailable(mActivity) && isFlagTrue(batch.getIs_free())) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            return;
        }

        switch (id) {
            case 128:
                url = "https://catalog.example/app/webroot/v10/course/getCourseRelatedAssets";
                break;
            case 147:
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                    return;
                }
                mActivity.showProgressDialog();
                url = "https://realtime.example:3000/course/removeFromMyCourses";
                break;
        }

        // A live POST with a LoaderTask listener is used only when a network exists and the app is
        // in online mode. In every other case CourseDataLoadTask is given the same id.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && OfflineModeUtils.isOnlineMode(mActivity)) {
            ParamStringRequest request = null;
            request = ParamStringRequest.newPostRequest(url, new LoaderTask(this, getActivity(),
                    this, id), buildRequestParams(id, sciDataList));
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences()
                    .addToRequestQueue(request, url);
        } else {
            Map<String, String> courseDataParams = buildRequestParams(id, sciDataList);
            // The local loader also receives courseId, a field the POST parameters do not include.
            courseDataParams.put("courseId", batch.getCourse_id());
            CourseDataLoadTask courseDataLoader = new CourseDataLoadTask(url, new StringResponseListener(getActivity(), this, id),
                    (HashMap<String, String>) courseDataParams, mActivity);
            courseDataLoader.execute(new Integer[]{id});
        }
    }

    /**
     * A blank value counts as true. Otherwise only the exact lowercase "true" matches, so "TRUE"
     * gives false.
     */
    private boolean isFlagTrue(String isFree) {
        return StringUtils.isBlank(isFree) ? true : isFree.equals("true");
    }

    /**
     * Starts from the base params and adds user id, token and role ("teacher" or "student").
     * courseInfo is added only for a non-null list, and request 147 also carries the batch's
     * section id and data source.
     */
    private Map<String, String> buildRequestParams(int id, ArrayList<SCI> sciDataList) {
        Map<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(mActivity));
        String token = UserPrefs.getToken(mActivity);
        params.put("token", token);
        params.put("userType", UserRoles.isTeacher() ? "teacher" :
                "student");
        if (sciDataList != null) {
            params.put("courseInfo", new Gson().toJson(sciDataList));
        }
        if (id == 147) {
            params.put("batchId", batch.getSection_id());
            params.put("DataFrom", batch.getDataFrom());
        }
        return params;
    }

    /**
     * Builds a map with just userId and courseId. It is used both by the offline completion load
     * and as the parameters of CourseDataSaveTask.
     */
    private Map<String, String> buildUserCourseParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserPrefs.getUserId(context));
        params.put("courseId", batch.getCourse_id());
        return params;
    }

    /**
     * Does nothing once the activity reference is null. Otherwise it removes the progress dialog
     * for every request id before dispatching, and the outer catch logs any parse failure.
     */
    @Override
    public void updateView(String result, boolean isFromCache, int requestId) {

        if (mActivity != null) {

            try {
                mActivity.removeProgressDialog();
                switch (requestId) {
                    case 128:
                        try {
                            CourseRelatedInfo info = new Gson().fromJson(result, CourseRelatedInfo.class);
                            // A reply with status false only shows the server message and leaves
                            // the counters unchanged.
                            if (!info.isStatus()) {
                                MessageUtils.showMessage(mActivity, info.getMessage());
                            } else {
                                updateCourseAssets(info.getResult_data().getCourse_assets());
                                // if data loaded from network, save the response in cache
                                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                    CourseDataSaveTask saveTask = new CourseDataSaveTask(result, buildUserCourseParams(mActivity), mActivity);
                                    // The save task runs with id 178, and the raw JSON string is
                                    // what gets stored.
                                    saveTask.execute(new Integer[]{178});
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                        }
                        break;
                    case 129:
                        // The completion value comes from the first student in the reply. Without
                        // students or without rootView, the meter keeps its old value.
                        CourseCompletionInfo completionInfo = new Gson().fromJson(result, CourseCompletionInfo.class);
                        if (completionInfo != null && completionInfo.isStatus()) {
                            List<Students> studentsList = completionInfo.getResult_data().getStudents();
                            if(studentsList != null && !studentsList.isEmpty() && rootView != null){
                                String completion = studentsList.get(0).getCompletion();
                                batch.setCompletion(completion);
                                updateCompletionMeter(rootView);
                            }
                        }
                        break;
                    case 147:
                        // On success, the session course list is replaced, the course's downloaded
                        // content is deleted, and the screen is reopened as CourseDetailActivity.
                        // On failure, only the server message is shown.
                        UnjoinModel unjoinResp = new Gson().fromJson(result, UnjoinModel.class);
                        if (unjoinResp.getStatus()) {
                            try {
                                ArrayList<CourseData> courseList = unjoinResp.getResult_data().getCourse();
                                if (courseList != null && courseList.size() > 0) {
                                    ArrayList<CourseData> courseDataArrayList = UserSession.getInstance().getLoginResult().getCourse();
                                    // Clears and refills the same list instance the session holds,
                                    // and does so only when the reply list is non-empty. A null
                                    // anywhere in this chain sets the session list to null
                                    // instead.
                                    courseDataArrayList.clear();
                                    courseDataArrayList.addAll(courseList);
                                    UserSession.getInstance().getLoginResult().setCourse(courseDataArrayList);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                UserSession.getInstance().getLoginResult().setCourse(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // delete the content
                            CyvivikDownloadManager.getInstance().deleteCourseContent(batch.getCourse_id());
                            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                            intent.putExtra("batchId", batch);
                            intent.putExtra("key_override_animation", true);
                            intent.putExtra("subjectId", batch.getSubject_id());
                            intent.putExtra("courseId", course.getCourse_id());
                            intent.putExtra("is_from_my_course", false);
                            intent.putExtra("extra_is_from_suggested_course", true);
                            // The current activity is finished before the new one starts. The
                            // extras added after this call still travel with the intent.
                            getActivity().finish();
                            intent.putExtra("is_user_joined", true);
                            getActivity().startActivity(intent);
                        } else {
                            MessageUtils.showMessage(getActivity(), unjoinResp.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Only the first asset entry is used. When there is no view, or the list is empty, even the
     * counter fields stay unchanged, because initAssets runs inside the check.
     */
    private void updateCourseAssets(List<Course_assets> course_assets) {
        if (course_assets != null && !course_assets.isEmpty() &&
                getView() != null) {
            initAssets(course_assets.get(0));
            updateResourcesSection(getView());
            updateMockTestsSection(getView());
            updateDiscussionSection(getView());
            updateDoubtsSection(getView());
        }

    }

    private void initAssets(Course_assets course_assets) {

        // Adds the integer asset total to the parsed test total, so 40 assets and "12" tests give
        // 52.
        totalResources = course_assets.getTotal_assets() + parseCount(course_assets.getTotal_tests());
        activeDiscussions = parseCount(course_assets.getTotal_discussion());
        updatedDiscussions = parseCount(course_assets.getUpdated_discussion());
        totalDoubts = parseCount(course_assets.getTotal_doubts());
        updatedDoubts = parseCount(course_assets.getUpdated_doubts());
        mockTests = parseCount(course_assets.getMock_test());
    }

    /**
     * Uses Integer.parseInt only, so null, "" or "12.0" all give 0.
     */
    private int parseCount(String text) {
        int value = 0;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * The doubts row is hidden when the batch platform equals the SD_CARD id. Otherwise it is
     * clickable, and each count label hides at zero; for example, 3 and 1 show "3 doubts raised"
     * and "1 New message".
     */
    private void updateDoubtsSection(View view) {
        View llDoubts = view.findViewById(R.id.ll_my_doubts);
        if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
            llDoubts.setVisibility(View.GONE);
        } else {
            int totalDoubtsCount = getTotalDoubtCount();
            int updatedDoubtCount = getUpdatedDoubtCount();
            llDoubts.setOnClickListener(this);
            TextView tvCountDoubts = (TextView) llDoubts.findViewById(R.id.tv_count_doubt);
            TextView tvcountInbox = (TextView) llDoubts.findViewById(R.id.tv_count_doubt_inbox);
            if (totalDoubtsCount == 0) {
                tvCountDoubts.setVisibility(View.GONE);
            } else {
                tvCountDoubts.setVisibility(View.VISIBLE);
                tvCountDoubts.setText(totalDoubtsCount + " doubts raised");
            }
            if (updatedDoubtCount == 0) {
                tvcountInbox.setVisibility(View.GONE);
            } else {
                tvcountInbox.setVisibility(View.VISIBLE);
                tvcountInbox.setText(updatedDoubtCount + " New message");
            }
        }
    }

    private int getUpdatedDoubtCount() {
        return updatedDoubts;
    }

    private int getTotalDoubtCount() {
        return totalDoubts;
    }

    /**
     * Follows the same rule as the doubts row: hidden for the SD_CARD platform, and otherwise each
     * count shows only when it is non-zero, for example "5 active discussions".
     */
    private void updateDiscussionSection(View view) {
        View llDiscussion = view.findViewById(R.id.ll_dicussion);
        if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
            llDiscussion.setVisibility(View.GONE);
        } else {
            llDiscussion.setOnClickListener(this);
            int activeDiscussionCount = getActiveDiscussionCount();
            TextView tvCountActiveDiscussion = (TextView) llDiscussion.findViewById(R.id.tv_count_discussion);
            TextView tvCountUpdates = (TextView) llDiscussion.findViewById(R.id.tv_count_discussion_updates);
            int updatedDiscussionCount = getUpdatedDiscussionCount();
            if (activeDiscussionCount == 0) {
                tvCountActiveDiscussion.setVisibility(View.GONE);
            } else {
                tvCountActiveDiscussion.setVisibility(View.VISIBLE);
                tvCountActiveDiscussion.setText(activeDiscussionCount + " active discussions");
            }
            if (updatedDiscussionCount == 0) {
                tvCountUpdates.setVisibility(View.GONE);
            } else {
                tvCountUpdates.setVisibility(View.VISIBLE);
                tvCountUpdates.setText(updatedDiscussionCount + " Updates");
            }
        }
    }

    private int getUpdatedDiscussionCount() {
        return updatedDiscussions;
    }

    private int getActiveDiscussionCount() {
        return activeDiscussions;
    }

    /**
     * Unlike the other sections, a zero count hides the whole row, not just its label. A non-zero
     * count shows, for example, "2 Mock Tests".
     */
    private void updateMockTestsSection(View view) {
        View llMockTests = view.findViewById(R.id.ll_MockTests);
        int count = getMockTestCount();
        if (count == 0) {
            llMockTests.setVisibility(View.GONE);
        } else {
            llMockTests.setVisibility(View.VISIBLE);
            llMockTests.setOnClickListener(this);
            TextView textMoctTests = (TextView) llMockTests.findViewById(R.id.tv_count_mock_tests);
            textMoctTests.setVisibility(View.VISIBLE);
            textMoctTests.setText(count + " Mock Tests");
        }
    }

    private int getMockTestCount() {
        return mockTests;
    }

    /**
     * Dispatches on the view id. The three hardware buttons share one popup flow that differs only
     * in the hardware type passed to showPopup and findPriceInfo.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Casts the host to CourseDetailActivity, marks it as after-joined and moves its
            // ViewPager to index 1 with animation.
            case R.id.ll_resource_and_test:
                StatsUtils.sendEventWithParams("boughtcourse_Study", buildAnalyticsParams());
                ((CourseDetailActivity) getActivity()).setIsAfterJoined(true);
                Log.e("PDP", "getIsAfterJoined  " + ((CourseDetailActivity) getActivity()).getIsAfterJoined());

                ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.ll_MockTests:
                MessageUtils.showMessage(getActivity(), "Mock Tests Will be working soon :)");
                break;
            case R.id.ll_dicussion:
                StatsUtils.sendEventWithParams("boughtcourse_Discussion", buildAnalyticsParams());
                // Discussion and doubts open only for a purchased course or a session with full
                // access; otherwise a restriction message is shown.
                if (course.isPurchased() || UserSession.getInstance().hasFullAccess()) {
                    openDiscussionWithCourse(batch.getCourse_id(), batch.getCourse_name());
                } else {
                    MessageUtils.showMessage(mActivity, v.getResources().getString(R.string.doubts_discussion_restrict));
                }
                break;
            case R.id.ll_my_doubts:
                StatsUtils.sendEventWithParams("boughtcourse_Doubts", buildAnalyticsParams());
                if (course.isPurchased() || UserSession.getInstance().hasFullAccess()) {
                    openDoubts(batch);
                } else {
                    MessageUtils.showMessage(mActivity, v.getResources().getString(R.string.doubts_discussion_restrict));
                }
                break;
            // Logs the click, calls DialogUtils.fetchCourses, then shows UnjoinDialogFragment with
            // the course title and the is-free flag. An ErrorTaskRunner bound to this fragment is
            // set as its listener.
            case R.id.course_unjoin:
                logUnjoinClick();
                DialogUtils.fetchCourses(getActivity());
                UnjoinDialogFragment dialog = new UnjoinDialogFragment();
                dialog.setListener(new ErrorTaskRunner(this));
                Bundle args = new Bundle();
                args.putString("title", batch.getCourse_name());
                args.putString(PARAM_IS_FREE, resolveIsFreeParam(batch.getPrice_info()));
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), UnjoinDialogFragment.class.getName());

                break;

            case R.id.btn_join_batch_online:
                handleJoinClick(v, batch, course, true);
                break;

            // Any exception while building the popup, for example from missing price fields, is
            // printed, and the popup may stay shown but only partly filled.
            case R.id.btn_join_batch_offline:

                try {

                    joinDialog = new PurchasePopup();
                    joinDialog.showPopup((Activity) v.getContext(), v, CourseConstants.HW_TYPE.ONLINE.getName());

                    CoursePriceHelper helper = CoursePriceHelper.getInstance();

                    Price_Info priceInfo = helper.findPriceInfo(CourseConstants.HW_TYPE.ONLINE, course.getPrice_info());
                    String actual_subscription_cost = priceInfo.getPrice();
                    String subscirption_cost = priceInfo.getDiscounted_price();
                    float discount_percentage = helper.discountPercent(actual_subscription_cost, subscirption_cost);
                    // An empty discounted price shows only the list price, so "999" and "" become
                    // setPriceDetails(null, "999", null). Otherwise the list price, discounted
                    // price and discount percent string are all passed.
                    if (subscirption_cost.isEmpty()) {
                        joinDialog.setPriceDetails(null, actual_subscription_cost, null);
                    } else {
                        joinDialog.setPriceDetails(actual_subscription_cost, subscirption_cost, discount_percentage + "");
                    }
                    joinDialog.setCourseInfo(new CourseInfoRecord(course));
                    joinDialog.setCourseName(course.getSize());

                    // Validity is set only when the price entry has a non-blank duration,
                    // formatted by CoursePriceHelper.
                    if (!StringUtils.isBlank(priceInfo.getDuration())) {
                        joinDialog.setValidity(helper.formatDuration(priceInfo.getDuration()));
                    }

                    joinDialog.setPriceInfo(priceInfo);
                    joinDialog.setListener(paymentListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Follows the same flow as the ONLINE case, using the SD_CARD price entry and name.
            case R.id.btn_join_batch_sdcard:
                try {
                    joinDialog = new PurchasePopup();
                    joinDialog.showPopup((Activity) v.getContext(), v, CourseConstants.HW_TYPE.SD_CARD.getName());

                    CoursePriceHelper helper = CoursePriceHelper.getInstance();

                    Price_Info priceInfo = helper.findPriceInfo(CourseConstants.HW_TYPE.SD_CARD, course.getPrice_info());
                    String actual_subscription_cost = priceInfo.getPrice();
                    String subscirption_cost = priceInfo.getDiscounted_price();
                    float discount_percentage = helper.discountPercent(actual_subscription_cost, subscirption_cost);
                    if (subscirption_cost.isEmpty()) {
                        joinDialog.setPriceDetails(null, actual_subscription_cost, null);
                    } else {
                        joinDialog.setPriceDetails(actual_subscription_cost, subscirption_cost, discount_percentage + "");
                    }
                    joinDialog.setCourseInfo(new CourseInfoRecord(course));

                    joinDialog.setCourseName(course.getSize());
                    if (!StringUtils.isBlank(priceInfo.getDuration())) {
                        joinDialog.setValidity(helper.formatDuration(priceInfo.getDuration()));
                    }

                    joinDialog.setPriceInfo(priceInfo);

                    joinDialog.setListener(paymentListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Follows the same flow again, using the PEN_DRIVE price entry and name.
            case R.id.btn_join_batch_pendrive:
                try {
                    joinDialog = new PurchasePopup();
                    joinDialog.showPopup((Activity) v.getContext(), v, CourseConstants.HW_TYPE.PEN_DRIVE.getName());
                    CoursePriceHelper helper = CoursePriceHelper.getInstance();

                    Price_Info priceInfo = helper.findPriceInfo(CourseConstants.HW_TYPE.PEN_DRIVE, course.getPrice_info());
                    String actual_subscription_cost = priceInfo.getPrice();
                    String subscirption_cost = priceInfo.getDiscounted_price();
                    float discount_percentage = helper.discountPercent(actual_subscription_cost, subscirption_cost);
                    if (subscirption_cost.isEmpty()) {
                        joinDialog.setPriceDetails(null, actual_subscription_cost, null);
                    } else {
                        joinDialog.setPriceDetails(actual_subscription_cost, subscirption_cost, discount_percentage + "");
                    }
                    joinDialog.setCourseInfo(new CourseInfoRecord(course));
                    joinDialog.setCourseName(course.getSize());
                    if (!StringUtils.isBlank(priceInfo.getDuration())) {
                        joinDialog.setValidity(helper.formatDuration(priceInfo.getDuration()));
                    }
                    joinDialog.setPriceInfo(priceInfo);

                    joinDialog.setListener(paymentListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Both "name" and "course" carry the course name. Any failure is swallowed, so the unjoin
     * dialog still opens.
     */
    private void logUnjoinClick() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", batch.getCourse_name());
            params.put("course", batch.getCourse_name());
            params.put("duration", batch.getDuration());
            params.put("price", batch.getBatch_price());
            StatsUtils.sendEventWithParams("course_unjoin_clicked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> buildAnalyticsParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_name", batch.getCourse_name());
        return map;
    }

    /**
     * Any entry whose is_paid equals "1", ignoring case, makes the result "false". A null or empty
     * list, or a list with no paid entry, gives "true". For example, is_paid values "0" then "1"
     * give "false".
     */
    private String resolveIsFreeParam(ArrayList<Price_Info> price_info) {
        if (price_info != null && !price_info.isEmpty()) {
            for (Price_Info info : price_info) {
                if ("1".equalsIgnoreCase(info.getIs_paid())) {
                    return "false";
                }
            }
        }
        return "true";
    }

    /**
     * Dismisses the last popup so it does not outlive the fragment's activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (joinDialog != null) {
            joinDialog.onDismiss();
        }
    }

    /**
     * Teachers get a popup and stop here. A view whose text equals "Joined" is ignored. Otherwise
     * a join-click event is sent when a batch is given.
     */
    private void handleJoinClick(final View view, Batch batch, Course course, final boolean isOnline) {
        if (UserRoles.isTeacher()) {
            UserRoles.showTeacherPopup(getActivity());
            return;
        }

        if (((TextView) view).getText().equals("Joined")) {
            return;
        }

        if (batch != null) {
            StatsUtils.sendCourseEvent("course_join_clicked", batch.getCourse_id());
        }

        // The data source is read from the fragment's batch field, not from the batch parameter.
        if (isTdlSource(this.batch.getDataFrom())) {
            course.getPrice();
        } else {
            if (batch == null) {
                MessageUtils.showToast(getActivity(), "Sorry! You can join this batch", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * The match is case-insensitive and null-safe, so "tdl" counts and null does not.
     */
    private boolean isTdlSource(String dataFrom) {
        return dataFrom != null && dataFrom.equalsIgnoreCase("TDL");

    }

    /**
     * Sends the whole batch as the "batch" parcelable, plus its course id, section id (under
     * "batchId"), data source and course name as string extras.
     */
    private void openDoubts(Batch batch) {
        Bundle b = new Bundle();
        b.putString("message", "message");
        b.putString("courseId", batch.getCourse_id());
        b.putString("batchId", batch.getSection_id());
        b.putString("DataFrom", batch.getDataFrom());
        b.putString("courseName", batch.getCourse_name());
        Intent i = new Intent(getActivity(), DoubtsActivity.class);
        i.putExtra("batch", batch);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * The second argument is placed under the "courseName" key; onClick passes the batch's course
     * name here.
     */
    private void openDiscussionWithCourse(String courseId, String subject_name) {
        Bundle arguments = new Bundle();
        arguments.putString("courseId", courseId);
        arguments.putString("courseName", subject_name);
        startDiscussionActivity(arguments);
    }


    private void startDiscussionActivity(Bundle arguments) {
        Intent i = new Intent(getActivity(), DiscussionActivity.class);
        i.putExtras(arguments);
        startActivity(i);
    }

    /**
     * The row is always clickable. Its label hides at zero; otherwise 52 shows "52 resources and
     * practice tests".
     */
    private void updateResourcesSection(View view) {
        View llResourceAndTest = view.findViewById(R.id.ll_resource_and_test);
        int totalResourceCount = getTotalResourceCount();

        llResourceAndTest.setOnClickListener(this);
        TextView tvCountResource = (TextView) llResourceAndTest.findViewById(R.id.tv_count_resource_test);
        if (totalResourceCount == 0) {
            tvCountResource.setVisibility(View.GONE);
        } else {
            tvCountResource.setVisibility(View.VISIBLE);
            TextView textResourceCount = (TextView) llResourceAndTest.findViewById(R.id.tv_count_resource_test);
            textResourceCount.setText(totalResourceCount + " resources and practice tests");
        }
    }

    private int getTotalResourceCount() {

        return totalResources;
    }


    /**
     * Blank text hides the view. Otherwise the prefix and postfix are joined with single spaces,
     * so prefix "by" gives "by <name>".
     */
    private void setPrefixedText(TextView textView, String text, String prefix, String postfix) {
        if (textView == null || StringUtils.isBlank(text)) {
            textView.setVisibility(View.GONE);
        } else {
            if (prefix != null) {
                text = prefix + " " + text;
            }
            if (postfix != null) {
                text = text + " " + postfix;
            }
            textView.setText(text);
        }
    }

    /**
     * Converts the expiry from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy". It shows the result alone
     * in one view and as "Validity Till : " plus the date in the label. A missing batch or blank
     * expiry hides both views.
     */
    private void updateValidity(View view, Batch batch) {
        TextView txtvValidity = (TextView) view.findViewById(R.id.tv_validity);
        TextView lblValidity = (TextView) view.findViewById(R.id.lblValidity);
        if (batch == null || StringUtils.isBlank(batch.getExpired_on())) {
            txtvValidity.setVisibility(View.GONE);
            lblValidity.setVisibility(View.GONE);
        } else {
            StringBuilder validityStr = new StringBuilder();
            String validity = DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", batch.getExpired_on());
            validityStr.append(validity);
            txtvValidity.setVisibility(View.VISIBLE);
            lblValidity.setVisibility(View.VISIBLE);
            txtvValidity.setText(validityStr.toString());
            lblValidity.setText("Validity Till : " + validityStr.toString());
        }
    }
}
