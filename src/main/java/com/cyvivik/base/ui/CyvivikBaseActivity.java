/*
 * Wraps each subclass screen in a shared shell of toolbar, navigation drawer, floating action menu
 * and ad banner, configured by a DrawerConfig. onCreate installs activity_base_linear directly,
 * then builds the floating menu, drawer and toolbar, and finally applyConfig pushes the config
 * fields onto those views; the overridden setContentView then places a subclass layout inside
 * content_frame. The config field is shared state that applyConfig, switchDrawer, onResume, the
 * progress dialogs and onBackPressed read or write. Local broadcasts are registered in onCreate
 * and unregistered in onDestroy, and the EventBus connectivity observer is added in onResume and
 * removed in onStop. It also offers fragment replacement helpers, a progress dialog, logout, and
 * routing of activity results to the fragment in content_frame.
 */
package com.cyvivik.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.EventBus;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.EditTextUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel.LoginResultModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.TutorProfileResponseModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.dashboard.fragments.WebviewFragment;
import com.cyvivik.schooleraglobal.offlinemode.listeners.NetworkConnectivityListener;
import com.cyvivik.schooleraglobal.offlinemode.listeners.OfflineModeListener;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.profile.fragments.EditProfileFragment;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.cyvivik.schooleraglobal.tuitiondetails.activities.TuitionDetailsActivity;
import com.cyvivik.schooleraglobal.tuitiondetails.fragments.TuitionAddCourse;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorDashboardFragment;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorReferenceFragment;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable.RefineParameterTable;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.RefineResult;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.ShortlistedTutorFragment;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBGroupTutorList;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBPrivateTutorList;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDashBoardTutorListing;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.squareup.picasso.Picasso;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Subclasses pass their layout through setContentView and can override getConfig to choose the
 * toolbar, drawer, floating menu and banner setup that onCreate applies.
 */
