/*
 * Runs a login and sign-up screen as a non-modal window that closes when the user touches outside
 * it, offering email/password, Facebook and Google sign-in. With email, the sign-up button
 * validates the form through isValidate and posts either a registration (request id 5) or a login
 * (request id 1), depending on whether the name row is visible; tvAlreadyUser switches that row
 * and newUser between the two layouts. The Google path fills the shared name, email and id fields,
 * sets loginMode and calls isUserExist (id 11), whose reply in updateView picks registration or
 * login in that same mode. getParams builds each request body from those shared fields. A
 * successful login or registration stores the user, broadcasts a local intent, sets RESULT_OK and
 * finishes.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.googleplus.GoogleApiClientListener;
import com.cyvivik.base.googleplus.GooglePlusConnection;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.ResetPasswordActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.markers.Marker;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.UserExistanceModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.course.fragments.ReportResultListener;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class LoginSignupDialogActivity extends BaseActivity implements OnClickListener,
										OnTouchListener,
										UpdateViewListener,
										GoogleApiClientListener{

	public static final int LOGIN_SIGNUP_REQUEST = 571;
	private Facebook facebook;
    private GooglePlusConnection mGooglePlusUtils;
    String personPhotoUrl;
    /**
     * Credential mode shared across callbacks: getParams sends a password for "1", fbId for "2"
     * and googleId for "3". getGoogleApiClient sets it to "3", and updateView case 11 passes it on
     * to the login or registration request.
     */
    String loginMode;
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Read from the "is_from_left_nav" extra; when true, both the "you need to login" message and
	 * the success toasts are suppressed.
	 */
	private  boolean isFromLeftNav;
	private UserExistanceModel userExistanceModel;
	private static String APP_ID;
	/**
	 * Filled either by isValidate from the form or by the social callbacks, then read by getParams
	 * when the request body is built.
	 */
	String name = null,email = null;
	private TextView tvFbSignUp, tVSignUp,star_label,tvGplus;
	private TextView eTUserName,eTMail,eTPassword;
	String fbUserid;
    private String googleUserid;
	private LinearLayout llName;
	private ImageView ivShowImage;
	private Activity mActivity;
	private TextView tvAlreadyUser;
	private TextView forgotPassword;
	private String password;
	@SuppressLint("ValidFragment")
	private ReportResultListener mCallApi;
	private Marker onUserRegistrationListener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		// FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
		// FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event here, which onTouchEvent
		// uses to close the screen.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.dialog_login_signup);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorGreen), this);
        // initialiseViews must run before initializeLisner, which attaches listeners to the views
        // it looks up; it also sets mActivity, which the message below uses.
        initialiseViews();
		initializeLisner();

		try {
			// The catch covers only a missing string resource; a failed lookup prints the trace
			// and the screen stays open.
			isFromLeftNav=getIntent().getBooleanExtra("is_from_left_nav",false);
            if(!isFromLeftNav){
                MessageUtils.showMessage(mActivity, getResources().getString(R.string.you_need_login));
            }
			} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		// This event arrives only because of FLAG_WATCH_OUTSIDE_TOUCH; closing here finishes
		// without setting a result.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void initializeLisner() {
		tvFbSignUp.setOnClickListener(this);
		tvGplus.setOnClickListener(this);
		tVSignUp.setOnClickListener(this);
		// A touch listener rather than a click listener, so the password is visible only while the
		// icon is held down (see onTouch).
		ivShowImage.setOnTouchListener(this);
		tvAlreadyUser.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
	}

	private void initialiseViews() {
		tvFbSignUp = (TextView)findViewById(R.id.tv_fb);
		tvGplus = (TextView)findViewById(R.id.tv_gplus);
		eTUserName = (TextView)findViewById(R.id.et_user_name);
		eTMail = (TextView)findViewById(R.id.et_mail);
		eTPassword = (TextView)findViewById(R.id.et_password);
		tVSignUp = (TextView)findViewById(R.id.tv_sign_up);
		tvAlreadyUser = (TextView)findViewById(R.id.tv_already_user);
		forgotPassword= (TextView) findViewById(R.id.txv_forgot_pass);
		// The screen opens in sign-up mode: name row visible, forgot-password hidden, matching the
		// initial newUser = true.
		setTextWithCustomProp(tvAlreadyUser, "Already a user? ", "Login Now", getResources().getColor(R.color.PrimaryColorBlue));
		forgotPassword.setVisibility(View.GONE);
		ivShowImage = (ImageView)findViewById(R.id.iv_show_password);
		llName = (LinearLayout)findViewById(R.id.ll_name);


        // The activity is passed twice; it implements GoogleApiClientListener, whose
        // getGoogleApiClient receives the connected client.
        this.mGooglePlusUtils = new GooglePlusConnection(this, this);
        APP_ID=getResources().getString(R.string.fb_app_id);
		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		// Most network and message calls use mActivity as their context, so anything that needs it
		// must run after this point.
		mActivity = this;
	}

	/**
	 * Set the text with custom property
	 * with two string the styles are applied for the given string
	 * @param string1 It should be thinner and smaller
	 * @param string2 It is strong one
	 */
	private void setTextWithCustomProp(TextView text, String string1, String string2, int cusColor)
	{
		// Sets string1+string2 as one text, colours the string2 range and shrinks string1 to 80%
		// size. Example: "Already a user? " (16 chars) + "Login Now" (9) gives a colour span over
		// 16..25 and a size span over 0..16. Any exception is reported rather than thrown, which
		// can leave the plain unstyled text in place.
		try
		{
			text.setText(string1+string2);
			// Span offsets assume the TextView now holds exactly string1+string2, as set on the
			// previous line.
			String txtKeep = "" + text.getText();
			Spannable WordtoSpan = new SpannableString(txtKeep);

			int start = string1.length();
			int end = start + string2.length();

			WordtoSpan.setSpan(new ForegroundColorSpan(cusColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new RelativeSizeSpan(0.8f), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setText(WordtoSpan);
		}
		catch (Exception e)
		{
			ErrorLogger.reportError(e);
		}
	}


	/**
	 * Get google user profile information
	 */
	private void loginWithGoogle()
	{
		// The progress dialog shown here is removed in getGoogleApiClient, in onActivityResult on
		// cancel, or in onStop.
		showProgressDialog();
		mGooglePlusUtils.shouldResolve=true;
		mGooglePlusUtils.checkPlayServices();
	}
	@Override
	public void onClick(View v) {
		// Views are told apart by id, which works because every listener registered in
		// initializeLisner is this activity.
		switch (v.getId()) {
			case R.id.txv_forgot_pass:
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				startActivity(intent);
				break;
			case R.id.tv_fb:
				if (!NetworkUtils.isNetworkAvailable(LoginSignupDialogActivity.this)) {
					MessageUtils.showMessage(this, getString(R.string.toast_error_network));
				} else {
					loginToFacebook();
				}
				break;
			case R.id.tv_gplus:
                StatsUtils.sendEvent("login_googleplus_clicked");
				if (!NetworkUtils.isNetworkAvailable(LoginSignupDialogActivity.this)) {
					MessageUtils.showMessage(this, getString(R.string.toast_error_network));
				} else {
					// Below Marshmallow no runtime permission is needed. On newer versions the
					// first account permission is checked, and if it is missing a request is made
					// with code 0, which onRequestPermissionsResult handles.
					if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
						loginWithGoogle();
					} else {
						if (PermissionUtils.hasPermission(this, PermissionUtils.ACCOUNT_PERMISSIONS[0])) {
							loginWithGoogle();
						} else
							PermissionUtils.requestPermissionWithRationale(this, 0,
									PermissionUtils.ACCOUNT_PERMISSIONS, PermissionUtils.ACCOUNT_PERMISSIONS[0],
									"This lets StudyNest access your Google account to Login.",
									"You denied permission,unable to Login.");
					}
				}

				break;

			case R.id.tv_sign_up:
				if (!NetworkUtils.isNetworkAvailable(mActivity))
					MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
				else {

					// The visible name row means sign-up mode, so validation also checks the name;
					// both paths send mode "1", which puts the password in the body.
					if (llName.getVisibility() == View.VISIBLE) {
						if (isValidate("2")) {
							sendRegistrationRequestToServer("1");
						}

					} else {
						if(isValidate("1")) {
							sendLoginRequestToServer("1");
						}
					}
				}
				break;
			case R.id.tv_already_user:
				// newUser toggles between the sign-up layout (name row, "SIGNUP") and the login
				// layout ("LOGIN", forgot-password link); the layout changes only when the network
				// is available.
				if(newUser)
				{
					newUser=false;
					if (!NetworkUtils.isNetworkAvailable(mActivity))
						MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
					else {
						llName.setVisibility(View.GONE);
						tVSignUp.setText("LOGIN");
						setTextWithCustomProp(tvAlreadyUser, "New User? ", "Sign-Up Now", getResources().getColor(R.color.PrimaryColorBlue));
						forgotPassword.setVisibility(View.VISIBLE);

					}
				}
				else
				{
					newUser=true;
					if (!NetworkUtils.isNetworkAvailable(mActivity))
						MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
					else {
						llName.setVisibility(View.VISIBLE);
						tVSignUp.setText("SIGNUP");
						setTextWithCustomProp(tvAlreadyUser, "Already a user? ", "Login Now", getResources().getColor(R.color.PrimaryColorBlue));
						forgotPassword.setVisibility(View.GONE	);
					}
				}
				break;

		}
	}

	/**
	 * Builds the POST body on top of getBaseParams, keyed by request id: 1 and 5 add mode,
	 * identity, location, network and device keys, and 11 adds only the email. The mode selects
	 * one credential: "2" fbId, "3" googleId, "1" password; any other mode adds none. Any
	 * exception is printed, and the map is returned with whatever keys were already added.
	 */
	private Map<String, String> getParams(int requestId,String mode) {
		HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
		try {
			switch (requestId) {
				case 1: // login
                    params.put("mode", mode);
					params.put("email", email);
					if(mode.equalsIgnoreCase("2"))
						params.put("fbId", fbUserid);
					else if(mode.equalsIgnoreCase("3"))
						params.put("googleId", googleUserid);
					else if(mode.equalsIgnoreCase("1"))
						params.put("password", password);

                    // Latitude and longitude are sent only when a last location has been stored.
                    Location location = UserPrefs.getLastLocation(mActivity);
                    if(location!=null) {
                        params.put("latitude", ""+location.getLatitude());
                        params.put("longitude", "" + location.getLongitude());
                    }

                    params.put("network", MainActivity.getNetworkClass(mActivity));
					// If getAdvertisingId throws here, only the gaid key is skipped. The later
					// calls to it are covered only by the outer catch, which would stop every key
					// after that point.
					try {
						params.put("gaid", StatsUtils.getAdvertisingId());
					} catch (Exception e) {
					}

					// deviceId, gen_id and registrationId are added only when their values are not
					// blank, so the server may receive none of them.
					if(!StringUtils.isBlank(StatsUtils.getAdvertisingId()))
					{
						params.put("deviceId", StatsUtils.getAdvertisingId());
					}
					if(!StringUtils.isBlank(StatsUtils.getDeviceId2()))
					{
						params.put("gen_id", StatsUtils.getDeviceId2());
					}
					if(!StringUtils.isBlank(RegistrationStore.getRegistrationId(mActivity)))
					{
						params.put("registrationId", RegistrationStore.getRegistrationId(mActivity));
					}
					break;
				case 5: // registration
					 // Registration always registers a student and sends the currently stored user
					 // id as guestUserId.
					 params.put("userType", UserType.STUDENT.getUserType());
					params.put("mode", mode);
					params.put("name", name);
					params.put("email", email);
					params.put("guestUserId", UserPrefs.getUserId(mActivity));
                    if(mode.equalsIgnoreCase("2"))
                        params.put("fbId", fbUserid);
                    else if(mode.equalsIgnoreCase("3"))
                        params.put("googleId", googleUserid);
                    else if(mode.equalsIgnoreCase("1"))
                        params.put("password", password);

                    // location was declared inside case 1; it is still in scope here but
                    // unassigned on this path, so it has to be assigned before use.
                    location = UserPrefs.getLastLocation(mActivity);
                    if(location!=null) {
                        params.put("latitude", ""+location.getLatitude());
                        params.put("longitude", "" + location.getLongitude());
                    }

                    params.put("network", MainActivity.getNetworkClass(mActivity));
                    try {
                        params.put("gaid", StatsUtils.getAdvertisingId());
                    } catch (Exception e) {
                    }

                    if(!StringUtils.isBlank(StatsUtils.getAdvertisingId()))
                    {
                        params.put("deviceId", StatsUtils.getAdvertisingId());
                    }
                    if(!StringUtils.isBlank(StatsUtils.getDeviceId2()))
                    {
                        params.put("gen_id", StatsUtils.getDeviceId2());
                    }
                    if(!StringUtils.isBlank(RegistrationStore.getRegistrationId(mActivity)))
                    {
                        params.put("registrationId", RegistrationStore.getRegistrationId(mActivity));
                    }
                    break;
                case 11: // user existence check
				    params.put("email", email);
					break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void updateView(String json, boolean getStatus, int requestId) {
		// Called by the response listeners with the id they were built with (1, 5 or 11). When
		// getStatus is false, json is shown as the error text. Otherwise it is parsed with Gson,
		// and a false status shows the server message. Any exception, including a null model from
		// empty json, goes to ErrorLogger.
		switch (requestId) {
            case 1: // login
			try {
				removeProgressDialog();
				if (!getStatus) {
					MessageUtils.showMessage(mActivity, json);

				} else {
					Gson gson = new Gson();
					LoginResponseModel responseModel=  gson.fromJson(json, LoginResponseModel.class);
					if (!responseModel.isStatus())
						MessageUtils.showMessage(mActivity, responseModel.getMessage());
					else
					{
						// On success the order is toast, store the user, set the result, then
						// finish, so the caller receives RESULT_OK only after the prefs and
						// session are updated.
						showSuccessToast("Login Successfully");
						saveUserData(responseModel);
						setCallBAckResult();
						finish();
					}

				}

			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
			break;
			 case 5: // registration
			try {
				removeProgressDialog();
				if (!getStatus) {
					MessageUtils.showMessage(mActivity, json);

				} else {
					// This inner catch prints parse failures instead of reporting them, so a bad
					// registration reply never reaches ErrorLogger.
					try {

						Gson gson = new Gson();
						LoginResponseModel responseModel=  gson.fromJson(json, LoginResponseModel.class);
						if (!responseModel.isStatus())
							MessageUtils.showMessage(mActivity, responseModel.getMessage());
						else
						{
							showSuccessToast("Sign up Successfully");
							saveUserData(responseModel);
							setCallBAckResult();
							finish();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
			break;
          case 11: // user existence check
			try {
				removeProgressDialog();
				if (!getStatus) {
					MessageUtils.showMessage(mActivity, json);

				} else {
					Gson gson = new Gson();
					// A false status means no matching account, so registration follows. A true
					// status with a tutor user type is refused, and any other user type logs in.
					// Both requests use loginMode, not a fixed mode.
					userExistanceModel=  gson.fromJson(json, UserExistanceModel.class);
					if (!userExistanceModel.isStatus())
						sendRegistrationRequestToServer(loginMode);
					else
					{
						if(userExistanceModel.getResult_data().getUser_type().equalsIgnoreCase(UserType.TUTOR.getUserType()))
							MessageUtils.showMessage(mActivity,"This User Id is already registered as a Tutor, please Signed In as a Student");
						else
						{
							sendLoginRequestToServer(loginMode);
						}
					}

				}

			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
			break;


		}

	}

	private void setCallBAckResult() {
        // Hands the launching intent back with RESULT_OK; this is the only place a result is set,
        // so a back press or an outside touch leaves the default result.
        setResult(RESULT_OK, getIntent());
	}

	private void showSuccessToast(String description) {
		if(!isFromLeftNav)
			MessageUtils.showMessage(mActivity, description);
	}


	/**
	 * Copies the user id, token and name (prefixed with "Hi ") into prefs, stores the login result
	 * in UserSession marked as not a guest, and sets the signup-completed flag. The broadcast is
	 * sent last, so receivers see the updated prefs and session.
	 */
	private void saveUserData(LoginResponseModel responseUserModel) {

			UserPrefs.saveUserId(mActivity,responseUserModel.getResult_data().getUser_id());
		UserPrefs.saveToken(mActivity,responseUserModel.getResult_data().getToken());
        UserPrefs.setLoggedIn(this, true);
        UserPrefs.setUserFirstName(this, "Hi " + responseUserModel.getResult_data().getPersonal().getName());

        UserSession.getInstance().setLoginResult(responseUserModel.getResult_data());
        UserSession.getInstance().getLoginResult().setIs_guest_user(false);
        UserPrefs.setGuestUserLogin(this,false);
        UserPrefs.setSignupCompleted(this,true);
        sendBroadCastToChangeDrawerdata();
		}


	private void sendBroadCastToChangeDrawerdata() {

		// LocalBroadcastManager delivers this intent only to receivers registered in this app's
		// process.
		LocalBroadcastManager.getInstance(mActivity)
						.sendBroadcast(new Intent("com.cyvivik.schooleraglobal.free_look_signup"));
	}


    /**
	 * login to facebook
	 */
	public void loginToFacebook() {


		// Without a valid session, Facebook authorization starts and asks for "email" and
		// "publish_stream", and its result returns through onActivityResult to authorizeCallback;
		// with a valid session the profile is fetched straight away.
		if (!facebook.isSessionValid()) {
			facebook.authorize(mActivity,new String[] {"email","publish_stream"},  new FacebookDialogListener(this));
		} else {
			getProfileInformation();
		}
	}

	/**
	 * Get facebook user profile information
	 */
	public void getProfileInformation() {
		// The "me" request runs asynchronously, and its reply goes to
		// FacebookProfileRequestListener with this activity.
		showProgressDialog();
		mAsyncRunner.request("me", new FacebookProfileRequestListener(this));

	}

	/**
	 * The request body comes from the email field through getParams(11), and the reply handler
	 * reads the loginMode field, so both fields must be set before this is called, as
	 * getGoogleApiClient does.
	 */
	final void isUserExist(String email,String mode)
	{
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
		} else {
			showProgressDialog();
			ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.studynest.example:3000/user/isUserDuplicate",new DuplicateUserResponseListener(this, mActivity, this, 11),
					getParams(11, null));
			((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request,
					"https://api.studynest.example:3000/user/isUserDuplicate");
		}
	}
    /**
     * The listener carries id 5, so the reply is handled in updateView case 5; caching is turned
     * off so each attempt reaches the server.
     */
    private void sendRegistrationRequestToServer(String mode) {
		try {
			showProgressDialog();
			ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.studynest.example:3000/user/userRegistration",new RegistrationResponseListener(this, mActivity, this, 5),
					getParams(5, mode));
			request.setShouldCache(false);
			((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.studynest.example:3000/user/userRegistration");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as registration, but with listener id 1, so updateView case 1 handles the
	 * reply.
	 */
	private void sendLoginRequestToServer(String mode) {

		try {
			showProgressDialog();
			ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.studynest.example:3000/user/login",new LoginResponseListener(this, mActivity, this, 1),
					getParams(1, mode));
			request.setShouldCache(false);
			((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.studynest.example:3000/user/login");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// On RESULT_CANCELED the progress dialog is removed on both branches, so a cancelled
		// sign-in leaves no spinner behind. Every other request code is passed to both the
		// Facebook object and the active Facebook Session.
		super.onActivityResult(requestCode, resultCode, data);
		// 501: result of the Google sign-in flow
		if (requestCode == 501) {
			if (resultCode == Activity.RESULT_CANCELED) {
				removeProgressDialog();
			}
			mGooglePlusUtils.handleActivityResult(this, requestCode, resultCode, data);
		} else {
			if (resultCode == Activity.RESULT_CANCELED) {
				removeProgressDialog();
			}
			facebook.authorizeCallback(requestCode, resultCode, data);
			if (Session.getActiveSession() != null) {
				Session.getActiveSession().onActivityResult(mActivity, requestCode, resultCode, data);
			}
		}
	}


	@Override
	public void getGoogleApiClient(GoogleApiClient googleApiClient) {
		// Runs once the Google client is connected: it reads the current person, fills the shared
		// name, email, id and photo fields, and sets loginMode to "3" before isUserExist, so
		// updateView case 11 continues in Google mode. A null person, or any exception such as a
		// missing image, removes the dialog and shows an error.
		try {
			removeProgressDialog();
			if (com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(googleApiClient)!= null) {
                com.google.android.gms.plus.model.people.Person currentPerson = com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(googleApiClient);
				name = currentPerson.getDisplayName();
				 email = com.google.android.gms.plus.Plus.AccountApi.getAccountName(googleApiClient);
				 googleUserid=currentPerson.getId();
                 personPhotoUrl = currentPerson.getImage().getUrl();
                loginMode ="3";
				isUserExist(email,"3");

			} else {
				MessageUtils.showMessage(this, "Some error occured");
			}
		} catch (Exception e) {
			removeProgressDialog();
			MessageUtils.showMessage(this, "Some exception occured");
			e.printStackTrace();
		}
	}

	/**
	 * Starts true because the screen opens in sign-up mode; onClick flips it on each tvAlreadyUser
	 * tap.
	 */
	boolean newUser = true;
	/**
	 * Method to validate and verify credentials entered
	 */
	Boolean isValidate(String mode) {
		name = eTUserName.getText().toString();
		email = eTMail.getText().toString();
		password = eTPassword.getText().toString();
		// Handle Name
		if(mode.equalsIgnoreCase("2")) {
			if (name.isEmpty()) {
				MessageUtils.showMessage(mActivity, "Please enter Your Name");
				return false;
			}
			//name needs at least 3 characters
			else if (name.length() < 3) {
				MessageUtils.showMessage(mActivity, "Name should contain at least 3 characters");
				return false;
			}
		}
		if(email.isEmpty())
		{
			MessageUtils.showMessage(mActivity, "Please enter Email Id");
			return false;
		}
		if(!email.isEmpty() && (email.indexOf("@") == -1 || email.indexOf(".") == -1))
		{
			MessageUtils.showMessage(mActivity, "Please enter correct Email ID");
			return false;
		}
		if(password.isEmpty())
		{
			MessageUtils.showMessage(mActivity, "Please enter Password");
			return false;
		}
		if(password.length() < 6)
		{
			MessageUtils.showMessage(mActivity, "Password should be atleast 6 characters long");
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// ACTION_DOWN switches the field to plain visible text and ACTION_UP switches it back
			// to a password type.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					eTPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					break;
				case MotionEvent.ACTION_UP:
					eTPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true consumes the DOWN event, which Android requires before it delivers the
		// matching UP to this listener.
		return true;
	}


	@Override
	protected void onStart() {
		// On every start the Google connection is reset, access is revoked and it connects again;
		// onStop pairs this with a sign-out.
		super.onStart();
		if (mGooglePlusUtils != null) {
			mGooglePlusUtils.resetConnection();

		}
		this.mGooglePlusUtils.revokeAccess();
		this.mGooglePlusUtils.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes the progress dialog so it does not outlive the visible activity.
		removeProgressDialog();
		if (mGooglePlusUtils != null)
			this.mGooglePlusUtils.signOut();
	}

	@Override
	public void onBackPressed() {

		// Cancels any pending toast so it does not keep showing after this screen closes.
		MessageUtils.cancelToast();
		super.onBackPressed();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
		// Code 0 comes from the Google button in onClick. An empty grantResults (interrupted
		// request) does nothing. A grant starts the Google login. A denial with no rationale to
		// show opens the settings dialog only if mDNSClickFirst is already true; otherwise it sets
		// the flag. A denial where a rationale can be shown clears the flag and shows a message.
		switch (requestCode) {
			case 0: // account permission request
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					loginWithGoogle();
				} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(
							this, permissions[0])) {
						if (mDNSClickFirst) {

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage("This lets StudyNest access your Google account to Login.\nTo enable this, click App Settings below and activate permission under the Permissions menu.")
									.setCancelable(true)
									.setTitle(getResources().getString(R.string.permision_heading))
									.setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text), new ConfirmExitClickListener(this));
							builder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DismissDialogClickListener(this));
							builder.create().show();
						} else
							mDNSClickFirst = true;

					} else {
						mDNSClickFirst = false;
						MessageUtils.showMessage(
								this,
								"You denied permission,unable to Login.");
					}
				}
				break;

		}
	}


	/**
	 * Starts true. Trace: a denial with rationale sets it false; the next denial without rationale
	 * sets it true and shows nothing; the one after that opens the settings dialog.
	 */
	private boolean mDNSClickFirst = true;

}
