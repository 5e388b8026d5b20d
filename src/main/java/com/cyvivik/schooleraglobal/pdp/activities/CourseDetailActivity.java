/*
 * Shows one course's detail page. onCreate reads the intent extras and requests the page record as
 * request type 201. The parsed reply arrives in updateObjectView, which builds mCourse and mBatch,
 * sets the join/unjoin buttons and the purchase footer, and then installs the tab pager. Button
 * clicks divert guest users to a login dialog and record the chosen action in hwType, so
 * onActivityResult can resume it after login. Joining posts request type 86, whose string reply
 * returns through updateView. The static fields suggestedCourseResponseModel and joinCourse are
 * shared state that outlives any single instance.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.ObjectViewListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.GsonRequest;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.CustomTextView;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.NotifyLoginDialogFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.markers.Marker;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batchunjoin.model.Modes;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.JoinBatchResponseModel;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.dashboard.models.SuggestedCourseResponseModel;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;
import com.cyvivik.schooleraglobal.pdp.adapters.CoursePagerAdapter;
import com.cyvivik.schooleraglobal.pdp.adapters.OfflineCoursePagerAdapter;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.subscription.helpers.SubscriptionHelper;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.JoinConfirmListener;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Acts as the listener for its own pager, so tab selections become analytics events. It also
 * receives parsed page replies through updateObjectView and raw join replies through updateView.
 */