public class CyvivikBaseActivity extends AppCompatActivity implements View.OnClickListener,
		UpdateViewListener, OfflineModeListener,
		RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener, Observer {

	/**
	 * Default config read once by onCreate and again by each showProgressDialog call for the
	 * dialog colour. Only currentColor is set here, so every other field keeps its DrawerConfig
	 * default. Because the progress dialogs call this method rather than reading the config field,
	 * a config set through setConfig does not change the dialog colour.
	 */
	protected DrawerConfig getConfig() {
		DrawerConfig config = new DrawerConfig();
		config.setCurrentColor(getResources().getColor(R.color.colorPrimaryDarkStatus));
		return config;
	}

	/**
	 * Returns the title that setBannerEnabled stored, which is the same screen name sent with the
	 * banner request.
	 */
	public String getScreenName() {
		return config.title;
	}

	/**
	 * Only changes the config object this activity currently holds. A later getConfig call still
	 * builds a fresh default.
	 */
	public void setAsPrimaryScreen() {
		config.showBadge = true;
	}

	/**
	 * config.showDivider doubles as the banner switch; applyConfig calls this with
	 * config.showDivider and config.title during onCreate. Passing false only hides the ad view
	 * and sends no request.
	 */
	public void setBannerEnabled(boolean flag, String screenName) {
		config.showDivider = flag;
		config.title = screenName;
		if (flag) {
			refreshBanner(screenName);
		} else {
			findViewById(R.id.cyvivik_adview).setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the banner request from a fresh getBaseParams map plus the user id, the screen, the
	 * ad type and a size of display width by 50. For example, a display 1080 pixels wide sends
	 * "1080x50". The response is handled by AdViewUpdater through ActivityBoundRequest.
	 */
	public void refreshBanner(String screen) {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		Map<String, String> params = getBaseParams();
		params.put("userId", UserPrefs.getUserId(this));
		params.put("screen", screen);
		params.put(PARAM_AD_TYPE, PARAM_BANNER);
		params.put("size" , width + "x50");
		params.put("native" , "yes");


		// The same URL is also passed as the queue tag on the next lines, so requests added here
		// share that tag in the application's request queue.
		ParamStringRequest stringRequest = ParamStringRequest.newPostRequest("https://ads.example/ad_request.php",
				new ActivityBoundRequest(this, this, new AdViewUpdater(this), 0), params);
		CyvivikApplication cyvivikApplication = (CyvivikApplication) getApplicationContext();
		cyvivikApplication.getPreferences().addToRequestQueue(stringRequest, "https://ads.example/ad_request.php");
	}

	/**
	 * The ACTION_ strings are local broadcast actions that onCreate registers.
	 * KEY_OVERRIDE_ANIMATION is a boolean intent extra that startActivity and
	 * startActivityForResult read to pick the transition.
	 */
	public static final String ACTION_NOTIFICATION = "action_notification";
	public static final String ACTION_PROFILE_PIC_CHANGED = "com.cyvivik.schooleraglobal.profilechange";
	public static final String ACTION_FREE_LOOK_SIGNUP = "com.cyvivik.schooleraglobal.free_look_signup";
	public static final String KEY_OVERRIDE_ANIMATION = "key_override_animation";
	public static final String ACTION_PREFFERENCE_CHANGED = "action_prefference_changed";
	private static final String PARAM_AD_TYPE = "adType";
	private static final String PARAM_BANNER = "banner";
	/**
	 * Invalidating the menu makes onCreateOptionsMenu redraw the cart badge from CyvivikCart.
	 */
	private BroadcastReceiver mPackageCartItemReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			invalidateOptionsMenu();
		}
	};
	/**
	 * The notification badge is redrawn from UserPrefs.getNotificationCount when
	 * onCreateOptionsMenu runs again after this invalidation.
	 */
	private BroadcastReceiver mPackageNotificationReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			invalidateOptionsMenu();
		}
	};
	/**
	 * This one receiver instance is registered for three actions in onCreate. The single
	 * unregisterReceiver call in onDestroy removes all three registrations, because
	 * LocalBroadcastManager drops every filter held by that receiver.
	 */
	private BroadcastReceiver mPrefferenceChangeReciever = new SettingsChangeReceiver(this);

	/**
	 * A preference broadcast restarts the screen only when config.showNavIcon is set. A profile
	 * picture or free-look signup broadcast refreshes the drawer in place (SettingsChangeReceiver).
	 */
	protected void onPrefferenceChanged(){
		if(config.showNavIcon){
			restart();
		}
	}

	/**
	 * Relaunches with the same intent so its extras carry over. The overridden startActivity then
	 * applies the transition chosen by KEY_OVERRIDE_ANIMATION in that intent.
	 */
	protected void restart(){
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	/**
	 * Stays null unless config.showFooter made onCreate call setupDrawerLayout. setDrawerEnabled,
	 * onCreateOptionsMenu and updateProfilePic check for null before using it.
	 */
	DrawerLayout drawerLayout;
	/**
	 * Replaced by the result of getConfig early in onCreate, so this initial instance is only seen
	 * before that point.
	 */
	DrawerConfig config = new DrawerConfig();
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * True while the home button should act as back rather than open the drawer.
	 * setBackButtonVisiblity sets it, and onOptionsItemSelected reads it.
	 */
	private boolean showingUp;
	private RapidFloatingActionButton rfaButton;
	private RapidFloatingActionLayout rfaLayout;
	private RapidFloatingActionHelper rfabHelper;
	private CyvivikApplication mCyvivikApplication;
	/**
	 * One dialog fragment is reused across the showProgressDialog overloads. removeProgressDialog
	 * sets it back to null so the next show creates a new one.
	 */
	private ProgressDialogFragment mProgressDialog;
	/**
	 * Time in milliseconds of the last back press seen by exitApplication. It starts at 0, so the
	 * first press always falls outside the 2000 ms window held in delayTimeForExitToast.
	 */
	private long backPressedTime;
	public boolean extendingBeforeLoginRegistration;
	private long delayTimeForExitToast = 2000;
	private Menu menu;
	/**
	 * Receives the logout response in onPositiveButtonClicked.
	 */
	UpdateViewListener onUpdateViewListener =  new NoOpViewUpdater(this);
	/**
	 * True whenever this activity is not registered with the EventBus. Starting as true lets the
	 * first onResume subscribe, and the flag keeps repeated resumes from adding the observer
	 * twice.
	 */
	boolean isObserverRemoved = true;
	public boolean isFromGCM = false;
	/**
	 * True between onResume and onPause.
	 */
	boolean isOnTop;
	NetworkConnectivityListener listener;

	/**
	 * Empty implementation of the UpdateViewListener callback.
	 */
	@Override
	public void updateView(String responseString, boolean serverError, int mRequestType) {
	}

	/**
	 * The order of steps matters. The base layout must exist before findViewById can find the fab,
	 * the drawer and the toolbar. initToolbar must run before applyConfig, because applyConfig
	 * calls getSupportActionBar.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass method directly, because the override below would try to inflate
		// into content_frame, which does not exist until this base layout is set.
		super.setContentView(R.layout.activity_base_linear);
		config = getConfig();
		initFab();
		if (config.showFooter) {
			setupDrawerLayout();
		}
		initToolbar();

		// If the cast fails, the error is only printed and mCyvivikApplication stays null, while
		// onResume and onStop still use it.
		try {
			mCyvivikApplication = (CyvivikApplication) this.getApplication();
		}catch (Exception e){
			e.printStackTrace();
		}

		// Each of these registrations is matched by an unregisterReceiver call in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(mPackageCartItemReciever,
				new IntentFilter("purchase_item_added_event"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mPackageNotificationReciever,
				new IntentFilter(ACTION_NOTIFICATION));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				new IntentFilter("app_mode_change"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mPrefferenceChangeReciever,
				new IntentFilter(ACTION_PREFFERENCE_CHANGED));
		LocalBroadcastManager.getInstance(this).registerReceiver(mPrefferenceChangeReciever,
				new IntentFilter(ACTION_PROFILE_PIC_CHANGED));
		LocalBroadcastManager.getInstance(this).registerReceiver(mPrefferenceChangeReciever,
				new IntentFilter(ACTION_FREE_LOOK_SIGNUP));

		applyConfig();
	}

	/**
	 * Records the back stack depth before the listener is attached, so BackStackListener starts
	 * from the current count.
	 */
	private void setBackStackListener() {
		backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
	}

	/**
	 * The config field names do not match what they drive here. showSearch controls toolbar
	 * visibility, showFooter the drawer lock, showDrawer the floating menu, showToolbar the back
	 * arrow and showDivider the banner. setBackButtonVisiblity runs after setDrawerEnabled and
	 * calls it again with the opposite value, so the drawer ends up enabled exactly when
	 * showToolbar is false.
	 */
	private void applyConfig() {
		setActionBarVisibility(config.showSearch);
		setDrawerEnabled(config.showFooter);
		setActionBarColor(config.primaryColor);
		showFabMenu(config.showDrawer);
		setBackButtonVisiblity(config.showToolbar);
		switchDrawer(config.drawerMode);
		setBannerEnabled(config.showDivider, config.title);
		StatusBarUtils.setStatusBarColor(config.currentColor, this);

	}


	/**
	 * Returns the container for the network state view, which is part of the base layout rather
	 * than the screen layout.
	 */
	public FrameLayout getNetworkSwitcher() {
		return (FrameLayout) findViewById(R.id.network_switcher_container);
	}

	/**
	 * Only replaces the field and does not reapply it to the views. Later reads, such as
	 * resetActionbarColor, resetStatusBarColor, onResume and onBackPressed, see the new values.
	 */
	public void setConfig(DrawerConfig config) {
		this.config = config;
	}


	/**
	 * Inflates the toolbar menu and keeps it for getMenu, then draws both badges. The cart badge
	 * comes from CyvivikCart and the notification badge from UserPrefs. Broadcast receivers call
	 * invalidateOptionsMenu so this method runs again with fresh counts.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (drawerLayout != null) drawerLayout.isDrawerOpen(Gravity.LEFT);
		getMenuInflater().inflate(R.menu.toolbar, menu);
		this.menu = menu;
		CyvivikCart cart = CyvivikCart.getInstance();
		// Passing null instead of a count clears the badge. A cart with 0 items therefore shows
		// only the plain icon.
		if (cart.getTotalItemsInCart() > 0) {
			ActionItemBadge.update(this, menu.findItem(R.id.action_cart),
					getResources().getDrawable(R.drawable.ic_shopping_cart_white_24dp), ActionItemBadge.BadgeStyles.RED,
					cart.getTotalItemsInCart());
		} else {
			ActionItemBadge.update(this, menu.findItem(R.id.action_cart),
					getResources().getDrawable(R.drawable.ic_shopping_cart_white_24dp), ActionItemBadge.BadgeStyles.RED,
					null);

		}
		int notificationCount = UserPrefs.getNotificationCount(this);
		if (notificationCount > 0) {
			ActionItemBadge.update(this, menu.findItem(R.id.action_notifications),
					getResources().getDrawable(R.drawable.ic_notifications_white_24dp), ActionItemBadge.BadgeStyles.RED,
					notificationCount);
		} else {
			ActionItemBadge.update(this, menu.findItem(R.id.action_notifications),
					getResources().getDrawable(R.drawable.ic_notifications_white_24dp), ActionItemBadge.BadgeStyles.RED,
					null);

		}
		// While offline, every item is hidden, including search, cart and notifications.
		if (!OfflineModeUtils.isOnline(this)) {
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i).setVisible(false);
			}
		}
		return true;

	}

	/**
	 * Showing the back arrow also disables the drawer indicator and locks the drawer closed. It
	 * sets hideNavIcon, which makes onBackPressed use the slide-right exit. Passing false never
	 * clears hideNavIcon again.
	 */
	public void setBackButtonVisiblity(boolean shouldShow) {
		showingUp = shouldShow;
		getSupportActionBar().setDisplayHomeAsUpEnabled(shouldShow);
		setDrawerEnabled(!shouldShow);
		if(shouldShow){
			config.hideNavIcon = true;
		}
	}

	/**
	 * GONE also removes the toolbar's space from the layout, so the content moves up.
	 */
	public void setActionBarVisibility(boolean isVisible) {
		if (isVisible) {
			findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.toolbar).setVisibility(View.GONE);
		}
	}

	/**
	 * A null title leaves the current title unchanged, while any non-null string, blank included,
	 * replaces it.
	 */
	public void setHeaderName(String title) {
		if (title != null) {
			if (!StringUtils.isBlank(title)) {
			}
			getSupportActionBar().setTitle(title);
		}
	}

	/**
	 * Expects a colour value, not a resource id. applyConfig and resetActionbarColor pass
	 * config.primaryColor.
	 */
	public void setActionBarColor(int color) {
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
	}

	public void resetActionbarColor() {
		setActionBarColor(config.primaryColor);
	}

	/**
	 * Does nothing when no drawer was set up. Locking the drawer closed also blocks swipe-open,
	 * and syncState redraws the indicator after each change.
	 */
	public void setDrawerEnabled(boolean enabled) {
		if (drawerLayout != null) {
			mDrawerToggle.setDrawerIndicatorEnabled(enabled);
			if (enabled) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				mDrawerToggle.syncState();
			} else {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				mDrawerToggle.syncState();
			}
		}
	}


	@Override
	public boolean onNavigateUp() {
		return super.onNavigateUp();
	}

	/**
	 * Clears and re-inflates the navigation menu for the mode, so any item removed by
	 * removeMenuDrawer comes back. NONE uses the drawer_tdl_offline_student menu, and TUTOR also
	 * fills in the profile progress. The mode is stored in config, which setupDrawerLayout and
	 * onResume read back.
	 */
	public void switchDrawer(DRAWER_MODE mode){
		if(mode == DRAWER_MODE.OFFLINE){
			NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
			navigationView.getMenu().clear();
			navigationView.inflateMenu(R.menu.drawer_offline_student);
		}else if(mode == DRAWER_MODE.NONE){
			NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
			navigationView.getMenu().clear();
			navigationView.inflateMenu(R.menu.drawer_tdl_offline_student);
		}else if(mode == DRAWER_MODE.ONLINE){
			NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
			navigationView.getMenu().clear();
			navigationView.inflateMenu(R.menu.drawer_online_student);
		}else if(mode == DRAWER_MODE.TUTOR){
			NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
			navigationView.getMenu().clear();
			navigationView.inflateMenu(R.menu.drawer_online_tutor);
			setUpTutorDrawer();

		}
		config.drawerMode = mode;
	}
	/**
	 * Shows profile completion in the drawer, preferring the session's profile data over the login
	 * result. A null value counts as 0, and a value that is not a number throws
	 * NumberFormatException. For example, "72.6" rounds to 73 and shows "73%", while "150" caps
	 * the bar at 100 and shows "100" with no percent sign.
	 */
	public void setUpTutorDrawer(){
		View progressBarlayout = findViewById(R.id.layout_progressbar);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		TextView progressHolder = (TextView) findViewById(R.id.txvProgressbarvalue);
		ImageView imageView = (ImageView) findViewById(R.id.avatar);


		progressBarlayout.setVisibility(View.VISIBLE);
		TutorProfileResponseModel.Result_data data = UserSession.getInstance().getResultData();
		if (data != null) {
			String profile_points = data.getProfile_points();
			float val = profile_points == null ? 0f : Float.parseFloat(profile_points);
			int value = Math.round(val);
			if (val <= 100) {
				progressBar.setProgress(value);
				progressHolder.setText(value + "%");
			} else {
				progressBar.setProgress(100);
				progressHolder.setText(100 + "");
			}
			String bitmap = data.getProfile_photo();
			if(bitmap != null){
				String url = getFulurl(bitmap);
				// Clears the old avatar before Picasso starts, so a previous photo is not shown
				// while the new one loads.
				imageView.invalidate();
				imageView.setImageDrawable(null);
				Picasso.with(this)
						.load(url)
						.placeholder(R.drawable.ic_account_circle_white_48dp)
						.error(R.drawable.ic_account_circle_white_48dp)
						.transform(new CircleTransformation())
						.into(imageView);
			}
		} else {
			LoginResultModel loginResultModel = UserSession.getInstance().getLoginResult();
			if (loginResultModel != null) {
				String strProfilePer = loginResultModel.getProfile_precentage();
				float val = strProfilePer == null ? 0f : Float.parseFloat(strProfilePer);
				int numerator = Math.round(val);
				if (val <= 100) {
					progressBar.setProgress(numerator);
					progressHolder.setText(numerator + "%");
				} else {
					progressBar.setProgress(100);
					progressHolder.setText("100");
				}
			}
		}


	}
	/**
	 * Collapses the floating menu. rfabHelper is only built by initFab.
	 */
	public void minimizeFabButton(){
		rfabHelper.collapseContent();
	}
	/**
	 * Shown only when requested and the device is online. The fab id refers to the whole
	 * RapidFloatingActionLayout, so the overlay and the button hide together.
	 */
	public void showFabMenu(boolean shouldShow) {
		if (shouldShow && OfflineModeUtils.isOnline(this)) {
			findViewById(R.id.fab).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.fab).setVisibility(View.GONE);
		}

	}
	/**
	 * A blank file name gives "". Otherwise the result is the user files path plus the user id and
	 * the file name, so "a.jpg" becomes ".../userFiles/<userId>/a.jpg".
	 */
	private String getFulurl(String profileImageUrl) {
		if (StringUtils.isBlank(profileImageUrl)) {
			return "";
		}else{
			return "https://live.example/2_6/userFiles/" + UserPrefs.getUserId(this)+ "/" + profileImageUrl;
		}
	}
	/**
	 * Runs once per activity, guarded by rfaLayout. Students get the fab_menu_items labels and
	 * other user types get fab_menu_tutor. Each label is paired by its position with an icon and
	 * two colours, so a string array longer than the icon arrays (5 and 2 entries) would throw
	 * ArrayIndexOutOfBoundsException. The label text is what fabNavigation later matches on.
	 */
	private void initFab() {

		if (rfaLayout == null) {
			rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.fab);
			rfaButton = (RapidFloatingActionButton) findViewById(R.id.rfab_group_sample_rfab_a);
			RapidFloatingActionContentLabelList builder = new RapidFloatingActionContentLabelList(this);
			builder.setOnRapidFloatingActionContentLabelListListener(this);
			List<RFACLabelItem> list = new ArrayList<>();
			Resources resources = getResources();

			if (UserPrefs.getUserType(this).equalsIgnoreCase(UserType.STUDENT.getUserType())){
				int[] iconNormalColorArray = {
						R.color.fab_pref_btn_bkg_normal_color,
						R.color.fab_tutor_btn_bkg_normal_color,
						R.color.fab_tests_btn_bkg_normal_color,
						R.color.fab_courses_btn_bkg_normal_color,
						R.color.fab_home_btn_bkg_normal_color
				};
				int[] iconPressedColorArray = {
						R.color.fab_pref_btn_bkg_pressed_color,
						R.color.fab_tutor_btn_bkg_pressed_color,
						R.color.fab_tests_btn_bkg_pressed_color,
						R.color.fab_courses_btn_bkg_pressed_color,
						R.color.fab_home_btn_bkg_pressed_color

				};
				int[] resIdArray = {
						R.drawable.fab_pref_btn_img,
						R.drawable.fab_tutor_btn_img,
						R.drawable.fab_tests_btn_img,
						R.drawable.fab_courses_btn_img,
						R.drawable.fab_home_btn_img
				};
				String labelArray[] =
						getResources().getStringArray(R.array.fab_menu_items);
				int i = 0;
				for (String str : labelArray) {
					// The wrapper stores the item's index, and the click callbacks ignore it in
					// favour of the label.
					list.add(new RFACLabelItem<Integer>()
							.setLabel(str)
							.setLabelSizeSp(16)
							.setLabelTextBold(true)
							.setLabelColor(resources.getColor(R.color.black))
							.setResId(resIdArray[i])
							.setIconNormalColor(resources.getColor(iconNormalColorArray[i]))
							.setIconPressedColor(resources.getColor(iconPressedColorArray[i]))
							.setLabelBackgroundDrawable(com.wangjie.androidbucket.utils.imageprocess.ABShape.generateCornerShapeDrawable(
									resources.getColor(R.color.white),
									com.wangjie.androidbucket.utils.ABTextUtil.dip2px(this, 4.0F)))
							.setWrapper(i)
					);
					i++;
				}

			}else {
				int[] iconNormalColorArray = {
						R.color.fab_tutor_btn_bkg_normal_color,
						R.color.fab_courses_btn_bkg_normal_color,
				};
				int[] iconPressedColorArray = {
						R.color.fab_tutor_btn_bkg_pressed_color,
						R.color.fab_courses_btn_bkg_pressed_color,

				};
				int[] resIdArray = {
						R.drawable.fab_tutor_btn_img,
						R.drawable.fab_courses_btn_img,
				};
				String labelArray[] =
						getResources().getStringArray(R.array.fab_menu_tutor);
				int i = 0;
				for (String str : labelArray) {
					list.add(new RFACLabelItem<Integer>()
							.setLabel(str)
							.setLabelSizeSp(14)
							.setLabelTextBold(false)
							.setLabelColor(resources.getColor(R.color.black_87_opacity))
							.setResId(resIdArray[i])
							.setIconNormalColor(resources.getColor(iconNormalColorArray[i]))
							.setIconPressedColor(resources.getColor(iconPressedColorArray[i]))
							.setLabelBackgroundDrawable(com.wangjie.androidbucket.utils.imageprocess.ABShape.generateCornerShapeDrawable(
									resources.getColor(R.color.white),
									com.wangjie.androidbucket.utils.ABTextUtil.dip2px(this, 4.0F)))
							.setWrapper(i)
					);
					i++;
				}

			}
			// Both the shadow radius and the shadow offset are 5dp, converted to pixels for this
			// display.
			builder.setItems(list)
					.setIconShadowRadius(com.wangjie.androidbucket.utils.ABTextUtil.dip2px(this, 5.0F))
					.setIconShadowColor(resources.getColor(R.color.fab_btn_shadow_color))
					.setIconShadowDy(com.wangjie.androidbucket.utils.ABTextUtil.dip2px(this, 5.0F));
			// Binds the layout, the button and the label list together. Collapsing and toggling
			// the menu later go through this helper.
			rfabHelper = new RapidFloatingActionHelper(
					this,
					rfaLayout,
					rfaButton,
					builder
			).build();

		}
	}

	// Screen layouts are inflated into the content frame of the base layout.
	@Override
	public void setContentView(final int layoutResID) {
		// Inflating with attachToRoot false and then adding the view applies the content_frame
		// layout params. Calling this again adds a second view on top instead of replacing the
		// first.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
		View inflate = getLayoutInflater()
				.inflate(layoutResID, (FrameLayout) findViewById(R.id.content_frame), false);
		frameLayout.addView(inflate);
	}

	/**
	 * Makes the toolbar the support action bar. This must happen before anything calls
	 * getSupportActionBar. The up arrow is always enabled here, and setBackButtonVisiblity later
	 * decides whether it acts as back.
	 */
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		FontUtils.applyFont(this, toolbar);
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(config.navIconRes);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(config.primaryColor));

		}

	}

	/**
	 * Updates both the action bar and the drawer toggle, because the toggle draws its own
	 * indicator and would otherwise keep the old icon.
	 */
	public void setHomeAsUpIndicator(int resId) {
		getSupportActionBar().setHomeAsUpIndicator(resId);
		if (mDrawerToggle != null) {
			mDrawerToggle.setHomeAsUpIndicator(resId);
		}
	}

	/**
	 * The removal lasts only until the next switchDrawer, which onResume calls on every resume in
	 * modes other than TUTOR.
	 */
	public void removeMenuDrawer(int id){
		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
		navigationView.getMenu().removeItem(id);
	}
	/**
	 * Restores the icon from config.navIconRes, the same resource that initToolbar and
	 * setupDrawerLayout set.
	 */
	public void resetHomeAsUpIndicator() {
		setHomeAsUpIndicator(config.navIconRes);
	}

	/**
	 * Wires the drawer toggle to the toolbar, makes the header open the profile, and fills the
	 * header from the login session. Guest users see the get-started text instead of the avatar.
	 * The drawer menu is then chosen with switchDrawer.
	 */
	public void setupDrawerLayout() {

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
		navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));
		mDrawerToggle = new DrawerToggle(this, this, drawerLayout, (Toolbar) findViewById(R.id.toolbar),
				R.string.openDrawer, R.string.closeDrawer);
		drawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();
		mDrawerToggle.setHomeAsUpIndicator(config.navIconRes);


		View viewById = drawerLayout.findViewById(R.id.drawerHeader);
		viewById.setOnClickListener(new ProfileDrawerClickListener(this));
		ImageView imageView = (ImageView) findViewById(R.id.avatar);
		imageView.setVisibility(View.VISIBLE);
		TextView txvGetStarted = (TextView) drawerLayout.findViewById(R.id.txv_get_started);
		txvGetStarted.setVisibility(View.GONE);
		// With no login result, the header keeps the placeholder avatar and the default layout
		// texts.
		LoginResultModel loginResultModel = UserSession.getInstance().getLoginResult();

		if (loginResultModel != null) {

			Picasso.with(this)
					.load(loginResultModel.getPersonal().getImage())
					.placeholder(R.drawable.ic_account_circle_white_48dp)
					.transform(new CircleTransformation())
					.into(imageView);
			TextView textView = (TextView) drawerLayout.findViewById(R.id.email);
			textView.setText(UserSession.getInstance().getLoginResult().getPersonal().getUsername());
			textView = (TextView) drawerLayout.findViewById(R.id.name);
			textView.setText(StringUtils.toTitleCase(UserPrefs.getUserName(this)));
			if(loginResultModel.is_guest_user()){
				txvGetStarted.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}
		}
		// The ONLINE and OFFLINE modes are re-picked from current connectivity, so a config of
		// ONLINE while offline inflates the offline menu. TUTOR and NONE are kept as they are.
		if(config.drawerMode == DRAWER_MODE.OFFLINE || config.drawerMode == DRAWER_MODE.ONLINE){
			if (OfflineModeUtils.isOnline(this)) {
				switchDrawer(DRAWER_MODE.ONLINE);
			}else{
				switchDrawer(DRAWER_MODE.OFFLINE);
			}
		}else{
			switchDrawer(config.drawerMode);
		}
		FontUtils.applyFont(this, navigationView);
		FontUtils.applyFont(this, findViewById(R.id.email));


	}
	/**
	 * Refreshes the avatar, email and name after a profile change. Nothing happens when there is
	 * no login result or no drawer.
	 */
	public void updateProfilePic(){
		ImageView imageView = (ImageView) findViewById(R.id.avatar);
		LoginResultModel loginResultModel = UserSession.getInstance().getLoginResult();
		if(loginResultModel!=null && drawerLayout!=null) {
			Picasso.with(this)
					.load(loginResultModel.getPersonal().getImage())
					.placeholder(R.drawable.ic_account_circle_white_48dp)
					.transform(new CircleTransformation())
					.into(imageView);
			TextView textView = (TextView) drawerLayout.findViewById(R.id.email);
			textView.setText(UserSession.getInstance().getLoginResult().getPersonal().getUsername());
			textView = (TextView) drawerLayout.findViewById(R.id.name);
			textView.setText(StringUtils.toTitleCase(UserPrefs.getUserName(this)));
		}
	}

	/**
	 * The drawer toggle gets the first chance to handle the item. For home, the button either goes
	 * back or opens the drawer depending on showingUp, and handled stays true.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;

		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
			case android.R.id.home:
				if (showingUp) {
					onBackPressed();
				} else {
					drawerLayout.openDrawer(GravityCompat.START);
				}

				break;
			case R.id.action_search:
				NavigationUtils.openSearch(this);
				handled = true;
				break;
			case R.id.action_cart:
				NavigationUtils.openCart(this);
				handled = true;
				break;
			case R.id.action_notifications:
				NavigationUtils.openNotifications(this);
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Syncing after onCreate and any restore makes the hamburger or arrow match whether the drawer
	 * is actually open.
	 */
	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	/**
	 * Replaces the content container with the provided fragment, tagged with the simple name of
	 * its class, and adds it to the back stack with that tag when needTransition is set.
	 *
	 * @param frag A fragment to display in the content container.
	 */

	public void addDuplicateFragment(Fragment frag, Bundle args, boolean needTransition) {

		// Arguments are replaced only when args is non-null, so a fragment with no new args keeps
		// any it already had.
		if (args != null) {
			frag.setArguments(args);
		}

		// Tag based on the fragment's class name.
		String tag = frag.getClass().getSimpleName();

		// Create a fragment transaction and pass in the tag.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The tag is the class's simple name, and this method does not check for an existing
		// fragment with that tag, so the same class can be stacked again. setRetainInstance keeps
		// the instance across configuration changes.
		ft.replace(R.id.content_frame, frag, tag);
		frag.setRetainInstance(true);
		if(needTransition){
			ft.addToBackStack(tag);
		}
		// commit throws IllegalStateException once state has been saved. The fallback builds a
		// fresh transaction and uses commitAllowingStateLoss, which may lose the change if the
		// activity is later restored.
		try {
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				FragmentTransaction retry = fm.beginTransaction();
				retry.replace(R.id.content_frame, frag, tag);
				if(needTransition){
					retry.addToBackStack(tag);
				}
				retry.commitAllowingStateLoss();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Same as the overload above, but targets the given container id instead of content_frame.
	 */
	public void addDuplicateFragment(int containerId, Fragment frag, Bundle args, boolean needTransition) {

		if (args != null) {
			frag.setArguments(args);
		}

		// Tag based on the fragment's class name.
		String tag = frag.getClass().getSimpleName();

		// Create a fragment transaction and pass in the tag.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(containerId, frag, tag);
		frag.setRetainInstance(true);
		if(needTransition){
			ft.addToBackStack(tag);
		}
		try {
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				FragmentTransaction retry = fm.beginTransaction();
				retry.replace(containerId, frag, tag);
				if(needTransition){
					retry.addToBackStack(tag);
				}
				retry.commitAllowingStateLoss();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * First removes any dialog fragment left under the shared tag, ignoring commit errors. It then
	 * reuses mProgressDialog, colours it from a fresh getConfig, and shows it only when no dialog
	 * is already showing, so repeated calls do not stack dialogs.
	 */
	public void showProgressDialog() {
		if (!isFinishing()) {
			try {
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				final String tag = "tag_dialog_fragment_progress";
				ProgressDialogFragment fragmentProgress = (ProgressDialogFragment) manager.findFragmentByTag(tag);
				if (fragmentProgress != null) {
					fragmentProgress.onDismiss(null);
					transaction.remove(fragmentProgress);
				}
				try {
					transaction.commit();
				}catch (Exception e){

				}

				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialogFragment();
				}
				mProgressDialog.setProgressStyle(getConfig().currentColor, false);

				if (mProgressDialog == null || mProgressDialog.getDialog() == null
						|| !mProgressDialog.getDialog().isShowing()) {
					mProgressDialog.showDialog(manager, tag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The pending task is set only when a new dialog is created. If mProgressDialog already
	 * exists, it keeps the task it was first given.
	 */
	public void showProgressDialog(Object object) {
		if (!isFinishing()) {
			try {
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				final String tag = "tag_dialog_fragment_progress";
				ProgressDialogFragment fragmentProgress = (ProgressDialogFragment) manager.findFragmentByTag(tag);
				if (fragmentProgress != null) {
					fragmentProgress.onDismiss(null);
					transaction.remove(fragmentProgress);
				}
				try {
					transaction.commit();
				}catch (Exception e){

				}

				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialogFragment();
					mProgressDialog.setPendingTask(object);
				}
				mProgressDialog.setProgressStyle(getConfig().currentColor, false);

				if (mProgressDialog == null || mProgressDialog.getDialog() == null
						|| !mProgressDialog.getDialog().isShowing()) {
					mProgressDialog.showDialog(manager, tag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same flow as the no-argument overload, but passes true instead of false as the second
	 * setProgressStyle argument.
	 */
	public void showProgressDialog(String text) {
		if (!isFinishing()) {
			try {
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				final String tag = "tag_dialog_fragment_progress";
				ProgressDialogFragment fragmentProgress = (ProgressDialogFragment) manager.findFragmentByTag(tag);
				if (fragmentProgress != null) {
					fragmentProgress.onDismiss(null);
					transaction.remove(fragmentProgress);
				}
				try {
					transaction.commit();
				}catch (Exception e){

				}

				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialogFragment();
				}
				mProgressDialog.setProgressStyle(getConfig().currentColor, true);

				if (mProgressDialog == null || mProgressDialog.getDialog() == null
						|| !mProgressDialog.getDialog().isShowing()) {
					mProgressDialog.showDialog(manager, tag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ensures outState holds at least one entry before the superclass saves fragment and view
	 * state into it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * dismissAllowingStateLoss also works after onSaveInstanceState. Clearing the field makes the
	 * next show create a new fragment.
	 */
	public void removeProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismissAllowingStateLoss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the system's location settings, so the user can switch the location service on.
	 */
	public void enableLocationSettings() {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	/**
	 * Changes the window's soft input mode rather than dismissing the keyboard through a view
	 * token, unlike hideSoftKeypad.
	 */
	public void hideSoftKeyBoard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Returns a new mutable map on each call, so callers such as refreshBanner and getParams can
	 * add to it freely. Subclasses may override it to add common parameters.
	 */
	public Map<String, String> getBaseParams() {
		return new HashMap<>();
	}

	/**
	 * The transition is overridden right after the launch. It slides when the intent carries
	 * KEY_OVERRIDE_ANIMATION set to true and fades otherwise. This also covers the launches made
	 * by restart, logout and fabNavigation.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (intent.getBooleanExtra(KEY_OVERRIDE_ANIMATION, false)) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		if (intent.getBooleanExtra(KEY_OVERRIDE_ANIMATION, false)) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		}
	}

	/**
	 * Analytics failures are swallowed so they cannot stop the activity from starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}catch (Exception e){

		}
	}

	/**
	 * Subscribes to connectivity events and marks the application as connected. In every mode
	 * except TUTOR, the drawer menu is re-picked from connectivity on each resume, so a NONE mode
	 * is replaced by ONLINE or OFFLINE here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isOnTop = true;
		initializeNetworkListener();
		mCyvivikApplication.setConnected(true);
		if(config.drawerMode == DRAWER_MODE.TUTOR){

		}else {
			if (OfflineModeUtils.isOnline(this)) {
				switchDrawer(DRAWER_MODE.ONLINE);
			} else {
				switchDrawer(DRAWER_MODE.OFFLINE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isOnTop = false;
	}

	/**
	 * Each press is handled by the first matching step: cancel the toast, collapse an open
	 * floating menu, return home from a qualifying deep link, close an open drawer, then default
	 * back. An exception in the early steps is logged and falls through to default back, so a
	 * screen with no drawer still goes back.
	 */
	@Override
	public void onBackPressed() {
		try {
			MessageUtils.cancelToast();
			if (isFabMenuOpened()) {
				minimizeFabButton();
				return;

			}
			Intent intent = getIntent();
			// Back from a deep link whose back component is 1 returns to the home screen.
			if(intent.getBooleanExtra(DeepLinkHandler.fromDeepLinkKey,false) && intent
							.getIntExtra(DeepLinkHandler.backComponentKey,-1) == 1){
				// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
				// stacking a new one.
				Intent i=new Intent(this,MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
				return;
			}
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
				return;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		super.onBackPressed();
		// hideNavIcon is set by setBackButtonVisiblity(true), so screens that show a back arrow
		// exit with a slide to the right.
		if (config.hideNavIcon) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

		}

	}

	/**
	 * Empty implementation of View.OnClickListener.
	 */
	@Override
	public void onClick(View v) {

	}
	/**
	 * Written by setBackStackListener with the depth at the time the listener was attached.
	 */
	int backStackEntryCount;
	/**
	 * Requires the drawer, which exists only when config.showFooter was set at onCreate.
	 */
	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(Gravity.LEFT);
	}
	/**
	 * onBackPressed checks this to collapse the menu before anything else.
	 */
	public boolean isFabMenuOpened(){
		return rfaLayout.isExpanded();
	}
	/*----NetWork Connectivity Code----*/

	@Override
	protected void onStop() {

		// Unsubscribing here keeps a stopped activity from reacting to connectivity changes.
		// Resetting the flag lets the next onResume subscribe again.
		EventBus.getInstance().deleteObserver(CyvivikBaseActivity.this);
		isObserverRemoved = true;
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		mCyvivikApplication.setConnected(false);
		super.onStop();
	}

	/**
	 * Hides the keyboard using the window token of the given view. Failures are logged rather than
	 * thrown.
	 */
	public void hideSoftKeypad(View view) {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		try {
			inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			Log.e(BaseActivity.class.getSimpleName(), "hideSoftKeypad()", e);
		}
	}
	/**
	 * An id of 0 or less installs a transparent ColorDrawable, which hides the icon but keeps its
	 * slot. The icon is set on both the toolbar and the action bar so neither keeps the old one.
	 */
	public void setHomeDrawable(int id){
		Drawable drawable;
		if (id > 0) {
			drawable =
					getResources()
							.getDrawable(id);
		} else {
			drawable =
					new ColorDrawable(
							getResources()
									.getColor(android.R.color.transparent));
		}
		((Toolbar)findViewById(R.id.toolbar)).setNavigationIcon(drawable);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
	}
	/**
	 * Finishes only on a second press within 2000 ms. For example, a press at 10000 ms shows the
	 * toast, and a press at 11500 ms finishes because 12000 is later than 11500, while a press at
	 * 12500 ms would show the toast again. The timestamp is updated on every press.
	 */
	private void exitApplication() {
		if (backPressedTime + delayTimeForExitToast > System.currentTimeMillis()) {
			finish();
		} else {
			Toast.makeText(getBaseContext(), getString(R.string.press_back_msg), Toast.LENGTH_SHORT)
					.show();
		}
		backPressedTime = System.currentTimeMillis();
	}

	/**
	 * The result arrives through onPositiveButtonClicked or onNegativeButtonClicked, since this
	 * activity is passed in as the listener.
	 */
	public void showExitDialog() {
		OfflineModeUtils
				.showConfirmationDialog(this, this, getString(R.string.dialog_logout_title),
						getString(R.string.logout_msg), "YES",
						"NO", 0, null, false);
	}

	/**
	 * Logs the user out. It clears prefs, the cache, the saved categories and the refine table,
	 * queues the logout request, and opens LoginActivity in a new task. The request goes through
	 * the application's queue, so it is not tied to this finishing activity. NEW_TASK with
	 * CLEAR_TASK drops every activity in the task, so back cannot return to a signed-in screen.
	 */
	@Override
	public void onPositiveButtonClicked(Context context) {
		UserPrefs.clearPreferences(this.getApplicationContext());
		DialogUtils.refreshCache(this);
		DeepLinkHandler.saveSelectedCategories("","","","",this,false);
		finish();
		ParamStringRequest stringRequest = ParamStringRequest
				.newPostRequest("https://api.example:3000/user/logOut",
						new ActivityRequestTask(CyvivikBaseActivity.this, CyvivikBaseActivity.this,
								onUpdateViewListener, 0), getParams(0));
		CyvivikApplication cyvivikApplication = (CyvivikApplication) getApplicationContext();
		cyvivikApplication.getPreferences().addToRequestQueue(stringRequest, "https://api.example:3000/user/logOut");

		RefineParameterTable refineParameterTable = new RefineParameterTable(this);
		refineParameterTable.deleteAll();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(intent);

	}

	/**
	 * Choosing NO just closes the dialog and leaves the session as it is.
	 */
	@Override
	public void onNegativeButtonClicked(Context context) {

	}

	/**
	 * Builds the base params plus userId, read from UserPrefs at the time of the call.
	 */
	private Map<String, String> getParams(int mRequestType) {

		Map<String, String> params = getBaseParams();
		params.put("userId", UserPrefs.getUserId(this));

		return params;
	}
	/**
	 * If content_frame already shows a fragment whose tag equals this class's simple name,
	 * ignoring case, that fragment is refreshed with args and frag is dropped. The current
	 * fragment must then be a BaseFragment, or the cast throws. Otherwise it replaces and commits
	 * with the same state-loss fallback as addDuplicateFragment.
	 */
	public void replaceFragment(Fragment frag, Bundle args, boolean needTransition) {
		if (args != null) {
			frag.setArguments(args);
		}

		// Tag based on the fragment's class name.
		String tag = frag.getClass().getSimpleName();

		// Create a fragment transaction and pass in the tag.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if(fragmentById!=null &&
				fragmentById.getTag()!=null&&
				fragmentById.getTag().equalsIgnoreCase(tag)){
			((BaseFragment)fragmentById).refreshFragment(args);
		}else {
			ft.replace(R.id.content_frame, frag, tag);
			frag.setRetainInstance(true);
			if(needTransition){
				ft.addToBackStack(tag);
			}
			try {
				ft.commit();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					FragmentTransaction retry = fm.beginTransaction();
					retry.replace(R.id.content_frame, frag, tag);
					if(needTransition){
						retry.addToBackStack(tag);
					}
					retry.commitAllowingStateLoss();
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes the URL under "extra_web_url". Calling this while a WebviewFragment is showing
	 * refreshes that fragment through replaceFragment instead of adding another.
	 */
	public void loadUrlOnWebview(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_web_url", url);
		replaceFragment(new WebviewFragment(), bundle, true);
	}
	// Returns at most the first six characters of the response.
	public String OtpCode(String response) {
			String code = "";
		try {
			// An exception ends the loop and keeps what was collected so far, so "1234" gives
			// "1234" and null gives "".
			for(int i=0;i<6;i++){
				code = code + String.valueOf(response.charAt(i));
			}
		}catch (Exception e){

		}
		return code;
	}
	/*----NetWork Connectivity Code----*/
	private void initializeNetworkListener() {
		// Adds the observer only when none is registered, so repeated onResume calls leave one
		// subscription.
		if (isObserverRemoved) {
			EventBus.getInstance().addObserver(this);
			isObserverRemoved = false;
		}
	}

	/**
	 * Only EventBus events are handled, and their data must be a non-null Boolean, or the unboxing
	 * throws.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof EventBus) {
			boolean online = (Boolean) data;
			setViewsAccordingToNetworkState(online);
		}
	}

	/**
	 * Passes the connectivity state on to EditTextUtils.updateOfflineState.
	 */
	private void setViewsAccordingToNetworkState(boolean online) {

		EditTextUtils.updateOfflineState(CyvivikBaseActivity.this, online);
	}

	/**
	 * WebView calls JavaScript interface methods on a background thread, so the resize of the ad
	 * view is posted to the UI thread.
	 */
	@JavascriptInterface
	public void resize(float height) {
		runOnUiThread(new AdViewResizer(this, height));
	}

	/**
	 * Changes the colour until resetStatusBarColor restores config.currentColor.
	 */
	public void setStatusBarColor(int color) {
		StatusBarUtils.setStatusBarColor(color, this);
	}

	public void resetStatusBarColor() {
		setStatusBarColor(config.currentColor);
	}

	/**
	 * Runs when the "app_mode_change" broadcast arrives. It saves the mode, then restarts
	 * MainActivity as the root of a cleared task and finishes this activity.
	 */
	final void setViewsAccordingToAppMode() {
		UserPrefs.setAppMode(this, true);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	/**
	 * This field is declared after onCreate, but field initializers run when the activity is
	 * constructed, so it is already set when onCreate registers it.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		// This method is called when the BroadcastReceiver is receiving
		// an Intent broadcast.
		@Override
		public void onReceive(Context context, Intent intent) {
			setViewsAccordingToAppMode();
		}
	};

	@Override
	protected void onDestroy() {
		// Each receiver registered in onCreate is unregistered here, including
		// mPrefferenceChangeReciever for its three actions.
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mPackageCartItemReciever);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mPackageNotificationReciever);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mPrefferenceChangeReciever);
	}

	/**
	 * Routes results by request code. Request 134 with RESULT_OK clears both tutor-list facet
	 * filters and shows a fresh tutor listing. The other codes are passed to the fragment in
	 * content_frame only when it has one of the listed types. Any other result is ignored, and
	 * exceptions are logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 134) {
				if (resultCode == RESULT_OK) {
					StudentDBPrivateTutorList.fecetData = "";
					StudentDBGroupTutorList.fecetData = "";
					showFragJugaad(new StudentDashBoardTutorListing(), null, true);
					return;
				}
				if (resultCode == RESULT_CANCELED) {
					return;
				}
			}
			if (requestCode == 140 || requestCode == 5001 || requestCode == 5000) {
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (fragment instanceof TutorDashboardFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				} else if (fragment instanceof TuitionAddCourse) {
					fragment.onActivityResult(requestCode, resultCode, data);
				} else if (fragment instanceof DocsUploadFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				} else if (fragment instanceof TutorReferenceFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				} else if (fragment instanceof EditProfileFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			} else if (requestCode == 2001 || requestCode == 2000 || requestCode == 1002 || requestCode == 1001) {
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (fragment instanceof RefineResult) {
					fragment.onActivityResult(requestCode, resultCode, data);
				} else if (fragment instanceof TuitionDetailsActivity) {
					fragment.onActivityResult(requestCode, resultCode, data);
				} else if (fragment instanceof EditProfileFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			} else if (requestCode == ShortlistedTutorFragment.MAKE_A_CALL) {
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (fragment instanceof ShortlistedTutorFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Uses commitAllowingStateLoss because it is called from onActivityResult, which can run after
	 * state has been saved, when a plain commit would throw.
	 */
	private void showFragJugaad(Fragment frag, Object object, boolean needTransition) {
		try {
			String tag = frag.getClass().getSimpleName();
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, frag)
					.addToBackStack(tag).commitAllowingStateLoss();
		} catch (Exception e) {
			System.out.println("Exception : " + e);
		}
	}

	/**
	 * Label clicks and icon clicks both go through fabNavigation, keyed on the label text.
	 */
	@Override
	public void onRFACItemLabelClick(int position, RFACLabelItem item) {
		fabNavigation(item.getLabel());
	}

	@Override
	public void onRFACItemIconClick(int position, RFACLabelItem item) {

		fabNavigation(item.getLabel());}

	/**
	 * Matches on the exact label text from the string arrays, so changing those resources changes
	 * which case runs. Tutors, Tests and Courses finish this screen except from MainActivity, and
	 * also from TutorBaseActivity for Courses. Tuitions sets the filter to "1" without finishing.
	 * Home brings MainActivity forward. The menu is toggled closed after any label, and a null
	 * label throws inside the try and is only logged.
	 */
	private void fabNavigation(String label){
		try {
			switch (label) {
				case "Change Preference":
					Intent intent = new Intent(this,PrefereceActivity.class);
					intent.putExtra("is_from_registration",false);
					startActivity(intent);
					break;
				case "Tutors": {
					RefineParameterTable refineParameterTable = new RefineParameterTable(this);
					refineParameterTable.deleteAll();
					startActivity(new Intent(this, TutorBaseActivity.class));
					if(!(this instanceof MainActivity)) {
						finish();
					}
				}
				break;

				case "Tuitions":{
					UserPrefs.setTuitionFilter(this, "1");
				startActivity(new Intent(this, TutorBaseActivity.class));
				}
				break;

				case "Tests":
					startActivity(new Intent(this, TestListingActivityNew.class));
					if(!(this instanceof MainActivity)) {
						finish();
					}

					break;

				case "Courses":
					startActivity(new Intent(this, CourseListingActivity.class));
					if(!(this instanceof MainActivity)&& !(this instanceof TutorBaseActivity)) {
						finish();
					}
					break;
				case "Home":
					Intent intent1 = new Intent(this,MainActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent1);
					break;
				default:
					break;
			}
			rfabHelper.toggleContent();
		}catch (Exception e){
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Null until onCreateOptionsMenu has run.
	 */
	public Menu getMenu() {
		return menu;
	}

	/**
	 * Sets the text colour of the SearchView's own text field.
	 */
	public void setDfaultTextColour(SearchView searchView){
		SearchView.SearchAutoComplete   searchAutoComplete =
				(SearchView.SearchAutoComplete)
						searchView.findViewById(R.id.search_src_text);
		searchAutoComplete.setTextColor(getResources().getColor(R.color.black_87));

	}

	/**
	 * Zero-size params collapse the magnifier icon. This relies on the icon's parent being a
	 * LinearLayout.
	 */
	public void removeDefautltSearchIcon(SearchView searchView){
		ImageView icon  = (ImageView) searchView.findViewById(R.id.search_mag_icon);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,0);
		icon.setLayoutParams(params);
	}

	/**
	 * An alpha of 89 out of 255 draws the close icon at about 35 percent opacity.
	 */
	public void changeCrosIcon(SearchView searchView){
		ImageView icon = (ImageView) searchView.findViewById(R.id.search_close_btn);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_close_black_24dp);
		drawable.setAlpha(89);
		icon.setImageDrawable(drawable);

	}

	/**
	 * Sets the text, hint colour, hint string and app font on the SearchView's text field.
	 */
	public void setHintColour(SearchView searchView){
		EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
		editText.setTextColor(getResources().getColor(R.color.black_87_opacity));
		editText.setHintTextColor(getResources().getColor(R.color.black_38_opacity));
		editText.setHint(getResources().getString(R.string.search_hint));
		FontUtils.applyFont(this,editText);
	}

	/**
	 * Setting the private cursor resource field to 0 through reflection makes the cursor follow
	 * the text colour. Any reflection failure is swallowed and leaves the default cursor.
	 */
	public void changeCursorColour(SearchView searchView){
		final SearchView.SearchAutoComplete mSearchSrcTextView = (SearchView.SearchAutoComplete) searchView
				.findViewById(R.id.search_src_text);
		try {
			Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(mSearchSrcTextView, 0); //Sets the cursor drawable resource ID to 0 (@null)
		} catch (Exception e) {

		}
	}

	/** Decides which menu the navigation drawer shows. */
	public enum DRAWER_MODE {
		/**
		 * switchDrawer inflates a different menu for each mode, and TUTOR also fills the profile
		 * progress. onResume keeps only TUTOR and re-picks ONLINE or OFFLINE for the rest.
		 */
		OFFLINE,
		ONLINE,
		TUTOR,
		NONE
	}

}
