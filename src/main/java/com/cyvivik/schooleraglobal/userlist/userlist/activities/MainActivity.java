/*
 * Hosts the signed-in home screen. onCreate posts the push registration id and may show a one-time
 * web ad popup. It then loads WallFragment when online or CoursesFragment offline, before
 * replaying a stored deep link and any push-notification extras. Screens swap inside
 * R.id.content_frame, and onBackPressed walks popups, special screens and the back stack before a
 * two-press exit that clears temporary test files, sets offline mode and starts LoginActivity with
 * an EXIT extra. onFileChooserResult carries a one-shot callback from showFileChooserForDialog or
 * startCamera to onActivityResult, which otherwise routes results to the visible compose fragment
 * or the base class.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.EventBus;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.popup.state.PopupRegistry;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.SplashActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.common.view.web.popup.dialog.WebPopUp;
import com.cyvivik.schooleraglobal.course.fragments.CoursesFragment;
import com.cyvivik.schooleraglobal.dashboard.dialogs.StartDiscussionDialog;
import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;
import com.cyvivik.schooleraglobal.gcm.notification.GcmIntentHandler;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.iprofwall.handlers.WallFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.ComposeFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.ComposeMessageFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.ComposeTeacherFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.DoubtComposeFragment;
import com.cyvivik.schooleraglobal.newrefine.selection.RefineSelectionStore;
import com.cyvivik.schooleraglobal.dashboard.util.DashboardUtils;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.fragments.MyDownloadTabFragment;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.utilities.CyvivikGingerPlayer;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartShippingPaymentFrgrament;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressDetailFillingFragment;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressListingFragment;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.taketest.models.TestResultResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.RefineResult;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBGroupTutorList;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBPrivateTutorList;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDashBoardTutorListing;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.ratedialog.RateMeDialog;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Observer;

@SuppressLint("WrongViewCast")
public class MainActivity extends CyvivikBaseActivity implements Observer {

	/**
	 * One-shot callback set by showFileChooserForDialog or startCamera. onActivityResult hands it
	 * the next result that is neither resultCode 1897 nor request 134, then clears it, so any
	 * result after that falls through to fragment routing.
	 */
	private FilePickerCallback onFileChooserResult;
	private InterstitialAd interstitialAd;
	
	private SharedPreferences preferences;
    /**
     * Set by the first back press at the root. A second press while it is still true exits the
     * app, and ResetBackPressTask clears it 2000 ms later. It is package-private so that task can
     * write it.
     */
    boolean mBackPress = false;
	/**
	 * Maps the active network to a label: "WIFI"; "2G", "3G" or "4G" from the mobile subtype; "?"
	 * for other network types or unlisted subtypes; and "-" when nothing is connected. Example: a
	 * connected mobile link with subtype HSPAP returns "3G".
	 */
	public static String getNetworkClass(Context context) {
		
		ConnectivityManager  cellularManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cellularManager.getActiveNetworkInfo();
		
		if (networkInfo != null && networkInfo.isConnected()) {
			if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			}  else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return "2G";
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return "2G";
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return "2G";
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return "2G";
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_LTE:
					return "4G";
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return "2G";
					// Unknown
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				default:
					return "?";
				}
			} else {
				return "?";
			}
		} else {
			return "-"; // not connected to the internet
		}

	}
	
	

	/**
	 * Builds arguments for a test-result screen, adding each value under its key only when it is
	 * non-null. A reader must therefore treat every key as optional, and all-null input yields an
	 * empty bundle.
	 */
	public static Bundle getBundle(TestResultResponseModel.TestResultModel resultModel, String testId, AssessmentTestModel model) {
		Bundle bundle = new Bundle();
		if (resultModel != null) {
			bundle.putParcelable("extra_test_result_model", resultModel);
		}
		if (testId != null) {
			bundle.putString("testId", testId);
		}
		if (model != null) {
			bundle.putParcelable("extra_assessment_model", model);
		}
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		// The logo is set as the home drawable only in online mode.
		if(OfflineModeUtils.isOnlineMode(this))
		{
			setHomeDrawable(R.drawable.cyvivik_logo);
		}
		
		setHeaderName("");
		getConfig().showToolbar = true;
		getConfig().showDrawer = true;
		StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorGreen), this);
		try {

			// Runs on every creation of this activity, whether or not the registration id has
			// changed.
			postRegIdToServer();

			try {
			    // The web ad popup shows only when it is enabled and the stored count is 0.
			    // Setting the count to 1 stops it on later creates, until the first exit press in
			    // onBackPressed resets the count to 0.
			    if (QuotesStore.getInstance(MainActivity.this).getAddstatus()
						&& (QuotesStore.getInstance(MainActivity.this).getCount() == 0)) {
					new WebPopUp(MainActivity.this, QuotesStore.getInstance(MainActivity.this).getAddTime(),
							QuotesStore.getInstance(MainActivity.this).getAddurl()).ShowPopUp();
					QuotesStore.getInstance(MainActivity.this).setCount(1);
				}

			} catch (Exception e) {
				ErrorLogger.logException(e);
			}

			// Clears any refine selection count left over and hides its badge. Failures in this
			// block are swallowed by the outer catch, so the starting fragment below still loads.
			RefineSelectionStore.getInstance().setSelectedCount(0);
			findViewById(R.id.txv_selectedcount).setVisibility(View.GONE);

		} catch (Exception e) {

		}

		// Online mode starts on WallFragment through replaceFragment with addToBackStack false.
		// Offline mode shows CoursesFragment with no back-stack entry at all.
		if (OfflineModeUtils.isOnlineMode(MainActivity.this)) {
			WallFragment dashboardFragment = new WallFragment();
			replaceFragment(dashboardFragment, null, false);

		} 
		else 
		{
			showFragJugaadNOAddStack(new CoursesFragment(), null, false);
		}

		// The stored deep link is handled before the push-notification extras are checked, so both
		// can navigate on the same launch.
		DeepLinkHandler.handleStoredDeepLink(this);

		// Handle launches from push notifications
		navigationHandlingForGcm();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume. TrialDialogTask clears the flag once it has shown the dialog,
		// so the dialog is not shown on later resumes.
		showFreeTrialIfRequired();
	}
	
	
	/**
	 * check if user is eligible for free trial then show it
	 */
	private void showFreeTrialIfRequired() {
		if (QuotesStore.getInstance(this).isToShowCongratsDialog()) {

			// The Handler binds to the main thread's looper because onResume runs there, and the
			// task runs 1000 ms later.
			new Handler().postDelayed(new TrialDialogTask(this), 1000);
		}
	}

	public String getSelectedGrade() {
		return UserPrefs.getGradeId(getApplicationContext());
	}

	public String getSelectedCategory() {
		return UserPrefs.getCategoryId(getApplicationContext());
	}

	public String getSelectedSubCategory() {
		return UserPrefs.getSubcategoryId(getApplicationContext());
	}

	/**
	 * Reads the same subject preference as getSelectedSubjectID, so the two methods return
	 * identical values.
	 */
	public String getSelectedSubject() {
		return UserPrefs.getSubjectId(getApplicationContext());
	}

	public String getSelectedSubjectID() {
		return UserPrefs.getSubjectId(getApplicationContext());
	}

	@Override
	public void replaceFragment(Fragment newFrag, Bundle bundle, boolean addToBackStack) {
		// Every fragment swap through replaceFragment in this class passes through here, including
		// the initial WallFragment, and each is logged after the base class has run.
		super.replaceFragment(newFrag, bundle, addToBackStack);
		Log.i("calledReplaceFrgment", "calledReplaceFrgment ");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start; RateMeDialog decides from UserPrefs whether to show itself.
		RateMeDialog.maybeShowRateDialog(getSupportFragmentManager(), this);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removes this activity as an EventBus observer so the shared bus no longer holds a
		// reference to it.
		EventBus.getInstance().deleteObserver(MainActivity.this);

		// Recursively deletes the path held in the static CyvivikGingerPlayer.decryptedURL before
		// base teardown, each time this activity is destroyed.
		StorageUtils.deleteRecursive(new File(CyvivikGingerPlayer.decryptedURL));
		super.onDestroy();
	}

	public void disableDrawer() {
	}

	public void enableDrawer() {
	}

	@Override
	public void onBackPressed() {

		// Checks run in priority order: FAB menu, drawer, registered popup, shipping screens,
		// RefineResult, downloads, course-viewer payment, back-stack pop, and finally the
		// two-press exit. An open drawer is left to the base class.
		if (isFabMenuOpened()) {
			minimizeFabButton();
			return;
		}

		else if (isDrawerOpen()) {
			super.onBackPressed();
		}
		else {
			try {

				Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

				// The extras come from the activity's launch intent, not from the fragment, so the
				// downloads case depends on how MainActivity itself was started.
				final Bundle extras = getIntent().getExtras();

				// activePopup is a static field, so it is nulled after dismiss to stop the next
				// back press from dismissing it again.
				if (PopupRegistry.activePopup != null) {
					PopupRegistry.activePopup.dismiss();
					PopupRegistry.activePopup = null;
				} else if (currentFragment instanceof ShippingAddressDetailFillingFragment || currentFragment instanceof ShippingAddressListingFragment) {
					// Back press is ignored on the shipping address screens
				}
				else if (currentFragment instanceof RefineResult) {
					// The listing replaces RefineResult without a back-stack entry, so back cannot
					// return to RefineResult.
					replaceFragment(new StudentDashBoardTutorListing(), null, false);
				}
				else {
					// When the launch intent carried extras and the downloads tab is showing, back
					// switches to offline mode and finishes at once, skipping the exit prompt.
					if (currentFragment instanceof MyDownloadTabFragment && extras!=null) {
						CyvivikApplication.setOfflineMode(true);
						finish();
						return;
					}
					// A payment screen opened with isFromCourseViewerActivity pops itself and then
					// pushes a new CyvivikCartFrgrament onto the back stack. Back from payment
					// therefore lands on the cart.
					if (currentFragment instanceof CyvivikCartShippingPaymentFrgrament && currentFragment.getArguments() != null
							&& currentFragment.getArguments().getBoolean("isFromCourseViewerActivity")) {
						getSupportFragmentManager().popBackStack();
						replaceFragment(new CyvivikCartFrgrament(), null, true);
					}
					else if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
						getSupportFragmentManager().popBackStack();
					} else {

						// A second press within 2000 ms of the first one exits.
						if(mBackPress) {
							mBackPress = false;
							if (interstitialAd != null && interstitialAd.isLoaded()) {
								// showing  ad
								interstitialAd.show();
							}
							// The base back handling runs first; the cleanup and the LoginActivity
							// start below still execute afterwards in this same call.
							super.onBackPressed();

							try {
								// Both temporary test directories under TestStoragePaths' base
								// path are removed, with the nested decrypted folder named
								// separately; any failure is only printed.
								StorageUtils.deleteDirectoryQuietly(new File
										(TestStoragePaths.getBasePath() + "sd_card_temp/"));

								StorageUtils.deleteDirectoryQuietly(new File(TestStoragePaths.getBasePath
										() + "sd_card_temp/test/decrypted/"));
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Records the exit in the VIDEO_STATUS preferences, with the current
							// token under ID. commit writes synchronously on the UI thread.
							String MY_PREFS_NAME = "VIDEO_STATUS";

							preferences = getApplicationContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

							SharedPreferences.Editor edit = preferences.edit();

							edit.putBoolean("video_status", true);
							edit.putString("ID", UserPrefs.getToken(MainActivity.this));
							edit.commit();

							try {
								CyvivikApplication.setOfflineMode(true);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Tracking App Exit Event
							StatsUtils.sendEvent("App Exit");

							// LoginActivity receives the EXIT extra. With CLEAR_TOP, if a
							// LoginActivity instance already exists in the task, the activities
							// above it are cleared.
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("EXIT", true);
							startActivity(intent);
						}
						else {
							// On the first press the exit is armed for 2000 ms, and the ad popup
							// count goes back to 0 so the web popup can show on the next create.
							mBackPress = true;
							MessageUtils.showMessage(this,"Press back once again to exit!");
							QuotesStore.getInstance(this).setCount(0);
							new Handler().postDelayed(new ResetBackPressTask(this), 2000);
						}
					}
				}

			} catch (Exception e) {
				// An exception anywhere in back handling is logged, and the press has no further
				// effect.
				Log.e("Error", "MainActivity.onBackPressed()");
			}
		}

		
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Shows a non-cancelable dialog with a single "Login" button.
	 */
	private void showLoginAgainDialog() {
		removeProgressDialog();
		// The user is marked logged out and the session invalid before the dialog appears. The
		// dialog is not cancelable, so its only exit is the Login button, which restarts the app
		// at LoginActivity.
		UserPrefs.setLoggedIn(MainActivity.this, false);
		UserPrefs.setSessionValid(MainActivity.this, false);

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_invalid_token_title);
		builder.setMessage(R.string.dialog_invalid_token_message);
		builder.setPositiveButton(R.string.button_text_login, new LoginRedirectListener(this));
		builder.create().show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Puts a non-empty entry into outState before the base class saves, so the saved bundle
		// always holds at least one key.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Custom result code; the extra tells whether the user must log in again
			if(resultCode == 1897) {
				// This branch needs data to be non-null. A null intent throws, and the outer catch
				// logs the exception.
				if(data.getBooleanExtra("Login_Again", false)) {
					showLoginAgainDialog();
				}
				
			} else {

				// On request 134 with RESULT_OK, both tutor lists' static fecetData fields are
				// reset to empty before a fresh listing is pushed on the back stack.
				// RESULT_CANCELED is dropped without reaching the callback or any fragment.
				if (requestCode == 134 && resultCode == Activity.RESULT_OK) {
					StudentDBPrivateTutorList.fecetData="";
					StudentDBGroupTutorList.fecetData="";
					showFragJugaad(new StudentDashBoardTutorListing(), null, true);
					return;
				} else if (requestCode == 134 && resultCode == Activity.RESULT_CANCELED) {
					return;
				}

				// The callback is cleared after one use so that later, unrelated results are not
				// sent to it.
				if (onFileChooserResult != null) {
					onFileChooserResult.onFilePicker(requestCode, resultCode, data);
					onFileChooserResult = null;

				} else {
					// Forward the result to the compose fragment that is showing
					try {
						Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
						// ComposeFragment hosts an inner fragment. The result goes to that inner
						// fragment only if it is one of the two compose types; any other inner
						// fragment gets nothing.
						if (currentFragment instanceof ComposeFragment) {
							Fragment currentRightFragment = ((ComposeFragment) currentFragment).getCurrentFragment();
							if (currentRightFragment instanceof DoubtComposeFragment) {
								((DoubtComposeFragment) currentRightFragment).handleActivityResult(requestCode,
										resultCode, data);
							} else if (currentRightFragment instanceof ComposeMessageFragment) {
								((ComposeMessageFragment) currentRightFragment).handleActivityResult(requestCode,
										resultCode, data);
							}
						} else if (currentFragment instanceof ComposeTeacherFragment) {
							((ComposeTeacherFragment) currentFragment).handleActivityResult(requestCode, resultCode,
									data);
						} else {
							// Pass activity result to all registered fragments
							super.onActivityResult(requestCode, resultCode, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/** Show Fragment */
	private void showFragJugaad(Fragment objDashBoardMain, Object pressedHiddenView, boolean isAddToStack) {
		try {
			String TAG = objDashBoardMain.getClass().getSimpleName();
			FragmentManager objFragmentManager = getSupportFragmentManager();
			FragmentTransaction objTransaction = objFragmentManager.beginTransaction();
			// The fragment's simple class name is the back-stack name. commitAllowingStateLoss
			// lets the transaction run even after onSaveInstanceState, but then the change is not
			// kept in the saved state.
			objTransaction.replace(R.id.content_frame, objDashBoardMain).addToBackStack(TAG).commitAllowingStateLoss();
		} catch (Exception e) {
			System.out.println("Exception : " + e);
		}
	}

	/** Show Fragment */
	private void showFragJugaadNOAddStack(Fragment objDashBoardMain, Object pressedHiddenView, boolean isAddToStack) {
		try {
			String TAG = objDashBoardMain.getClass().getSimpleName();
			FragmentManager objFragmentManager = getSupportFragmentManager();
			FragmentTransaction objTransaction = objFragmentManager.beginTransaction();
			// The same replace as showFragJugaad, but with no back-stack entry, so back from this
			// fragment reaches the exit logic.
			objTransaction.replace(R.id.content_frame, objDashBoardMain).commitAllowingStateLoss();
		} catch (Exception e) {
			System.out.println("Exception : " + e);
		}
	}

	@SuppressLint("InlinedApi")
	public void showFileChooserForDialog(FilePickerCallback callback) {
		try {

			// The callback is stored before launching so that onActivityResult can pass it the
			// result for request 1001.
			this.onFileChooserResult = callback;
			if (Build.VERSION.SDK_INT < 19) {
				PackageManager packageManager = getPackageManager();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				intent.setType("file/*");
				List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
						PackageManager.GET_ACTIVITIES);

				if (activities.size() > 0) {
					startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
							1001);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rhmsoft.fm")));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://play.google.com/store/apps/details?id=com.rhmsoft.fm")));
					}
				}
			} else {
				// From API 19 on, ACTION_OPEN_DOCUMENT is used, limited to openable, local content
				// of any MIME type.
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				intent.setType("*/*");
				startActivityForResult(intent, 1001);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes a photo into file for StartDiscussionDialog; the result goes to callback, as for
	 * showFileChooserForDialog.
	 */
	public void startCamera(FilePickerCallback callback, File file) {
		this.onFileChooserResult = callback;
		DashboardUtils.startCamera(this, file);
	}

	public void startDiscussion(DialogClickListener listener, String postId, String batchId) {
		// Overload without a course id; the courseId key is then left out of the dialog arguments.
		startDiscussion(listener, postId, batchId, null);
	}

	public void startDiscussion(DialogClickListener clickListener, String postId, String batchId, String courseId) {

		try {
			StartDiscussionDialog discussionDialog = new StartDiscussionDialog();
			Bundle bundle = new Bundle();

			String currentCourseId;
			try {
				// extra_course_id always comes from the session's selected course. If no course
				// can be read, the call is logged and no dialog appears. The courseId argument is
				// added separately, and only when it is non-null.
				currentCourseId = UserSession.getInstance().getSelectedCourse().getCourse_id();
			} catch(Exception e) {
				Log.e("Error", "MainActivity.startDiscussion()....Null course ID");
				return;
			}
			
			bundle.putString("extra_course_id", currentCourseId);
			bundle.putString("extra_post_id", postId);
			bundle.putString("extra_batch_id", batchId);

			if(courseId != null) {
				bundle.putString("courseId", courseId);
			}
			discussionDialog.setListener(clickListener);
			discussionDialog.setArguments(bundle);
			discussionDialog.show(getSupportFragmentManager(), "StartDiscussionDialog");
		} catch (Exception e) {
			Log.e("Error", "MainActivity.startDiscussion()....");
		}

	}

	/**
	 * Navigation handling: if launched from a push notification, show its
	 * message or handle its deep link.
	 */
	private void navigationHandlingForGcm() {
		try {
			Bundle lastIntentExtras = getIntent().getExtras();
			// Online with extras: isOpenAppOnly shows the message title and details in a dialog;
			// otherwise the whole launch intent goes to GcmIntentHandler.
			if (lastIntentExtras != null && !lastIntentExtras.isEmpty() && !CyvivikApplication.isOfflineMode()) {
				boolean isOpenAppOnly = lastIntentExtras.getBoolean("isOpenAppOnly", false);
				if (isOpenAppOnly) {
					String messageTitle = lastIntentExtras.getString("messageTitle");
					String messageDetails = lastIntentExtras.getString("messageDetails");
					showGcmDialog(messageTitle, messageDetails);
				} else {
					gcmMessagingHandling(getIntent());
				}
			} else if (lastIntentExtras != null && !lastIntentExtras.isEmpty() && CyvivikApplication.isOfflineMode()) {
				// Offline mode: restart from the splash screen
				Intent splashIntent = new Intent(MainActivity.this, SplashActivity.class);
				// Offline with any non-empty extras, push or not, this restarts from
				// SplashActivity with CLEAR_TOP and finishes this activity.
				splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(splashIntent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showGcmDialog(String messageTitle, String messageDetails) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(messageTitle);
		builder.setMessage(messageDetails);
		// Pressing OK switches the app to offline mode through ExitDialogListener.
		builder.setPositiveButton("OK", new ExitDialogListener(this));
		AlertDialog alertDialog = builder.create();
		if (!alertDialog.isShowing()) {
		alertDialog.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents carrying a deeplink extra are handled. getIntent() still returns the
		// original launch intent, because setIntent is not called here.
		if (intent.getExtras() != null && intent.getExtras().containsKey("deeplink")) {
			gcmMessagingHandling(intent);
		}
	}

	public void gcmMessagingHandling(Intent intent) {
		try {
			// Any exception from GcmIntentHandler is printed and swallowed.
			GcmIntentHandler.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void navigateToTakeTestActivity(AssessmentTestModel test) {
		try {
			// The instruction screen goes on the back stack. When it reports an update, its
			// TakeTestUpdateListener starts TestTakingActivity with request 205.
			TestInstructionFragment instructionFragment = new TestInstructionFragment();
			instructionFragment.setTestModel(test);
			instructionFragment.setUpdateListener(new TakeTestUpdateListener(this, test));
			replaceFragment(instructionFragment, null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the push registration id to the server.
	 */
	private void postRegIdToServer() {
		try {
			// Starts from the base parameters, then adds the user id, token, device id and the
			// fixed gcm_source and impl_ver values.
			Map<String, String> params = getBaseParams();
			params.put("userId", UserPrefs.getUserId(this));
			params.put("token", UserPrefs.getToken(this));
			params.put("gen_id", StatsUtils.getDeviceId2());
			params.put("gcm_source", "main_activity");
			params.put("impl_ver", "3");
			// A blank registration id is sent as the literal "1", so the field is never empty.
			if (!StringUtils.isBlank(RegistrationStore.getRegistrationId(this))) {
				params.put("registrationId", RegistrationStore.getRegistrationId(this));
			} else {
				params.put("registrationId", "1");
			}

			// The request is queued with its URL as the tag. RegIdResponseListener gets this
			// activity and the value 203 to handle the response.
			ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.example:3000/user/updateRegistrationId",
					new RegIdResponseListener(this, this, this, 203), params);
			((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.example:3000/user/updateRegistrationId");
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