public class CourseDetailActivity extends CyvivikBaseActivity implements OnPageChangeListener,
        ObjectViewListener, Marker
{
    
    /**
     * Holds the last parsed page reply. onCreate resets it to null before every fetch, so a reply
     * from an earlier instance is never shown. On the offline path it stays null and is handed to
     * the pager adapters as null.
     */
    public static SuggestedCourseResponseModel suggestedCourseResponseModel;
    /**
     * Static join flag. It is set by showJoinUnJoinedBtnStatus and doOnJoinedBatch, and being
     * static it keeps its value across instances of this screen.
     */
    public static boolean joinCourse = false;
    /**
     * Shared generator used only by getDefaultPlaceHolderId to pick a header placeholder.
     */
    public static Random rand = new Random();
    /**
     * Purchase listener attached to every buy-now popup this screen opens.
     */
    PurchaseListener buyNowandCartCallBack = new CoursePackageListener(this);
    /**
     * The batch is taken from the "batchId" parcelable extra when present. Otherwise
     * updateObjectView builds it from the first course record of the reply, so it can be null
     * until that reply arrives.
     */
    Batch mBatch;
    /**
     * Stays null until the page reply is parsed or setPagerAdapter falls back to intent data. The
     * purchase popups, the analytics helpers and joining all dereference it.
     */
    Course mCourse;
    Button btn_join_batch_online;
    CustomTextView btn_join_batch_pendrive;
    CustomTextView btn_join_batch_sdcard;
    public CustomTextView btn_join_batch_offline;
    FrameLayout frame_btn_join_batch_online;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    RatingBar ratingBar;
    TextView tv_course_name, tv_instructor_name, tv_user_count, tv_user, tv_join_course, tv_unjoin_course;
    private final int REQUEST_CODE_DEEP_LINK = 1;
    boolean isFromMyCourse = false;
    /**
     * One-shot callback. updateView calls onDone after a successful join and then clears it.
     */
    public CourseActionListener mOnCourseJoinLisner;
    private CollapsingToolbarLayout collapsing_toolbar;
    private RelativeLayout main_pdp_rel;
    private AppBarLayout app_bar_layout;
    private boolean mIsFromSuggestedCourse;
    private View mLoader;
    private View footer;
    private Toolbar mToolbar;
    boolean isFromTestSeries = false;
    private boolean joined;
    private String mCourseId;
    /**
     * The view last passed to onClick. It is kept so that onActivityResult and
     * onUserRegistrationListener can anchor a purchase popup after the login dialog returns.
     */
    private View mView;
    private String videoPath;
    private String mSubjectId;
    private PurchasePopup buyNowAddToCartPopup;
    /**
     * Set on join clicks. When true, doOnJoinedBatch marks both the course and the batch as
     * free-for-prev "1" before re-fetching the page.
     */
    private boolean isJoiningPaidAsFree;
    private CoordinatorLayout coordinator_layout;
    RelativeLayout rel_colps;
    private boolean isPaidBatch;
    /**
     * One-shot join listener. updateView calls onConfirm only when the join reply has a true
     * status, then clears it so a later join cannot fire it again.
     */
    private JoinConfirmListener mBatchJoinListener;
    private String mTransactionId;
    /**
     * Sent as "status" with request type 89. onActivityResult sets it to "success" or "failure"
     * for request code 100.
     */
    private String joinStatus;
    /**
     * The action a guest chose before being sent to login. onActivityResult switches on it to
     * replay that action once login succeeds.
     */
    private CourseConstants.HW_TYPE hwType;
    
    
    /**
     * Gives the base activity an ONLINE-mode drawer tinted with the primary colour. The boolean
     * flags are passed straight to DrawerConfig.
     */
    @Override protected DrawerConfig getConfig()
    {
        return new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.ONLINE, CyvivikApplication
                .getAppContext().getResources().getColor(R.color.primary), false, false, true,
                false);
    }
    

    /**
     * Binds the views and themes them blue for test series or green otherwise. It then starts the
     * page fetch, whose outcome decides the buttons, the footer and the tabs.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        setActionBarVisibility(false);
        setBackButtonVisiblity(true);
        setupToolbar();
        // Each extra is optional. An absent courseId or subjectId leaves the field null, and an
        // absent flag reads as false.
        mCourseId = getIntent().hasExtra("courseId") ?
                getIntent().getStringExtra("courseId") : null;
        mBatch = (Batch) (getIntent().hasExtra("batchId") ?
                getIntent().getParcelableExtra("batchId") : null);
        mSubjectId = getIntent().getStringExtra("subjectId");
        isFromMyCourse = getIntent().hasExtra("is_from_my_course") ?
                getIntent().getBooleanExtra("is_from_my_course", false) : false;
        isFromTestSeries = getIntent().hasExtra("is_from_test_series") ?
                getIntent().getBooleanExtra("is_from_test_series", false) : false;
        mIsFromSuggestedCourse = getIntent().getBooleanExtra("extra_is_from_suggested_course", false);
        tv_user_count = (TextView) findViewById(R.id.tv_user_count);
        tv_join_course = (TextView) findViewById(R.id.tv_join_course);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tintRatingBar(ratingBar);
        tv_unjoin_course = (TextView) findViewById(R.id.tv_unjoin_course);
        // Initial button state only. setConfigForFooter overwrites it from the server's joined
        // flag unless the intent says the course was purchased.
        if (isFromMyCourse)
        {
            tv_join_course.setVisibility(View.GONE);
            tv_unjoin_course.setVisibility(View.VISIBLE);
            // A course opened from My Courses with param_purchased true shows neither the join nor
            // the unjoin button.
            if (getIntent().hasExtra("param_purchased") && getIntent().getBooleanExtra
                    ("param_purchased", false))
            {
                tv_unjoin_course.setVisibility(View.GONE);
            }
        } else
        {
            tv_join_course.setVisibility(View.VISIBLE);
            tv_unjoin_course.setVisibility(View.GONE);
        }

        // Both buttons route to onClick, which dispatches on the view id.
        tv_unjoin_course.setOnClickListener(this);
        tv_join_course.setOnClickListener(this);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_instructor_name = (TextView) findViewById(R.id.tv_instructor_name);
        tv_user = (TextView) findViewById(R.id.tv_user);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive, so the tab fragments are
        // not rebuilt when the user moves between tabs.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(this);
        rel_colps = (RelativeLayout) findViewById(R.id.rel_colps);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        coordinator_layout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        // Touches on the coordinator are handed to a TouchBlocker bound to this activity.
        coordinator_layout.setOnTouchListener(new TouchBlocker(this));
        main_pdp_rel = (RelativeLayout) findViewById(R.id.main_pdp_rel);
        app_bar_layout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        mLoader = findViewById(R.id.loader);
        ProgressBar mProgressBar = (ProgressBar) mLoader.findViewById(R.id.imgLoader);
        if (isFromTestSeries)
        {
            // Only the button restyling is guarded. A failure here is logged, and the status bar
            // and loader are still themed.
            try
            {
                tv_join_course.setBackgroundResource(R.drawable.join_button_bg_red);
                tv_join_course.setTextColor(getResources().getColor(R.color
                        .ButtonColorWhenPrimaryIsBlue));
                tv_unjoin_course.setTextColor(getResources().getColor(R.color
                        .ButtonColorWhenPrimaryIsBlue));
                tv_unjoin_course.setBackgroundResource(R.drawable.join_button_bg_red);
            } catch (Exception e)
            {
                ErrorLogger.logException(e);
            }
            StatusBarUtils.setStatusBarColor(getResources().getColor(R.color
                    .DarkPrimaryColorBlue), this);
            // SRC_ATOP keeps the spinner's own shape and alpha and replaces its colour with the
            // theme colour.
            mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R
                            .color.PrimaryColorBlue),
                    PorterDuff.Mode.SRC_ATOP);

        } else
        {
            StatusBarUtils.setStatusBarColor(getResources().getColor(R.color
                    .DarkPrimaryColorGreen), this);
            mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R
                            .color.PrimaryColorGreen),
                    PorterDuff.Mode.SRC_ATOP);
        }
        // The footer starts hidden. updateFooterPurchaseButtonsForJoined decides what shows once
        // the page reply is in.
        footer = findViewById(R.id.container_footer);
        footer.setVisibility(View.GONE);
        if (isFromTestSeries)
        {
            // The two footer layouts must both contain btn_subscribe, the SD-card and pen-drive
            // buttons, their separators and container_subscribe, because these are looked up by id
            // with no null checks.
            getLayoutInflater().inflate(R.layout.pdp_footer, (ViewGroup) footer, true);
        } else
        {
            getLayoutInflater().inflate(R.layout.pdp_footer_courses, (ViewGroup) footer, true);
        }
        btn_join_batch_sdcard = (CustomTextView) footer.findViewById(R.id.btn_join_batch_sdcard);
        btn_join_batch_pendrive = (CustomTextView) footer.findViewById(R.id
                .btn_join_batch_pendrive);
        // In offline mode no page fetch happens, so nothing later makes the footer visible.
        if (!OfflineModeUtils.isOnlineMode(this))
        {
            footer.setVisibility(View.GONE);
        }

        footer.findViewById(R.id.btn_subscribe).setOnClickListener(this);

        // Cleared so that setPagerAdapter and the header never reuse a reply loaded by an earlier
        // instance of this screen.
        suggestedCourseResponseModel = null;
        String url = "https://coursesapi.example:3000/course/mainPdpPage";
        // The reply reaches updateObjectView. When offline, hitApiObjectRequest instead builds the
        // pager from intent data or closes the screen.
        hitApiObjectRequest(url, getParams(201, null), 201);
    }

    /**
     * Shows the full-screen loader used only for the page fetch. The join request uses the base
     * class's showProgressDialog instead.
     */
    private void showProgressDialogForApiHit()
    {
        mLoader.setVisibility(View.VISIBLE);
    }

    private void removeProgressDialogForApiHit()
    {
        mLoader.setVisibility(View.GONE);
    }

    /**
     * rand.nextInt(3) yields 0, 1 or 2. A 1 selects the first drawable, and both 0 and 2 select
     * the second.
     */
    public static int getDefaultPlaceHolderId()
    {
        int resIdImage;
        switch (rand.nextInt(3))
        {
            case 1:
                resIdImage = R.drawable._1_0002_3;
                break;
            case 2:
                resIdImage = R.drawable._1_0003_2;
                break;
            default:
                resIdImage = R.drawable._1_0003_2;
        }

        return resIdImage;
    }

    /**
     * Fills the collapsing header from the reply and mCourse. Any failure is logged and stops the
     * remaining fields from being filled.
     */
    private void setUpdateToolBarView()
    {
        try
        {
            if (suggestedCourseResponseModel != null)
            {
                // Example: a total of "1" shows "1 USER" and "12" shows "12 USERS". A "0" also
                // reads "USER" because only counts above 1 are plural. A non-integer such as "1.5"
                // makes parseInt throw, which skips the rest of the header.
                if (suggestedCourseResponseModel.getResult_data().getCourseInfoRecord().get(0)
                        .getTotal_users() != null && !suggestedCourseResponseModel.getResult_data
                        ().getCourseInfoRecord().get(0).getTotal_users().equals(""))
                {
                    tv_user_count.setVisibility(View.VISIBLE);
                    int userCount = Integer.parseInt(suggestedCourseResponseModel
                            .getResult_data().getCourseInfoRecord().get(0).getTotal_users());
                    tv_user_count.setText("" + userCount);
                    tv_user_count.setVisibility(View.VISIBLE);
                    tv_user.setVisibility(View.VISIBLE);
                    if (userCount > 1)
                    {
                        tv_user.setText("USERS");
                    } else
                    {
                        tv_user.setText("USER");
                    }
                } else
                {
                    tv_user_count.setVisibility(View.GONE);
                    tv_user.setVisibility(View.GONE);
                }
            }

            tv_course_name.setVisibility(View.VISIBLE);
            tv_instructor_name.setVisibility(View.VISIBLE);

            // String concatenation turns a null course name into the text "null".
            tv_course_name.setText("" + mCourse.getCourse_name());
            // This has its own guard so that a missing record or image URL, as on the offline path
            // with a null reply, still lets the rating and teacher lines below be set.
            try
            {

                String imgUrl = suggestedCourseResponseModel.getResult_data().getCourseInfoRecord
                        ().get
                                (0).getImgurl();

                if (!StringUtils.isBlank(imgUrl))
                {
                    loadImageForCourse(imgUrl);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            setRating(mCourse, ratingBar);
            tv_instructor_name.setText("by " + mCourse.getTeacher());
        } catch (Exception e)
        {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Scales the image to the full screen width and to the header height dimension, showing a
     * random placeholder while it loads. The CollapseImageTarget receives the bitmap.
     */
    private void loadImageForCourse(String imgUrl)
    {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        int pixels = getResources().getDimensionPixelOffset(R.dimen.height_pdp_Course_detail);

        // setUpdateToolBarView only calls this with a non-blank URL. The else branch loads just a
        // placeholder drawable.
        if (!StringUtils.isBlank(imgUrl))
        {
            Target target = new CollapseImageTarget(this);
            Picasso.with(this).load(imgUrl).resize(width, pixels)
                    .placeholder(getDefaultPlaceHolderId()).into(target);
        } else
        {
            Target target = new CollapseImageTarget(this);
            Picasso.with(this).load(getDefaultPlaceHolderId()).into(target);
        }
    }


    public void onScroll()
    {
        btn_join_batch_offline.setBackgroundColor(getResources().getColor(R.color.gray));
        btn_join_batch_sdcard.setBackgroundColor(getResources().getColor(R.color.gray));
        btn_join_batch_pendrive.setBackgroundColor(getResources().getColor(R.color.gray));
        btn_join_batch_online.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    /**
     * Clears the title and disables title display so that the header's own TextViews carry the
     * course name. The null checks let a layout without this toolbar still work.
     */
    private void setupToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_tabbar);
        if (mToolbar != null)
        {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }


    /**
     * Exactly one of join and unjoin is visible afterwards, and the static joinCourse mirrors the
     * choice.
     */
    private void showJoinUnJoinedBtnStatus(boolean status)
    {
        if (status)
        {
            joinCourse = true;
            tv_join_course.setVisibility(View.GONE);
            tv_unjoin_course.setVisibility(View.VISIBLE);
        } else
        {
            joinCourse = false;
            tv_join_course.setVisibility(View.VISIBLE);
            tv_unjoin_course.setVisibility(View.GONE);
        }

    }

    /**
     * Resets every footer control to hidden and then reveals only what applies. Unsubscribed users
     * always see the subscribe section and the footer. Free SD-card or pen-drive entries add their
     * buttons.
     */
    private void updateFooterPurchaseButtonsForJoined(ArrayList<Price_Info> price_infos)
    {
        footer.setVisibility(View.GONE);
        footer.findViewById(R.id.btn_join_batch_pendrive).setVisibility(View.GONE);
        footer.findViewById(R.id.btn_join_batch_sdcard).setVisibility(View.GONE);
        footer.findViewById(R.id.sdcard_separator).setVisibility(View.GONE);
        footer.findViewById(R.id.pendrive_separator).setVisibility(View.GONE);

        boolean sdCardAvailable = false;
        boolean pendriveAvailable = false;

        boolean isSubscribeShown;

        // Subscribers get no subscribe section. When fewer than 7 days remain they also see a
        // validity snackbar: 6 days left shows it, 7 does not.
        if (UserSession.getInstance().isSubscribed())               //user is Subscribed
        {
            isSubscribeShown = false;
            footer.findViewById(R.id.container_subscribe).setVisibility(View.GONE);
            if (UserSession.getInstance().getDaysLeft() < 7)
            {
                MessageUtils.showSnackbarAction(this, SubscriptionHelper.getValidityMessage(),
                        MessageUtils.displayDuration);
            }
        } else
        {
            isSubscribeShown = true;
            footer.findViewById(R.id.container_subscribe).setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
        }


        if (price_infos != null)
        {
            // A price entry reveals its hardware button only when its hw_type matches the id and
            // is_paid is exactly "0". Repeated entries for the same type repeat the same calls.
            for (Price_Info p : price_infos)
            {
                if (!StringUtils.isBlank(p.getHw_type()))
                {

                    if (HW_TYPE.PEN_DRIVE.getId().equals(p.getHw_type()) && "0".equals(p
                            .getIs_paid()))
                    {
                        footer.setVisibility(View.VISIBLE);
                        footer.findViewById(R.id.btn_join_batch_pendrive).setVisibility(View
                                .VISIBLE);
                        footer.findViewById(R.id.btn_join_batch_pendrive).setOnClickListener
                                (this);
                        pendriveAvailable = true;

                    }

                    if (p.getHw_type().equals(HW_TYPE.SD_CARD.getId()) && "0".equals(p.getIs_paid
                            ()))
                    {
                        footer.setVisibility(View.VISIBLE);
                        footer.findViewById(R.id.btn_join_batch_sdcard).setVisibility(View
                                .VISIBLE);
                        footer.findViewById(R.id.btn_join_batch_sdcard).setOnClickListener
                                (this);
                        sdCardAvailable = true;
                    }

                }
            }
        }


        // Separator rules. All three visible: both separators. SD card and pen drive without
        // subscribe, or subscribe with SD card only: SD-card separator. Subscribe with pen drive
        // only: pen-drive separator. Any other mix, such as pen drive alone: none.
        if (sdCardAvailable == true && pendriveAvailable == true && isSubscribeShown ==
                true)
        {
            footer.findViewById(R.id.sdcard_separator).setVisibility(View.VISIBLE);
            footer.findViewById(R.id.pendrive_separator).setVisibility(View.VISIBLE);
        } else if ((sdCardAvailable == true && pendriveAvailable == true &&
                isSubscribeShown == false) || (isSubscribeShown == true &&
                sdCardAvailable == true && pendriveAvailable == false))
        {
            footer.findViewById(R.id.sdcard_separator).setVisibility(View.VISIBLE);
        } else if (isSubscribeShown == true && sdCardAvailable == false && pendriveAvailable ==
                true)
        {
            footer.findViewById(R.id.pendrive_separator).setVisibility(View.VISIBLE);
        }

    }

    /**
     * A joined flag stored for other components. It is separate from the static joinCourse.
     */
    public void setIsAfterJoined(final boolean isAfterJoined)
    {
        joined = isAfterJoined;
    }

    public boolean getIsAfterJoined()
    {
        return joined;
    }


    /**
     * Successful payment restarts the screen and returns without calling super. Request code 100
     * reports the join outcome. A successful login replays the action recorded in hwType, using
     * the view saved by onClick.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == CyvivikPaymentActivity.REQUEST_MAKE_PAYMENT && resultCode == CyvivikPaymentActivity.TRANSACTION_SUCCESSFUL)
        {
            restart();
            return;
        } else if (requestCode == 100)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Toast.makeText(CourseDetailActivity.this, "Payment successfull. " +
                        "Start browsing new course!", Toast.LENGTH_LONG).show();
                // doOnJoinedBatch writes to mCourse and mBatch when isJoiningPaidAsFree is set, so
                // both must be non-null here.
                doOnJoinedBatch(mCourse, mBatch);
                joinStatus = "success";
                return;
            } else if (resultCode == Activity.RESULT_CANCELED)
            {
                Toast.makeText(CourseDetailActivity.this, "Unable to join this course.", Toast
                        .LENGTH_LONG)
                        .show();
                joinStatus = "failure";
                return;
            }
        } else if (requestCode == LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST && resultCode == Activity
                .RESULT_OK)
        {
            // ONLINE maps to the download popup, because the offline download button records
            // HW_TYPE.ONLINE.
            switch (hwType)
            {
                case ONLINE:
                    showBuyNowPopUpForOffline(mView);
                    break;
                case PEN_DRIVE:
                    showBuyNowPopUpForPendrive(mView);
                    break;
                case SUBSCRIBE:
                    subscribe();
                    break;
                case JOINCOURSE:
                    joinBatchForFree(mView, mBatch, mCourse, CoursePriceHelper.getInstance()
                            .isTruthy(mCourse.getIsFreeForPrev()));
                    break;
                case SD_CARD:
                    showBuyNowPopUpForSdCard(mView);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the clicked view for later replay. Each branch that can send a guest to login records
     * hwType first, so the choice survives the trip to the login dialog.
     */
    @Override public void onClick(View v)
    {
        mView = v;
        switch (v.getId())
        {
            case R.id.tv_join_course:     //JOIN WITHOUT PURCHASE IN ONLINE MODE
                try
                {
                    StatsUtils.sendEvent("pdp_join_clicked");
                    hwType = HW_TYPE.JOINCOURSE;
                    // The session must have a login result, since every branch dereferences it to
                    // check for a guest.
                    if (UserSession.getInstance().getLoginResult().is_guest_user())
                    {
                        startLoginSignpDialogActivity();
                    }else
                    {
                        DialogUtils.fetchCourses(this);
                        recordJoinClickedToFlurry();
                        // Set before joining, so that doOnJoinedBatch later marks the course and
                        // batch as free-for-prev.
                        isJoiningPaidAsFree = true;
                        // mCourse is null until the page reply is parsed, so taps before then do
                        // nothing here.
                        if (mCourse!=null){
                            joinBatchForFree(mView, mBatch, mCourse, CoursePriceHelper.getInstance()
                                    .isTruthy(mCourse.getIsFreeForPrev()));
                        }
                    }

                } catch (Exception e)
                {
                    ErrorLogger.logException(e);
                }
                break;
            case R.id.tv_unjoin_course:   //UNJOIN
                StatsUtils.sendEvent("pdp_unjoin_clicked");
                // Unjoining goes through CourseJoinManager's price dialog, and JoinCourseCallback
                // receives the user's choice.
                CourseJoinManager.create()
                        .showPriceDialog(new JoinCourseCallback(this), this, mBatch,
                                getSupportFragmentManager());
                break;
            case R.id.btn_join_batch_online:
                if (UserSession.getInstance().getLoginResult().is_guest_user()){
                    startLoginSignpDialogActivity();
                }else
                {
                    DialogUtils.fetchCourses(this);
                    recordJoinClickedToFlurry();
                    isJoiningPaidAsFree = true;
                    joinBatchForFree(mView, mBatch, mCourse, CoursePriceHelper.getInstance()
                            .isTruthy(mCourse.getIsFreeForPrev()));
                }
                break;
            case R.id.btn_join_batch_offline:  //DOWNLOAD
                hwType = HW_TYPE.ONLINE;
                if (UserSession.getInstance().getLoginResult().is_guest_user())
                {
                    startLoginSignpDialogActivity();
                } else
                {
                    showBuyNowPopUpForOffline(mView);
                }
                break;
            case R.id.btn_join_batch_sdcard:
                StatsUtils.sendEvent("pdp_sd_clicked");
                hwType = HW_TYPE.SD_CARD;
                if (UserSession.getInstance().getLoginResult().is_guest_user())
                {
                    startLoginSignpDialogActivity();
                } else
                {
                    showBuyNowPopUpForSdCard(mView);
                }
                break;
            case R.id.btn_join_batch_pendrive:
                StatsUtils.sendEvent("pdp_pendrive_clicked");
                hwType = HW_TYPE.PEN_DRIVE;
                if (UserSession.getInstance().getLoginResult().is_guest_user())
                {
                    startLoginSignpDialogActivity();
                } else
                {
                    showBuyNowPopUpForPendrive(mView);
                }
                break;
            case R.id.btn_subscribe:
                StatsUtils.sendEvent("pdp_subscribe_clicked");
                hwType = HW_TYPE.SUBSCRIBE;
                if (UserSession.getInstance().getLoginResult().is_guest_user())
                {
                    startLoginSignpDialogActivity();
                } else
                {
                    subscribe();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Opens the popup first and fills it afterwards from the SD-card price entry. Any exception,
     * for example from a missing entry, is printed and leaves the popup with only the details
     * already set.
     */
    private void showBuyNowPopUpForSdCard(View v)
    {
        try
        {
            buyNowAddToCartPopup = new PurchasePopup();
            buyNowAddToCartPopup.showPopup((Activity) (v.getContext()), v,
                    HW_TYPE.SD_CARD.getName());

            CoursePriceHelper coursePriceHelper = CoursePriceHelper.getInstance();

            Price_Info priceList = coursePriceHelper.findPriceInfo(CourseConstants.HW_TYPE
                    .SD_CARD, mCourse.getPrice_info());

            String price = priceList.getPrice();
            String discounted_price = priceList.getDiscounted_price();

            float discount = coursePriceHelper.discountPercent(price, discounted_price);

            // With no discounted price, the popup shows the plain price as the only amount.
            // Otherwise it shows the original price, the discounted price and the discount percent
            // as text.
            if (discounted_price.isEmpty())
            {
                buyNowAddToCartPopup.setPriceDetails(null, price, null);
            } else
            {
                buyNowAddToCartPopup.setPriceDetails(price, discounted_price, discount + "");
            }
            buyNowAddToCartPopup.setCourseInfo(new CourseInfoRecord(mCourse));
            buyNowAddToCartPopup.setCourseName(mCourse.getSize());

            // Validity appears only when the entry has a non-blank duration, formatted by the
            // price helper.
            if (!StringUtils.isBlank(priceList.getDuration())){
                buyNowAddToCartPopup.setValidity(coursePriceHelper.formatDuration(priceList.getDuration()));
            }

            buyNowAddToCartPopup.setPriceInfo(priceList);
            buyNowAddToCartPopup.setListener(buyNowandCartCallBack);
            StatsUtils.sendEventWithParams("coursedetail_SDcard_clicked", getFlurryParams());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the SD-card popup, but driven by the PEN_DRIVE price entry and sending its own
     * analytics event.
     */
    private void showBuyNowPopUpForPendrive(View v)
    {
        try
        {
            buyNowAddToCartPopup = new PurchasePopup();
            buyNowAddToCartPopup.showPopup((Activity) (v.getContext()), v, HW_TYPE.PEN_DRIVE
                    .getName());


            CoursePriceHelper coursePriceHelper = CoursePriceHelper.getInstance();

            Price_Info priceInfo = coursePriceHelper.findPriceInfo(CourseConstants.HW_TYPE
                    .PEN_DRIVE, mCourse.getPrice_info());

            String price = priceInfo.getPrice();
            String discounted_price = priceInfo.getDiscounted_price();

            float discount = coursePriceHelper.discountPercent(price, discounted_price);

            if (discounted_price.isEmpty())
            {
                buyNowAddToCartPopup.setPriceDetails(null, price, null);
            } else
            {
                buyNowAddToCartPopup.setPriceDetails(price, discounted_price, discount + "");
            }

            buyNowAddToCartPopup.setCourseInfo(new CourseInfoRecord(mCourse));
            buyNowAddToCartPopup.setCourseName(mCourse.getSize());

            if (!StringUtils.isBlank(priceInfo.getDuration())){
                buyNowAddToCartPopup.setValidity(coursePriceHelper.formatDuration
                        (priceInfo.getDuration()));
            }

            buyNowAddToCartPopup.setPriceInfo(priceInfo);
            buyNowAddToCartPopup.setListener(buyNowandCartCallBack);
            StatsUtils.sendEventWithParams("coursedetail_Pendrive_clicked", getFlurryParams());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Same flow again, driven by the ONLINE price entry. It is reached from the download button,
     * after login, and after registration.
     */
    private void showBuyNowPopUpForOffline(View v)
    {
        try
        {
            buyNowAddToCartPopup = new PurchasePopup();
            buyNowAddToCartPopup.showPopup((Activity) (v.getContext()), v, HW_TYPE.ONLINE
                    .getName());


            CoursePriceHelper coursePriceHelper = CoursePriceHelper.getInstance();

            Price_Info priceInfo = coursePriceHelper.findPriceInfo(CourseConstants.HW_TYPE
                    .ONLINE, mCourse.getPrice_info());

            String price = priceInfo.getPrice();
            String discounted_price = priceInfo.getDiscounted_price();

            float discount = coursePriceHelper.discountPercent(price, discounted_price);

            if (discounted_price.isEmpty())
            {
                buyNowAddToCartPopup.setPriceDetails(null, price, null);
            } else
            {
                buyNowAddToCartPopup.setPriceDetails(price, discounted_price, discount + "");
            }

            buyNowAddToCartPopup.setCourseInfo(new CourseInfoRecord(mCourse));
            buyNowAddToCartPopup.setCourseName(mCourse.getSize());

            if (!StringUtils.isBlank(priceInfo.getDuration())){
                buyNowAddToCartPopup.setValidity(coursePriceHelper.formatDuration
                        (priceInfo.getDuration()));
            }

            buyNowAddToCartPopup.setPriceInfo(priceInfo);
            buyNowAddToCartPopup.setListener(buyNowandCartCallBack);
            StatsUtils.sendEventWithParams("coursedetail_download_clicked", getFlurryParams());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the analytics parameters from mCourse's name, price and duration. The "course" value
     * comes from the stored preference, not from mCourse.
     */
    private HashMap<String, String> getFlurryParams()
    {
        HashMap<String, String> flurryParams = new HashMap();
        flurryParams.put("name", mCourse.getCourse_name());
        flurryParams.put("course", UserPrefs.getCourseId(this));
        flurryParams.put("price", mCourse.getPrice());
        flurryParams.put("duration", mCourse.getDuration());
        return flurryParams;
    }

    /**
     * Teachers get a popup and no request is made. For everyone else, isFromTDL picks the route.
     * The TDL route joins by the course's id with JoinBatchCallback. The other route needs a batch
     * and joins by the batch's course id with JoinedBatchCallback.
     */
    private void joinBatchForFree(View v, Batch batch, Course course, boolean isFree)
    {
        if (UserRoles.isTeacher())
        {
            UserRoles.showTeacherPopup(CourseDetailActivity.this);
        } else
        {
            if (batch != null)
            {
                StatsUtils.sendCourseEvent("course_join_clicked", batch.getCourse_id());
            }
            if (isFromTDL())
            {
                // The listener must be registered before the request, because updateView fires it
                // on a successful reply.
                setonBatchJoinListener(new JoinBatchCallback(this, course, batch));
                // The batch type "0" makes getParams set isPaidBatch to false.
                hitJoinBatchApi(86, course.getCourse_id(), "0",
                        null, isFromTDL(), isFree);
            } else
            {
                if (batch == null)
                {
                    MessageUtils.showToast(CourseDetailActivity.this,
                            "Sorry! You can join this batch", Toast
                                    .LENGTH_SHORT);
                    return;
                }
                setonBatchJoinListener(new JoinedBatchCallback(this, v, course, batch));
                hitJoinBatchApi(86, batch.getCourse_id(), "0",
                        null, false, isFree);
            }
        }
    }

    /**
     * Marks the course and batch free-for-prev when joining a paid course as free. It then
     * re-fetches the page so the buttons and footer reflect the new joined state.
     */
    protected void doOnJoinedBatch(Course course, Batch batch)
    {
        if (isJoiningPaidAsFree){
            course.setIsFreeForPrev("1");
            batch.setIsFreeForPrev("1");
        }
        joinCourse = true;
        hitApiObjectRequest("https://coursesapi.example:3000/course/mainPdpPage", getParams
                (201, null),
                201);
    }

    /**
     * Guests get a login notice and no request is made. With no network, an error message is shown
     * instead. Only type 86 shows the progress dialog, and updateView removes it.
     */
    public void hitJoinBatchApi(int requestType, String courseId, String isPaid, Modes model,
                                boolean isFromTDL, boolean isFree)
    {
        if (UserSession.getInstance().getLoginResult().is_guest_user()){
            NotifyLoginDialogFragment notifyLoginDialogFragment = new NotifyLoginDialogFragment();
            notifyLoginDialogFragment.show(getSupportFragmentManager(), notifyLoginDialogFragment
                    .getClass().getSimpleName());
        }else if (NetworkUtils.isNetworkAvailable(this))
        {
            String url = "";
            switch (requestType)
            {
                case 86:
                    showProgressDialog();
                    url = "https://coursesapi.example:3000/course/addCourseToMyCourses";
                    break;
                case 89:
                    url = "https://paymentsapi.example/app/webroot/v10/Course/userBatchPaymentProcess";
                    break;
            }

            // CourseDetailLoader is given this activity in three roles plus the request type, and
            // it returns the raw reply to updateView.
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new CourseDetailLoader
                            (CourseDetailActivity.this, CourseDetailActivity.this,
                                    CourseDetailActivity.this, requestType),
                    getParams(requestType, courseId, isPaid, model, isFromTDL, isFree));
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        } else
        {
            MessageUtils.showMessage(CourseDetailActivity.this, getString(R.string
                    .toast_error_network));
        }
    }

    /**
     * Builds the POST body: the base parameters plus user id and token, then fields that depend on
     * the type. For 86, courseId becomes packageId. For 89, it becomes batchId, and unitPrice and
     * totalAmount both take the mode's price with quantity 1.
     */
    private Map<String, String> getParams(int requestType, String courseId, String isPayment,
                                          Modes model, boolean isFromTDL, boolean isPartiallyFree)
    {
        // getBaseParams must return a HashMap, or this cast throws ClassCastException.
        HashMap<String, String> params = (HashMap) getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));

        switch (requestType)
        {
            case 86:
                params.put("packageId", courseId);
                params.put("isTestSeries", "" + isFromTestSeries);


                if (model != null)
                {
                    params.put("mode", model.getMode_id());
                }
                if (isPartiallyFree){
                    params.put("is_partially_free", "1");
                }else{
                    params.put("is_partially_free", "0");
                }


                // Side effect: records whether the batch is paid from the same isPayment value
                // that is sent as batchType.
                updateIsPaidBatch(isPayment);

                if (isFromTDL)
                {
                    params.put("DataFrom", "TDL");
                } else
                {
                    params.put("DataFrom", "SE");
                }
                params.put("batchType", isPayment);

                break;
            case 89:
                params.put("batchId", courseId);
                if (model != null)
                {
                    params.put("mode", model.getMode_id());
                    params.put("unitPrice", model
                            .getPrice());
                    params.put("totalAmount", model
                            .getPrice());
                }

                params.put("batchType", "1");
                params.put("quantity", "1");
                if (!StringUtils.isBlank(mTransactionId))
                    params.put("transactionId", mTransactionId);
                params.put("status", joinStatus);
                break;
        }
        return params;
    }

    /**
     * Handles raw string replies. The progress dialog is removed for every type, but only type 86
     * is parsed. The server message is always shown, and the success steps run only when the
     * status is true.
     */
    @Override
    public void updateView(String response, boolean isSuccess, int requestType)
    {

        try
        {
            removeProgressDialog();
            switch (requestType)
            {
                case 86:
                    JoinBatchResponseModel joinBatchResponseModel = new Gson().fromJson
                            (response, JoinBatchResponseModel.class);
                    if (joinBatchResponseModel != null)
                    {
                        MessageUtils.showMessage(CourseDetailActivity.this,
                                joinBatchResponseModel.getMessage());
                        if (joinBatchResponseModel.isStatus())
                        {
                            ArrayList<CourseData> course = UserSession.getInstance()
                                    .getLoginResult().getCourse();
                            if (course == null)
                            {
                                course = new ArrayList<CourseData>();
                            }
                            ArrayList<CourseData> courseDetails = null;
                            if (joinBatchResponseModel.getResult_data() != null)
                            {
                                courseDetails = joinBatchResponseModel.getResult_data().getCourse();
                            }
                            if (courseDetails != null && courseDetails.size() > 0)
                            {
                                // The list is the session's own object whenever it was non-null,
                                // so clearing and refilling it updates every holder of that
                                // reference. An empty returned list leaves the old courses in
                                // place.
                                course.clear();
                                course.addAll(courseDetails);
                                UserSession.getInstance().getLoginResult().setCourse(course);
                            }
                            if (mBatchJoinListener != null)
                            {
                                mBatchJoinListener.onConfirm();
                                mBatchJoinListener = null;
                            }
                            if (mOnCourseJoinLisner != null)
                            {
                                mOnCourseJoinLisner.onDone();
                                mOnCourseJoinLisner = null;
                            }
                            // Flags My Courses for a refresh, clears cached data and broadcasts
                            // "action_courses_changed" so other screens can reload.
                            MyCoursesFragment.needsRefresh = true;
                            DialogUtils.clearCache(this);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_courses_changed"));
                        }
                    }
                    break;
            }
        } catch (Exception e)
        {
            // Malformed JSON makes Gson throw. The error is printed here, and the dialog has
            // already been removed.
            e.printStackTrace();
        }

    }

    /**
     * The condition is the constant true, so the result is !isPayment.equals("0"). "0" gives
     * false, "1" gives true, and a null value throws.
     */
    private void updateIsPaidBatch(String isPayment)
    {
        isPaidBatch = true
                ? !isPayment.equals("0") : false;
    }

    /**
     * Prefers mBatch and falls back to the intent's batch. With no batch it shows a message and
     * returns true. Otherwise the result is true only for a non-null DataFrom equal to "TDL" in
     * any case, so "tdl" counts and null does not.
     */
    private boolean isFromTDL()
    {
        boolean isTdlBatch = true;
        Batch batch = mBatch != null ? mBatch : (Batch) getIntent().getParcelableExtra
                ("batchId");
        if (batch == null)
        {
            MessageUtils.showMessage(CourseDetailActivity.this, "DataFrom can't be null.");
        } else
        {
            String dataFrom = batch.getDataFrom();
            isTdlBatch = dataFrom != null && dataFrom.equalsIgnoreCase("TDL");
        }
        return isTdlBatch;
    }

    /**
     * Sends a join-clicked event with mCourse's id and price. A null mCourse throws, and the
     * exception is printed.
     */
    protected void recordJoinClickedToFlurry()
    {
        try
        {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("course_id", mCourse.getCourse_id());
            params.put("course_price", mCourse.getPrice());
            StatsUtils.sendEventWithParams("coursescreen_join_clicked", params);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setonBatchJoinListener(JoinConfirmListener mBatchJoinListener)
    {
        this.mBatchJoinListener = mBatchJoinListener;
    }

    /**
     * Returns the current course, which is null until the page reply is parsed or the pager falls
     * back to intent data.
     */
    public Course getSelectedCourse()
    {

        if (mCourse != null)
        {
            return mCourse;
        }

        return null;
    }


    /**
     * Common fields plus the subject id. The batch's grade id wins when it is non-blank, otherwise
     * the stored grade id is used. Type 1 reads three keys from b, so b must be non-null. Type 201
     * sends the intent's courseId with isPayment "false".
     */
    private Map<String, String> getParams(int requestType, Bundle b)
    {
        HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        params.put("subjectId", UserPrefs.getSubjectId(this));
        if (mBatch != null && !StringUtils.isBlank(mBatch.getGradeId()))
        {
            params.put("gradeId", mBatch.getGradeId());
        } else
        {
            params.put("gradeId", UserPrefs.getGradeId(this));
        }


        switch (requestType)
        {
            case 1:
                params.put("courseId", b.getString("course_id"));
                params.put("DataFrom", b.getString("data_from"));
                params.put("isPayment", b.getString("is_paid"));
                break;
            case 201:
                params.put("courseId", mCourseId);
                params.put("isPayment", "false");
        }
        return params;
    }

    /**
     * Operator precedence groups the check as (an SD-card batch) or offline mode or no network.
     * Any of these skips the fetch. My Courses then builds tabs from intent data, while any other
     * entry point shows a network error and closes.
     */
    public void hitApiObjectRequest(String url, Map<String, String> param, int requestType)
    {
        boolean isHit = true;
        if (mBatch != null && CourseConstants.HW_TYPE.SD_CARD.getId().equals(mBatch.getPlatform
                ()) || !OfflineModeUtils.isOnlineMode(this) || !NetworkUtils.isNetworkAvailable
                (this))
        {
            isHit = false;

            if (isFromMyCourse)
            {
                setPagerAdapter();
            } else
            {
                MessageUtils.showMessage(this, getResources().getString(R.string
                        .toast_error_network));
                finish();
            }
        }
        if (isHit)
        {
            switch (requestType)
            {
                case 201:

                    // The GsonRequest parses the reply into SuggestedCourseResponseModel and hands
                    // it to updateObjectView with the same request type. Only type 201 sends
                    // anything.
                    GsonRequest<SuggestedCourseResponseModel> gsonRequest = GsonRequest
                            .newRequest(this, url, param, SuggestedCourseResponseModel.class,
                                    this, requestType);
                    ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(gsonRequest, url);
                    // Shown after queueing. It is hidden in updateObjectView for both true and
                    // false statuses.
                    showProgressDialogForApiHit();
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * Chooses the course, fills the header and installs the adapter for this mode.
     * setupWithViewPager then builds the tabs from the adapter's pages.
     */
    private void setPagerAdapter()
    {

        // From My Courses the intent's "course" replaces even a course built from the reply. If
        // that extra is absent, a course is assembled from the batch.
        if (mCourse == null || isFromMyCourse)
        {
            mCourse = (Course) getIntent().getParcelableExtra("course");
            if (mCourse == null)
            {
                mCourse = getCourse(mBatch);
            }
        }
        setUpdateToolBarView();
        if (!isFromTestSeries)
        {
            CoursePagerAdapter coursePagerAdapter = new CoursePagerAdapter(
                    getSupportFragmentManager(), CourseDetailActivity.this, mCourse, mBatch,
                    suggestedCourseResponseModel, isFromMyCourse, mIsFromSuggestedCourse);
            mViewPager.setAdapter(coursePagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        } else
        {
            OfflineCoursePagerAdapter coursePagerAdapter = new OfflineCoursePagerAdapter(
                    getSupportFragmentManager(), CourseDetailActivity.this, mCourse, mBatch,
                    suggestedCourseResponseModel, isFromMyCourse, mIsFromSuggestedCourse);
            mViewPager.setAdapter(coursePagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        }
        //Opened from a deep link: switch to the second tab
        if (getIntent().getBooleanExtra(DeepLinkHandler.fromDeepLinkKey, false))
        {
            mViewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Copies the batch's fields into a new Course, falling back to the instructor name when the
     * teacher is null. With a null batch it returns an empty Course.
     */
    private Course getCourse(Batch batch)
    {
        Course course = new Course();
        if (batch != null)
        {
            course.setCourse_id(batch.getCourse_id());
            course.setCourse_name(batch.getCourse_name());
            course.setDescription(batch.getCourse_description());
            course.setDataFrom(batch.getDataFrom());
            course.setPrice_info(batch.getPrice_info());
            course.setSubjects(batch.getSubjects());
            course.setTeacher(batch.getTeacher() != null ? batch.getTeacher() : batch
                    .getInstructor_name());
            // Concatenation stores the boolean as the text "true" or "false".
            course.setIsFreeForPrev("" + batch.isFreeForPrev());
            course.setIsMineCourse(0);
            course.setSize(batch.getSize());
            course.setDuration(batch.getDuration());
            course.setSubject_id(UserPrefs.getSubjectId(this));
        }
        return course;
    }

    /**
     * For request type 201 with a true status, hides the loader and stores the reply. It then
     * derives mCourse and mBatch from the first course record. The footer is configured before the
     * pager is built.
     */
    @Override
    public void updateObjectView(BaseResponse response, boolean isSuccess, int requestType)
    {
        try
        {
            if (response instanceof BaseResponse)
            {
                if (response.isStatus())
                {
                    switch (requestType)
                    {
                        case 201:
                            try
                            {
                                removeProgressDialogForApiHit();
                                suggestedCourseResponseModel = (SuggestedCourseResponseModel)
                                        response;
                                // Requires at least one course record. An empty list throws, the
                                // exception is printed, and the page stays without tabs.
                                mCourse = new Course(suggestedCourseResponseModel.getResult_data()
                                        .getCourseInfoRecord().get(0));
                                // The course's subject id is overridden only when the first
                                // subject exists and has a non-null id.
                                if (!suggestedCourseResponseModel.getResult_data()
                                        .getCourseInfoRecord().get(0).getSubjects().isEmpty()
                                        && suggestedCourseResponseModel.getResult_data()
                                        .getCourseInfoRecord().get(0).getSubjects().get(0).getId()
                                        != null)
                                {
                                    mCourse.setSubject_id(suggestedCourseResponseModel
                                            .getResult_data().getCourseInfoRecord().get(0)
                                            .getSubjects().get(0).getId());
                                }

                                // A batch from the intent is kept. Otherwise one is derived from
                                // the record, and an empty subject list is filled from the record.
                                if (null == mBatch)
                                {
                                    mBatch = CourseJoinManager.create().toBatch
                                            (suggestedCourseResponseModel.getResult_data()
                                                    .getCourseInfoRecord().get(0));
                                }
                                if (null != mBatch)
                                {
                                    if (null == mBatch.getSubjects() || mBatch.getSubjects().size()
                                            == 0)
                                    {
                                        mBatch.setSubjects(suggestedCourseResponseModel
                                                .getResult_data().getCourseInfoRecord().get(0)
                                                .getSubjects());
                                    }
                                }
                                setConfigForFooter();
                                setPagerAdapter();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;

                        default:

                            break;
                    }
                } else
                {
                    removeProgressDialogForApiHit();
                    MessageUtils.showMessage(this, "Invalid Response.");
                }
            } else
            {
                MessageUtils.showMessage(this, "Some error has occured.");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unless the intent marks the course as purchased, the server's joined flag picks between the
     * join and unjoin buttons. The footer is then built from the record's price entries.
     */
    private void setConfigForFooter()
    {
        if (!getIntent().getBooleanExtra("param_purchased", false))
        {
            boolean isJoinedCourse = suggestedCourseResponseModel.getResult_data()
                    .getCourseInfoRecord().get(0).isJoined();
            showJoinUnJoinedBtnStatus(isJoinedCourse);
        }
        updateFooterPurchaseButtonsForJoined(suggestedCourseResponseModel.getResult_data()
                .getCourseInfoRecord().get(0).getPrice_info());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * Pages 0 to 3 map to analytics events. Any other position leaves the event empty, so nothing
     * is sent.
     */
    @Override
    public void onPageSelected(int position)
    {
        String statsEvent = "";
        switch (position)
        {
            case 0:
                statsEvent = "coursedetail_about_clicked";
                break;
            case 1:
                statsEvent = "coursedetail_contents_clicked";
                break;
            case 2:
                statsEvent = "coursedetail_reviews_clicked";
                break;
            case 3:
                statsEvent = "coursedetail_similar_clicked";
                break;
        }
        if (!statsEvent.equals(""))
        {
            StatsUtils.sendEvent(statsEvent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * The back press first closes an open purchase popup. Clearing the static reference lets the
     * next back press leave the screen.
     */
    @Override public void onBackPressed()
    {
        if (PurchasePopup.popupWindow != null)
        {
            PurchasePopup.popupWindow.dismiss();
            PurchasePopup.popupWindow = null;
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Builds a cart entry from the record and price entry. The subscription cost is the discounted
     * price and the actual cost is the list price. String.valueOf of the float gives text such as
     * "20.0 % OFF".
     */
    final CartPurchaseItemModel getCartPurchaseItemModel(CourseInfoRecord course, Price_Info priceInfo)
    {
        CartPurchaseItemModel cartPurchaseItemModel = new CartPurchaseItemModel();
        cartPurchaseItemModel.setPackage_name(course.getCourseName());
        cartPurchaseItemModel.setHardware_name(priceInfo.getHw_name());
        cartPurchaseItemModel.setDuration(priceInfo.getDuration());
        cartPurchaseItemModel.setSubscription_cost(priceInfo.getDiscounted_price());
        cartPurchaseItemModel.setActual_subscription_cost(priceInfo.getPrice());
        cartPurchaseItemModel.setDiscount_percentage(String.valueOf(CoursePriceHelper.getInstance
                ().discountPercent(priceInfo.getPrice(), priceInfo.getDiscounted_price())) + " " +
                "% OFF");
        cartPurchaseItemModel.setPackage_id(course.getPsCourseId());
        cartPurchaseItemModel.setPackage_subscription_id(priceInfo.getSub_id());
        cartPurchaseItemModel.setPackage_type("package");
        return cartPurchaseItemModel;
    }

    /**
     * Called after registration. It reopens the download popup anchored on the last clicked view.
     */
    public void onUserRegistrationListener()
    {
        showBuyNowPopUpForOffline(mView);
    }

    /**
     * The result returns to onActivityResult with LOGIN_SIGNUP_REQUEST, where hwType picks the
     * action to resume.
     */
    private void startLoginSignpDialogActivity()
    {
        try
        {
            Intent intent = new Intent(CourseDetailActivity.this, LoginSignupDialogActivity.class);
            startActivityForResult(intent, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A RatingBar's progress drawable is a LayerDrawable of background, secondary progress and
     * progress. Empty and partial stars are greyed and filled stars turn yellow. Another drawable
     * type would fail this cast.
     */
    private void tintRatingBar(RatingBar ratingBar)
    {
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode
                .SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode
                .SRC_ATOP);
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode
                .SRC_ATOP);
    }

    /**
     * The rating is passed as a whole number, so half stars are never shown.
     */
    private void setRating(Course course, RatingBar ratingBar)
    {
        int ratingStars = getNumStars(course);
        ratingBar.setVisibility(View.VISIBLE);
        ratingBar.setRating(ratingStars);
    }

    /**
     * parseFloat truncates, so "4.7" gives 4. If that throws, parseInt is tried, and any remaining
     * failure gives 0. For example, a null rating fails both parses and yields 0.
     */
    private int getNumStars(Course course)
    {
        int stars;
        try
        {
            stars = (int) Float.parseFloat(course.getRating());
        } catch (Exception ex)
        {
            try
            {
                stars = Integer.parseInt(course.getRating());
            } catch (Exception e)
            {
                stars = 0;
            }
        }
        return stars;
    }

    /**
     * Opens the subscription screen with the extra isFromSubscription set to 3. It is not started
     * for a result, so nothing here refreshes after subscribing.
     */
    private void subscribe(){
        Intent intent = new Intent(this, SubscriptionActivity.class);
        intent.putExtra("isFromSubscription", 3);
        startActivity(intent);
    }

}
