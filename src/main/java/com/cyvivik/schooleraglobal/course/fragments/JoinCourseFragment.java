/*
 * Shows the detail page for one course before the user joins it, and routes join and purchase
 * clicks. The course record comes from the fragment arguments or, for a deep link, from a POST
 * request whose stage 201 response comes back through updateView. Either way, the record is turned
 * into shared course, batch and publisher fields, and populateViews fills the name, validity,
 * counts, rating, price block and purchase buttons from it. Later clicks read those shared fields,
 * so they rely on a record having been bound first. previewOnly records whether a price was
 * rendered and picks the wording of later messages.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.batch.fragments.BatchDetailFragment;
import com.cyvivik.schooleraglobal.batch.fragments.BatchTocFragment;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.CoursePublisherDetail;
import com.cyvivik.schooleraglobal.course.rating.RatingImages;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.dashboard.models.SuggestedCourseResponseModel;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JoinCourseFragment extends BaseFragment {
    /**
     * Created once in the constructor and handed to every PurchasePopup opened by the three
     * hardware buttons.
     */
    PurchaseListener listener;
    private Batch batch;
    private Course course;
    /**
     * Starts out null and is set only when a stage 201 response is bound; joinCourse falls back to
     * the course's own data source while it is blank.
     */
    private String dataFrom;
    private View rootView;
    /**
     * True once renderPrices shows a price, false after hidePrices or when the data source is
     * blank; it chooses between "buy" and "join" wording in toasts and preview messages.
     */
    private boolean previewOnly;
    /**
     * Set on every click of the online join button and read in onJoinSuccess to mark the joined
     * course and batch as free for previous users.
     */
    private boolean joinedFreeForPrev;
    private TextView emptyView;
    private View courseJoinContent;
    private final int stage = 1;
    /**
     * The bound record; the hardware button handlers read its price_info list, so they need it set
     * first.
     */
    private CourseInfoRecord courseInfo;
    Button downloadButton;
    Button sdCardButton;
    Button penDriveButton;
    private PurchasePopup priceDialog;
    /**
     * Passed to the instructor dialog in a bundle; it stays null until a record is bound.
     */
    private ArrayList<CoursePublisherDetail> publishers;
    NestedScrollView mainContentScroll;
    View studyView, downloadView, sdCardView;

    /**
     * The purchase callback is built here with a reference to this fragment, so every popup opened
     * later reports back to this same instance.
     */
    public JoinCourseFragment(){
        listener = new CoursePurchaseCallback(this);
    }

    /**
     * Copies the course and one hardware price entry into a cart item. The discount text uses
     * String.valueOf on a float, so a 40 percent discount becomes "40.0 % OFF". Besides building
     * the item, it also recolours the status bar.
     */
    CartPurchaseItemModel buildCartItem(CourseInfoRecord course, Price_Info priceInfo) {
        CartPurchaseItemModel cartItem = new CartPurchaseItemModel();
        cartItem.setPackage_name(course.getCourseName());
        cartItem.setHardware_name(priceInfo.getHw_name());
        cartItem.setDuration(priceInfo.getDuration());
        cartItem.setSubscription_cost(priceInfo.getDiscounted_price());
        cartItem.setActual_subscription_cost(priceInfo.getPrice());
        cartItem.setDiscount_percentage(String.valueOf(CoursePriceHelper.getInstance().discountPercent(priceInfo.getPrice(), priceInfo.getDiscounted_price())) + " % OFF");
        cartItem.setPackage_id(course.getPsCourseId());
        cartItem.setPackage_subscription_id(priceInfo.getSub_id());
        cartItem.setPackage_type("package");
        StatusBarUtils.setStatusBarColor(mActivity.getResources().getColor(R.color.DarkPrimaryColorGreen), mActivity);
        return cartItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views looked up here are held in fields, and updateButtons and the stage 201 handler
        // later hide them by reference rather than by looking them up again.
        rootView = inflater.inflate(R.layout.join_course_fragment, container, false);
        courseJoinContent = rootView.findViewById(R.id.course_join_content);
        emptyView = (TextView) rootView.findViewById(R.id.course_join_empty_view);
        bindClickListeners(rootView);
        mainContentScroll = (NestedScrollView) rootView.findViewById(R.id.main_content);
        downloadButton = (Button) rootView.findViewById(R.id.btn_join_batch_offline);
        sdCardButton = (Button) rootView.findViewById(R.id.btn_join_batch_sdcard);
        penDriveButton = (Button) rootView.findViewById(R.id.btn_join_batch_pendrive);
        // Html.fromHtml renders the bold first line and the line break, so each button shows a
        // title over a subtitle.
        sdCardButton.setText(Html.fromHtml("<b>SD Card</b><br/> free shipping"));
        penDriveButton.setText(Html.fromHtml("<b>Pen Drive</b><br/> free shipping"));
        downloadButton.setText(Html.fromHtml("<b>Download</b><br/> on phone"));
        studyView = rootView.findViewById(R.id.study_view);
        downloadView = rootView.findViewById(R.id.download_view);
        sdCardView = rootView.findViewById(R.id.sdcard_view);
        Bundle bundle = getArguments();
        // A deep link carries only ids, so the record is fetched over the network; otherwise a
        // full record arrives in the arguments under "courseId" and is bound at once.
        if(bundle!=null && bundle.getBoolean(DeepLinkHandler.fromDeepLinkKey, false)){
            loadCourseInfo(1, bundle );
        }else {
            courseInfo = getArguments().getParcelable("courseId");
            bindCourseInfo(courseInfo);
        }
        return rootView;
    }

    /**
     * The TOC and inbox links are wired before any data loads, so they can be tapped while course
     * is still null; the log methods then catch the resulting exception.
     */
    private void bindClickListeners(View rootView) {
        rootView.findViewById(R.id.txv_toc).setOnClickListener(this);
        rootView.findViewById(R.id.txv_inbox).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a pushed fragment counts as a new screen view.
        StatsUtils.trackScreen("course_PDP_about");
    }

    /**
     * course and batch are derived before populateViews runs, so any later click handler sees a
     * matching pair. An exception while filling views is printed, and views that were not yet
     * filled keep their layout state.
     */
    private void bindCourseInfo(CourseInfoRecord courseInfo) {
        if(courseInfo!=null) {
            publishers = courseInfo.getPublisher();
            course = new Course(courseInfo);
            batch = toBatch(course);
            try {
                populateViews(rootView, courseInfo);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * When no network is available only a message is shown: no progress dialog is raised and no
     * request is queued, so the page stays as inflated.
     */
    private void loadCourseInfo(int stage, Bundle b) {
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
        } else {
            // The activity must be an CyvivikBaseActivity. The progress dialog shown here is removed
            // in updateView.
            CyvivikBaseActivity baseActivity = (CyvivikBaseActivity) getActivity();
            baseActivity.showProgressDialog();
            String URL = "";
            // For both handled stages this starts with base params and is then replaced by
            // buildRequestParams; any other stage posts the base params to an empty URL.
            Map<String, String> postParams = getBaseParams();
            switch (stage) {
                case 1:
                    URL = "https://api.courses.example/app/webroot/v10/Course/getCourseInfo";
                    postParams = buildRequestParams(1 , b);
                    // the response of the first load is handled like a stage 201 response
                    stage = 201;

                    break;
                case 201:
                    URL = "https://api.courses.example/app/webroot/v10/Course/getCourseInfo";
                    postParams = buildRequestParams(201 , b);
                    // The content is hidden behind an empty view with no text while the stage 201
                    // reload runs; a successful response shows the content again.
                    showEmptyState(true, null);
                    break;
                default:
                    break;
            }
            // The request is queued in the application's shared request queue with a fixed tag
            // string.
            ParamStringRequest request = ParamStringRequest.newPostRequest(URL, new CourseRequest(this, getActivity(),this, stage), postParams);
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.courses.example/app/webroot/v10/Course/getCourseInformation");
        }
    }

    /**
     * Swaps the empty view and the content so that exactly one is visible; passing null clears the
     * empty text.
     */
    private void showEmptyState(boolean show, String ifEmpty){
        emptyView.setVisibility(show?View.VISIBLE:View.GONE);
        courseJoinContent.setVisibility(show?View.GONE:View.VISIBLE);
        emptyView.setText(ifEmpty);
    }

    /**
     * Every stage sends the user id, token, subject and grade from preferences. The grade id is
     * sent under both "gradeId" and "grade".
     */
    private Map<String, String> buildRequestParams(int stage, Bundle b) {
        HashMap<String, String> postParams = getBaseParams();
        postParams.put("userId", UserPrefs.getUserId(mActivity));
        postParams.put("token", UserPrefs.getToken(mActivity));
        postParams.put("subjectId", UserPrefs.getSubjectId(mActivity));
        postParams.put("gradeId", UserPrefs.getGradeId(mActivity));
        postParams.put("grade", UserPrefs.getGradeId(mActivity));

        switch (stage) {
            case 1:
                // Stage 1 reads the course id, data source and payment flag from the deep link
                // arguments as strings.
                postParams.put("courseId", b.getString("course_id"));
                postParams.put("DataFrom", b.getString("data_from"));
                postParams.put("isPayment", b.getString("is_paid"));
                break;
            case 201:
                // This requires course to be non-null, and it is assigned when a record is bound
                // or a stage 201 response succeeds.
                postParams.put("courseId", course.getCourse_id());
                postParams.put("DataFrom", course.getDataFrom());
                // A reload always asks for the unpaid view of the course.
                postParams.put("isPayment", "false");
                break;
            default:
                break;
        }
        return postParams;
    }

    @Override
    public void updateView(String response, boolean isSuccess, int stage) {
        try {
            // With no activity the dialog cannot be removed, so the call just returns. The dialog
            // is removed before the visibility check, so it also goes away when the fragment is no
            // longer visible.
            if (getActivity() == null) return;
            ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
            if (!isVisible()) return;
            switch (stage) {
                case 201:
                    if (!isSuccess) {
                        MessageUtils.showMessage(getActivity(), "" + response);
                    } else {
                        System.out.println("Response String--------------" + response);
                        Gson gson = new Gson();
                        // The raw JSON is parsed with Gson, and only the first record of the
                        // result list is used. An empty list throws inside the try, the error is
                        // printed, and the page stays as it was.
                        SuggestedCourseResponseModel model = gson.fromJson(response, SuggestedCourseResponseModel.class);
                        if (model.isStatus()) {
                            showEmptyState(false, null);
                            CourseInfoRecord courseInfoRecord = model.getResult_data().getCourseInfoRecord().get(0);
                            publishers = courseInfoRecord.getPublisher();
                            populateViews(courseJoinContent, courseInfoRecord);
                            // The fields are assigned after populateViews here, which is the
                            // reverse of the order in bindCourseInfo; populateViews takes the
                            // record as an argument and does not read these fields.
                            courseInfo = courseInfoRecord;
                            dataFrom = courseInfoRecord.getDataFrom();
                            course = new Course(courseInfoRecord);
                            batch = toBatch(course);
                            // The same free-for-previous hiding that updateButtons does; it is
                            // repeated here after populateViews for the network path.
                            if("1".equals(courseInfoRecord.getIsFreeForPrev())){
                                downloadButton.setVisibility(View.GONE);
                                sdCardButton.setVisibility(View.GONE);
                                penDriveButton.setVisibility(View.GONE);
                                studyView.setVisibility(View.GONE);
                                downloadView.setVisibility(View.GONE);
                                sdCardView.setVisibility(View.GONE);
                            }
                            // A "showJoin" argument that is present and false hides the online
                            // join button; when the key is absent the button keeps whatever state
                            // updateButtons gave it.
                            if(getArguments().containsKey("showJoin")&&!getArguments().getBoolean("showJoin")) {
                                rootView.findViewById(R.id.frame_btn_join_batch_online).setVisibility(View.GONE);
                                rootView.findViewById(R.id.btn_join_batch_online).setVisibility(View.GONE);
                            }
                        } else {
                            MessageUtils.showMessage(getActivity(), "" + model.getMessage());
                            showEmptyState(true, model.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills every section from the record in a fixed order and ends with updateButtons, which sets
     * the final visibility of the join and hardware buttons. setCountText can throw for a count
     * that is not an integer, and in that case the later sections, including the buttons, are
     * skipped.
     */
    private void populateViews(final View courseJoinContent, CourseInfoRecord courseInfo) {
        setTextWithPrefix((TextView) courseJoinContent.findViewById(R.id.tv_course_name), courseInfo.getCourseName(), null, null);
        ((TextView) courseJoinContent.findViewById(R.id.tv_instructor_name)).setPaintFlags(((TextView) courseJoinContent.findViewById(R.id.tv_instructor_name)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        setTextWithPrefix((TextView) courseJoinContent.findViewById(R.id.tv_instructor_name), courseInfo.getTeacher(), "by ", null);
        courseJoinContent.findViewById(R.id.tv_instructor_name).setOnClickListener(this);
        setValidityText(courseJoinContent, courseInfo.getDuration());
        setHtmlText((TextView) courseJoinContent.findViewById(R.id.tv_student_enrolled), formatPriceHtml(courseInfo.getNo_of_users_bought_course(), " Students Enrolled"));
        updateFriendsSection(courseJoinContent, courseInfo);
        setPriceSection(courseJoinContent, courseInfo, batch);
        setRating(courseJoinContent, courseInfo);
        setTextWithPrefix((TextView) courseJoinContent.findViewById(R.id.tv_course_description), courseInfo.getDescription(), null, null);
        setCountText((TextView) courseJoinContent.findViewById(R.id.tv_join_course_test_count), courseInfo.getNumAssessments(), "", " TEST");
        setCountText((TextView) courseJoinContent.findViewById(R.id.tv_join_course_pdf_count), courseInfo.getNumNotes(), "", " NOTE" );
        setCountText((TextView) courseJoinContent.findViewById(R.id.tv_join_course_video_count),courseInfo.getNumMultimedia(),"", " VIDEO");
        // The separator is shown when any of the tests, notes, videos or images counts is a
        // non-zero number. The images count is checked here even though no image count text is
        // filled.
        if(hasContentCounts(courseInfo))
            courseJoinContent.findViewById(R.id.course_join_sep1).setVisibility(View.VISIBLE);
        else
            courseJoinContent.findViewById(R.id.course_join_sep1).setVisibility(View.GONE);
        updateButtons(courseJoinContent,courseInfo);
    }

    /**
     * Starts by hiding all four purchase buttons and then turns each one back on only when the
     * data calls for it, so a rebind never leaves a stale button visible.
     */
    private void updateButtons(final View courseJoinContent,CourseInfoRecord courseInfo){
        final ArrayList<Price_Info> prices = courseInfo.getPrice_info();
        courseJoinContent.findViewById(R.id.frame_btn_join_batch_online).setVisibility(View.GONE);
        courseJoinContent.findViewById(R.id.btn_join_batch_offline).setVisibility(View.GONE);
        courseJoinContent.findViewById(R.id.btn_join_batch_pendrive).setVisibility(View.GONE);
        courseJoinContent.findViewById(R.id.btn_join_batch_sdcard).setVisibility(View.GONE);
        // The online join button appears when the course price is blank or numerically zero, or
        // when the free-for-previous flag is truthy. For example, a price of "0.00" shows it.
        if (isBlankOrZero(courseInfo.getPrice()) || CoursePriceHelper.getInstance().isTruthy(courseInfo.getIsFreeForPrev())) {
            courseJoinContent.findViewById(R.id.frame_btn_join_batch_online).setVisibility(View.VISIBLE);
            courseJoinContent.findViewById(R.id.btn_join_batch_online).setVisibility(View.VISIBLE);
            courseJoinContent.findViewById(R.id.btn_join_batch_online).setOnClickListener(this);
        }
        if (prices != null) {
            // Each price entry can reveal one button. The ONLINE hardware type maps to the offline
            // download button, and entries with a blank type are ignored.
            for (Price_Info e : prices) {
                if (!StringUtils.isBlank(e.getHw_type())) {
                    if(e.getHw_type().equals(CourseConstants.HW_TYPE.PEN_DRIVE.getId())){
                        courseJoinContent.findViewById(R.id.btn_join_batch_pendrive).setVisibility(View.VISIBLE);
                        courseJoinContent.findViewById(R.id.btn_join_batch_pendrive).setOnClickListener(this);
                    }
                    if(e.getHw_type().equals(CourseConstants.HW_TYPE.SD_CARD.getId())) {
                        courseJoinContent.findViewById(R.id.btn_join_batch_sdcard).setVisibility(View.VISIBLE);
                        courseJoinContent.findViewById(R.id.btn_join_batch_sdcard).setOnClickListener(this);
                    }
                    if(e.getHw_type().equals(CourseConstants.HW_TYPE.ONLINE.getId())) {
                        courseJoinContent.findViewById(R.id.btn_join_batch_offline).setVisibility(View.VISIBLE);
                        courseJoinContent.findViewById(R.id.btn_join_batch_offline).setOnClickListener(this);
                    }
                }
            }
        }
        // This runs after the price loop, so free-for-previous hides every hardware option even if
        // price_info listed it. A null value hides nothing.
        if("1".equals(courseInfo.getIsFreeForPrev())){
            downloadButton.setVisibility(View.GONE);
            sdCardButton.setVisibility(View.GONE);
            penDriveButton.setVisibility(View.GONE);
            studyView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            sdCardView.setVisibility(View.GONE);
        }
        // This runs last, so a "showJoin" of false overrides the free-course rule above.
        if(getArguments().containsKey("showJoin")&&!getArguments().getBoolean("showJoin")) {
            courseJoinContent.findViewById(R.id.frame_btn_join_batch_online).setVisibility(View.GONE);
            courseJoinContent.findViewById(R.id.btn_join_batch_online).setVisibility(View.GONE);
        }
    }

    /**
     * Example: "", null or "0" give true; "499" gives false.
     */
    private boolean isBlankOrZero(String price) {
        return StringUtils.isBlank(price) || isZero(price);
    }

    private boolean hasContentCounts(CourseInfoRecord courseInfo){
        boolean hasTests = !StringUtils.isBlank(courseInfo.getNumAssessments()) && !isZero(courseInfo.getNumAssessments());
        boolean hasNotes = !StringUtils.isBlank(courseInfo.getNumNotes()) && !isZero(courseInfo.getNumNotes());
        boolean hasVideos = !StringUtils.isBlank(courseInfo.getNumMultimedia()) && !isZero(courseInfo.getNumMultimedia());
        boolean hasImages = !StringUtils.isBlank(courseInfo.getNumImages()) && !isZero(courseInfo.getNumImages());
        return hasTests || hasNotes || hasVideos || hasImages;
    }

    private Spanned formatPriceHtml(String price, String semcolon) {
        return StringUtils.isBlank(price)? null: Html.fromHtml("<html><body><b>" + price + "</b>" + semcolon + "</body></html>");
    }

    private void updateFriendsSection(View content, CourseInfoRecord course) {
        final TextView txtFriends = (TextView) content.findViewById(R.id.tv_friends_enrolled);
        LinearLayout ll_frnds_imgs = (LinearLayout) content.findViewById(R.id.ll_frnds_imgs);
        if(!hasFriendsEnrolled()) {
            txtFriends.setVisibility(View.GONE);
            ll_frnds_imgs.setVisibility(View.GONE);
        }
    }

    private boolean hasFriendsEnrolled() {
        return false;
    }

    /**
     * Parses the text as a float, so "0", "0.0" and "-0" are zero. Null or non-numeric text such
     * as "abc" throws inside the try and gives false, so it is treated as non-zero.
     */
    private boolean isZero(String val){
        boolean rzero = false;
        try{
            float num = Float.parseFloat(val);
            if(num==0){
                rzero=true;
            }
        }catch(Exception ex){
            // Invalid Number value
        }
        return rzero;
    }

    /**
     * Blank validity hides the line. "1" and "0" use the singular, so "0" shows "Validity 0
     * Month", while "3" shows "Validity 3 Months".
     */
    private void setValidityText(View validityTextView, String validity) {
        TextView validate = (TextView) validityTextView.findViewById(R.id.tv_validity);
        if(StringUtils.isBlank(validity)){
            validate.setVisibility(View.GONE);
        }else{
            validate.setVisibility(View.VISIBLE);
            if(validity.equals("1")||validity.equals("0"))
                validate.setText("Validity " + validity + " Month");
            else
                validate.setText("Validity " + validity + " Months");
        }
    }

    /**
     * Only blank text or the exact text "0" hides the rating; a value such as "0.0" is passed on
     * to RatingImages for its drawable.
     */
    private void setRating(View rootView, CourseInfoRecord courseInfo) {
        TextView rtBar = (TextView) rootView.findViewById(R.id.ratingBar_batch);
        View flRate = rootView.findViewById(R.id.fl_rating);
        if (courseInfo != null && !StringUtils.isBlank(courseInfo.getRating()) && !courseInfo.getRating().equalsIgnoreCase("0")) {
            rtBar.setCompoundDrawablesWithIntrinsicBounds(0, 0, RatingImages.drawableFromText(courseInfo.getRating()), 0);
        } else {
            rtBar.setVisibility(View.GONE);
            flRate.setVisibility(View.GONE);
        }
    }

    /**
     * The price layout depends on the data source: blank hides the price views without showing the
     * free label, "TDL" in any case shows the first purchasable hardware price, and any other
     * value shows the course's own download price. The batch parameter is not read.
     */
    private void setPriceSection(View rootView, CourseInfoRecord courseInfo, Batch course) {
        if (StringUtils.isBlank(courseInfo.getDataFrom())) {
            hidePriceViews(rootView);
            previewOnly=false;
        } else if (isTdl(courseInfo.getDataFrom())) {
            showPriceForHardware(rootView, courseInfo);
        } else {
            showDownloadPrice(rootView, courseInfo);
        }
    }

    /**
     * Unlike hidePrices, this leaves tv_free and tv_price_discounted as they are.
     */
    private void hidePriceViews(View rootView) {
        rootView.findViewById(R.id.tv_download_charges).setVisibility(View.GONE);
        rootView.findViewById(R.id.lbl_price_discounted).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_free).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_price).setVisibility(View.GONE);
        rootView.findViewById(R.id.lbl_discount).setVisibility(View.GONE);
    }

    private void showDownloadPrice(View rootView, CourseInfoRecord courseInfo) {
        showPrice(rootView, courseInfo.getPrice(), courseInfo.getDiscounted_price(), "Download :");
    }

    /**
     * Null or zero shows the free label; blank text is handled one level down in renderPrices.
     */
    private void showPrice(View rootView, String price, String discountedPrice, String downloadCharges) {
        if (price == null || isZero(price)) {
            hidePrices(rootView);
        } else {
            renderPrices(rootView, price, discountedPrice, downloadCharges);
        }
    }

    /**
     * For TDL courses, if no price entry has a known hardware type, the page shows the free label.
     */
    private void showPriceForHardware(View rootView, CourseInfoRecord courseInfo) {
        Price_Info record = findPurchasablePrice(courseInfo.getPrice_info());
        if (record != null) {
            showPrice(rootView, record.getPrice(), record.getDiscounted_price(), priceLabel(record));
        } else {
            hidePrices(rootView);
        }
    }

    /**
     * Returns the first entry whose type is ONLINE, SD_CARD or PEN_DRIVE and skips entries with a
     * null or other type. A null list throws, and the exception reaches the caller of
     * populateViews.
     */
    private Price_Info findPurchasablePrice(ArrayList<Price_Info> priceInfoList) {
        for (Price_Info priceInfo : priceInfoList) {
                if(priceInfo.getHw_type()!=null && priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.ONLINE.getId())
                        || priceInfo.getHw_type()!=null && priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.SD_CARD.getId())
                        || priceInfo.getHw_type()!=null && priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.PEN_DRIVE.getId())) {
                    return priceInfo;
                }
        }
        return null;
    }

    /**
     * isDownloadHardware compares the entry's hw_id, not its hw_type, against the ONLINE id. A
     * non-matching SD card entry therefore yields "Price for Sdcard : ", and an unknown type
     * yields "Price for  : ".
     */
    private String priceLabel(Price_Info record) {
        return isDownloadHardware(record) ? "Download : " : ("Price for " + hardwareLabel(record) + " : ");
    }

    private String hardwareLabel(Price_Info record) {
        return (record.getHw_type()!=null && record.getHw_type().equals(CourseConstants.HW_TYPE.ONLINE.getId()) ?  "Download" :
                (record.getHw_type()!=null && record.getHw_type().equals(CourseConstants.HW_TYPE.SD_CARD.getId()) ?   "Sdcard" :
                        (record.getHw_type()!=null && record.getHw_type().equals(CourseConstants.HW_TYPE.PEN_DRIVE.getId()) ? "Pendrive" : "")));
    }

    private boolean isDownloadHardware(Price_Info record) {
        return record.getHw_id() != null && record.getHw_id().equals(CourseConstants.HW_TYPE.ONLINE.getId());
    }

    /**
     * Chooses between two layouts. With no discounted price, the single price sits in the
     * discounted slot, for example "499/-". With a discount, the original price is struck through
     * as "Rs 999" next to "499/-". Both layouts set previewOnly to true.
     */
    private void renderPrices(View rootView, String price, String discountedPrice, String downloadCharges) {
        TextView mPrice = ((TextView) rootView.findViewById(R.id.tv_price));
        TextView mPriceDiscountLabel = ((TextView) rootView.findViewById(R.id.lbl_price_discounted));
        TextView mPriceDiscounted = ((TextView) rootView.findViewById(R.id.tv_price_discounted));
        TextView mDiscountTag = (TextView) rootView.findViewById(R.id.lbl_discount);
        TextView mTvDownloadCharges = (TextView) rootView.findViewById(R.id.tv_download_charges);
        if (StringUtils.isBlank(price) || isZero(price)) {
            hidePrices(rootView);
        } else {
            rootView.findViewById(R.id.tv_free).setVisibility(View.GONE);
            // The inner blank check repeats one that already passed above, so hidePrices on this
            // branch is not reached.
            if (StringUtils.isBlank(discountedPrice)) {
                if (!StringUtils.isBlank(price)) {
                    mPrice.setVisibility(View.GONE);
                    mTvDownloadCharges.setVisibility(View.VISIBLE);
                    mDiscountTag.setVisibility(View.GONE);
                    mPriceDiscounted.setVisibility(View.VISIBLE);
                    mPriceDiscountLabel.setVisibility(View.VISIBLE);
                    mPriceDiscounted.setText(price + "/-");
                    mTvDownloadCharges.setText(downloadCharges);
                    previewOnly=true;
                } else {
                    hidePrices(rootView);
                }
            } else {
                mPrice.setVisibility(View.VISIBLE);
                mPrice.setText("Rs " + price);
                // The strike-through flag is ORed into the paint flags and never cleared, so it
                // stays once set on this view.
                mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mPriceDiscounted.setVisibility(View.VISIBLE);
                mPriceDiscountLabel.setVisibility(View.VISIBLE);
                mPriceDiscounted.setText(discountedPrice + "/-");
                mTvDownloadCharges.setVisibility(View.VISIBLE);
                // The float percent is cast to int for display, which truncates; a value of 49.9
                // is shown as "49% OFF". A non-positive result hides the tag.
                float discp = CoursePriceHelper.getInstance().discountPercent(price, discountedPrice);
                if (discp > 0) {
                    mDiscountTag.setVisibility(View.VISIBLE);
                    mDiscountTag.setText(((int) discp) + "% OFF");
                } else {
                    mDiscountTag.setVisibility(View.GONE);
                }
                mTvDownloadCharges.setText(downloadCharges);
                previewOnly=true;
            }
        }
    }

    /**
     * The discount tag is made INVISIBLE rather than GONE, so it still takes up its space; tv_free
     * is the only price view shown.
     */
    private void hidePrices(View rootview) {
        rootview.findViewById(R.id.tv_download_charges).setVisibility(View.GONE);
        rootview.findViewById(R.id.lbl_price_discounted).setVisibility(View.GONE);
        rootview.findViewById(R.id.tv_price_discounted).setVisibility(View.GONE);
        rootview.findViewById(R.id.tv_price).setVisibility(View.GONE);
        rootview.findViewById(R.id.lbl_discount).setVisibility(View.INVISIBLE);
        rootview.findViewById(R.id.tv_free).setVisibility(View.VISIBLE);
        previewOnly=false;
    }

    /**
     * Assigns the batch field as well as returning it, so every caller replaces the shared batch.
     * The course id is used for both the course and section ids. A blank or zero price marks the
     * batch free: price "0" gives is_free "true", and "499" gives "false".
     */
    private Batch toBatch(Course course) {
        batch = new Batch();
        batch.setCourse_id(course.getCourse_id());
        batch.setSection_id(course.getCourse_id());
        batch.setSection_name(course.getCourse_name());
        batch.setCourse_name(course.getCourse_name());
        batch.setDataFrom(course.getDataFrom());
        batch.setDescription(course.getDescription());
        batch.setTeacher(course.getTeacher());
        batch.setBatch_price(course.getPrice());
        batch.setIs_free(isNonEmptyNonZero(course.getPrice())? "false" : "true");
        batch.setDataFrom(course.getDataFrom());
        batch.setSubjects(course.getSubjects());
        return batch;
    }

    private boolean isNonEmptyNonZero(String price){
        return !StringUtils.isBlank(price) && !isZero(price);
    }

    /**
     * Hides the view when the text is blank or numerically zero, so a description of "0" is
     * hidden. Otherwise it joins the optional prefix and suffix, for example "by " plus the
     * teacher name.
     */
    private void setTextWithPrefix(TextView textView, String text, String prefix, String suffix){
        if(textView==null || StringUtils.isBlank(text) || isZero(text)) {
            textView.setVisibility(View.GONE);
        }else {
            textView.setText((prefix != null ? prefix : "") + text + ((suffix != null) ? suffix : ""));
        }
    }

    /**
     * Adds an "S" to the suffix unless the count parses to exactly 1: "1" with " TEST" gives "1
     * TEST", and "5" gives "5 TESTS". A count such as "2.5" passes isZero but makes
     * Integer.parseInt throw.
     */
    private void setCountText(TextView textView, String count, String prefix, String suffix){
        if (textView==null || StringUtils.isBlank(count) || isZero(count)) {
            textView.setVisibility(View.GONE);
        }else {
            String fullText = (prefix != null ? prefix: "") + count;
            if(Integer.parseInt(count) == 1){
                fullText += ((suffix!=null) ? suffix: "");
            }else {
                fullText += ((suffix!=null) ? suffix + "S" : "");
            }
            textView.setText(fullText);
        }
    }

    /**
     * A null or empty Spanned hides the view; this is how a blank enrolled count from
     * formatPriceHtml is hidden.
     */
    private void setHtmlText(TextView textView, Spanned text) {
        if (textView == null || text==null || text.length()==0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses any popup still open so it does not outlive the fragment.
        if(priceDialog!=null){
            priceDialog.onDismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The user type is read before the switch, so every click, including the instructor and
        // TOC links, needs a login result in the session.
        String userType = UserSession.getInstance().getLoginResult().getUser_type();
        switch (view.getId()) {
            case R.id.tv_instructor_name:
                CourseInstructorDialogFragment courseDialog = new CourseInstructorDialogFragment();
                Bundle bundle = new Bundle();
                // publishers is set from the bound record or a stage 201 response.
                bundle.putParcelableArrayList("PublisherList",publishers);
                ((CyvivikBaseActivity)getActivity()).replaceFragment(courseDialog, bundle, true);
                break;
            case R.id.btn_join_batch_online:
                // The flag is set before joinCourse, so even a join that ends early still leaves
                // it true for a later onJoinSuccess.
                logJoinClicked();
                joinedFreeForPrev = true;
                // course and batch are set from the bound record or a stage 201 response.
                joinCourse(view, batch, course, CoursePriceHelper.getInstance().isTruthy(course.getIsFreeForPrev()));
                break;

            case R.id.btn_join_batch_offline:
                try {
                    // The popup is shown before it is filled. If filling throws, the error is
                    // printed and the popup is dismissed.
                    priceDialog = new PurchasePopup();
                    priceDialog.showPopup((Activity) view.getContext(), view, CourseConstants.HW_TYPE.ONLINE.getName());
                    CoursePriceHelper cph = CoursePriceHelper.getInstance();
                    // findPriceInfo picks the entry for this hardware type. If it yields null, the
                    // next line throws, the error is printed, and the already shown popup is
                    // dismissed by the catch.
                    Price_Info priceRec = cph.findPriceInfo(CourseConstants.HW_TYPE.ONLINE, courseInfo.getPrice_info());
                    String price = priceRec.getPrice();
                    String discountedPrice = priceRec.getDiscounted_price();
                    float percent = cph.discountPercent(price, discountedPrice);
                    // A blank or null discounted price sends the single price alone.
                    if(StringUtils.isBlank(discountedPrice))
                        priceDialog.setPriceDetails(null,price,null);
                    else
                        priceDialog.setPriceDetails(price, discountedPrice, "" +percent);
                    priceDialog.setCourseInfo(courseInfo);
                    priceDialog.setCourseName(courseInfo.getCourseName());
                    if(!StringUtils.isBlank(priceRec.getDuration())) {
                        priceDialog.setValidity(cph.formatDuration(priceRec.getDuration()));
                    }
                    priceDialog.setPriceInfo(priceRec);
                    priceDialog.setListener(listener);
                    // Besides filling the popup, this rewrites the page's own price block with
                    // this hardware's price and label, and updates previewOnly.
                    showPrice(rootView, price, discountedPrice, "Download at: ");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    priceDialog.onDismiss();
                }
                break;

            // Same flow as the download button, but with the SD card price entry and label.
            case R.id.btn_join_batch_sdcard:
                try {
                    priceDialog = new PurchasePopup();
                    priceDialog.showPopup((Activity) view.getContext(), view, CourseConstants.HW_TYPE.SD_CARD.getName());
                    CoursePriceHelper cph = CoursePriceHelper.getInstance();
                    Price_Info priceRec = cph.findPriceInfo(CourseConstants.HW_TYPE.SD_CARD, courseInfo.getPrice_info());
                    String price = priceRec.getPrice();
                    String discountedPrice = priceRec.getDiscounted_price();
                    float percent = cph.discountPercent(price,discountedPrice);
                    if(StringUtils.isBlank(discountedPrice))
                        priceDialog.setPriceDetails(null,price,null);
                    else
                        priceDialog.setPriceDetails(price, discountedPrice, "" +percent);
                    priceDialog.setCourseInfo(courseInfo);
                    priceDialog.setCourseName(courseInfo.getCourseName());
                    if(!StringUtils.isBlank(priceRec.getDuration())) {
                        priceDialog.setValidity(cph.formatDuration(priceRec.getDuration()));
                    }
                    priceDialog.setPriceInfo(priceRec);
                    priceDialog.setListener(listener);
                    showPrice(rootView, price, discountedPrice, "Price start for sdcard at: ");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    priceDialog.onDismiss();
                }
                break;

            // Same flow again for the pen drive price entry and label.
            case R.id.btn_join_batch_pendrive:
                try {
                    priceDialog = new PurchasePopup();
                    priceDialog.showPopup((Activity) view.getContext(), view, CourseConstants.HW_TYPE.PEN_DRIVE.getName());
                    CoursePriceHelper cph = CoursePriceHelper.getInstance();
                    Price_Info priceRec = cph.findPriceInfo(CourseConstants.HW_TYPE.PEN_DRIVE, courseInfo.getPrice_info());
                    String price = priceRec.getPrice();
                    String discountedPrice = priceRec.getDiscounted_price();
                    float percent = cph.discountPercent(price, discountedPrice);
                    if(StringUtils.isBlank(discountedPrice))
                        priceDialog.setPriceDetails(null,price,null);
                    else
                        priceDialog.setPriceDetails(price, discountedPrice, "" +percent);
                    priceDialog.setCourseInfo(courseInfo);
                    priceDialog.setCourseName(courseInfo.getCourseName());
                    if(!StringUtils.isBlank(priceRec.getDuration())) {
                        priceDialog.setValidity(cph.formatDuration(priceRec.getDuration()));
                    }
                    priceDialog.setPriceInfo(priceRec);
                    priceDialog.setListener(listener);
                    showPrice(rootView, price, discountedPrice, "Price start for pendrive at: ");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    priceDialog.onDismiss();
                }
                break;

            case R.id.txv_toc:
                logTocClicked();
                // The TOC fragment replaces this one and receives the current course and batch; if
                // none has been bound yet, buildTocBundle throws out of onClick.
                BatchTocFragment fragmentToc = new BatchTocFragment();
                ((CyvivikBaseActivity)getActivity()).replaceFragment(fragmentToc,buildTocBundle(),true);
                break;
            case R.id.txv_inbox:
                logDiscussionClicked();
                // Picks one of four messages: a student is told to buy or join, and anyone else is
                // first told to log in as a student; previewOnly picks buy over join.
                if(UserType.STUDENT.getUserType().equals(userType)){
                    if(previewOnly)
                        MessageUtils.showMessage(mActivity,"This feature is not available under preview. To view this, please buy the course.");
                    else
                        MessageUtils.showMessage(mActivity,"This feature is not available under preview. To view this, please join the course.");
                }
                else{
                    if(previewOnly)
                        MessageUtils.showMessage(mActivity,"This feature is not available under preview. To view this, please login as a student and buy the course.");
                    else
                        MessageUtils.showMessage(mActivity,"This feature is not available under preview. To view this, please login as a student and join the course.");
                }
                break;
        }
    }

    /**
     * All three log methods read the shared course. Before a record is bound, the lookup throws,
     * is caught and printed, and no event is sent.
     */
    protected void logTocClicked() {
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("course_id",this.course.getCourse_id());
            props.put("course_price",this.course.getPrice());
            StatsUtils.sendEventWithParams("coursescreen_TOC_clicked", props);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void logJoinClicked() {
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("course_id",this.course.getCourse_id());
            props.put("course_price",this.course.getPrice());
            StatsUtils.sendEventWithParams("coursescreen_join_clicked", props);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void logDiscussionClicked() {
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("course_id",this.course.getCourse_id());
            props.put("course_price",this.course.getPrice());
            StatsUtils.sendEventWithParams("coursescreen_discussion_clicked" , props);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the course and batch as parcelables and flags the opener as the suggested-course
     * path. "showJoin" is forwarded only when the caller supplied it, so the TOC sees the same
     * presence or absence.
     */
    private Bundle buildTocBundle() {
        Bundle b = new Bundle();
        b.putParcelable("courseId",course);
        b.putParcelable("batchId",batch);
        b.putString("subjectId",course.getSubject_id());
        b.putBoolean("extra_is_from_suggested_course", true);
        if(getArguments().containsKey("showJoin"))
            b.putBoolean("showJoin",getArguments().getBoolean("showJoin"));
        return b;
    }

    /**
     * The checkForPreviewOnly flag is not read. When UserRoles.isTeacher() holds, only
     * the popup is shown. A button already labelled "Joined" does nothing.
     */
    private void joinCourse(View v, Batch batch, Course course, boolean checkForPreviewOnly) {
        if (UserRoles.isTeacher()) {
            UserRoles.showTeacherPopup(getActivity());
        } else{ if (!((TextView)v).getText().equals("Joined")) {
            // A data source from a stage 201 response takes priority; otherwise the course's own
            // source is used.
            if(StringUtils.isBlank(dataFrom)){
                dataFrom = course.getDataFrom();
            }
            if(batch != null) {
                StatsUtils.sendCourseEvent("course_join_clicked", batch.getCourse_id());
            }
            // TDL courses go through CourseBatchCallback, and other courses through
            // JoinedCallback. Each callback is constructed with this fragment and is not kept
            // here.
            if (isTdl(dataFrom)) {
                new CourseBatchCallback(this, course, batch);
            } else {
                if(batch == null ) {
                    if(previewOnly)
                        MessageUtils.showToast(getActivity(), "Sorry! You can't buy this batch", Toast.LENGTH_SHORT);
                    else
                        MessageUtils.showToast(getActivity(), "Sorry! You can't join this batch", Toast.LENGTH_SHORT);
                }else
                    new JoinedCallback(this, v, course, batch);
            }
        }}
    }

    /**
     * Case-insensitive, so "tdl" and "TDL" both match; null gives false.
     */
    private boolean isTdl(String dataFrom) {
        return dataFrom != null && dataFrom.equalsIgnoreCase("TDL");
    }

    /**
     * Runs after a join completes. It marks the pair free for previous users if the join came from
     * the online button, pops this page off the back stack, and then opens the batch detail with
     * "IsAfterJoining" set.
     */
    protected void onJoinSuccess(Course course, Batch batch) {
        try {
            if (joinedFreeForPrev) {
                course.setIsFreeForPrev("1");
                batch.setIsFreeForPrev("1");
            }
            FragmentActivity act = getActivity();
            System.out.println(act);
            mActivity.getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception ex) {
            System.out.println(ex);
        }

        // A separate try block, so the batch detail still opens even when popping the back stack
        // failed.
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("batchId", batch);
            bundle.putParcelable("courseId", course);
            bundle.putBoolean("IsAfterJoining", true);
            mActivity.replaceFragment(new BatchDetailFragment(), bundle, true);
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

}
