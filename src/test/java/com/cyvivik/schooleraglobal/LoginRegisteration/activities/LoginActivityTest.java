/*
 * Drives the login screen with StandIn running. The tests cover email and password login,
 * registration of an unknown email, Facebook and Google sign-in whose account comes from system
 * properties, offline use and the trial back-press rule. Each test starts StandIn and request
 * recording before it runs, and stops both afterwards. Screens helpers type into fields, tap
 * buttons, wait for the next started intent and return recorded requests as "url body" strings,
 * which the tests match by path suffix and by substring. Assertions check the screen reached, what
 * UserPrefs kept and what went over the network.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.app;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.follow;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.login;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.next;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.noNextScreen;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.open;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.openLogin;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.sent;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.tap;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.standin.StandInServer;
import com.facebook.SignInSetting;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Every system property key that signIn may set, for both Facebook and Google. tearDown clears
     * each of them because system properties are shared by the whole JVM and would otherwise carry
     * an account into later tests.
     */
    private static final String[] SETTINGS = {SignInSetting.ID, SignInSetting.NAME, SignInSetting.EMAIL,
            GoogleApiClient.SETTING_ID, GoogleApiClient.SETTING_NAME, GoogleApiClient.SETTING_EMAIL};

    @Before
    public void setUp() {
        StandIn.start();
        GoogleApiClient.clearAccount();
        // recordRequests empties the shared record and removes the listener before adding it
        // again, so the listener is attached exactly once even if an earlier test left it on.
        Screens.recordRequests();
    }

    @After
    public void tearDown() {
        Screens.stopRecording();
        for (String s : SETTINGS) {
            System.clearProperty(s);
        }
        GoogleApiClient.clearAccount();
        StandIn.stop();
    }

    /**
     * Any value other than "facebook" selects the Google keys, so signIn("google", ...) sets
     * GoogleApiClient.SETTING_ID, SETTING_NAME and SETTING_EMAIL.
     */
    private static void signIn(String facebookOrGoogle, String id, String name, String email) {
        boolean facebook = facebookOrGoogle.equals("facebook");
        System.setProperty(facebook ? SignInSetting.ID : GoogleApiClient.SETTING_ID, id);
        System.setProperty(facebook ? SignInSetting.NAME : GoogleApiClient.SETTING_NAME, name);
        System.setProperty(facebook ? SignInSetting.EMAIL : GoogleApiClient.SETTING_EMAIL, email);
    }

    private static void allowAccounts() {
        // The Google tests grant GET_ACCOUNTS before they tap the Google button; the Facebook
        // tests do not.
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    @Test
    public void knownStudentGivesPasswordThenReachesTheMainScreenAndSendsThePushId() {
        // Saved before logging in so the test can later find this id in the storeRegistrationId
        // form body.
        RegistrationStore.saveRegistrationId(app(), "push-42");
        // login types the email and taps, waits for the password field, types the password and
        // taps again, then returns the next started intent, whose class names the screen that was
        // reached.
        assertEquals(MainActivity.class.getName(), login("student", "student@example.com", "student123").getComponent().getClassName());
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertEquals("101", UserPrefs.getUserId(app()));
        assertEquals("tok-101-asha", UserPrefs.getToken(app()));
        assertEquals("Hi Asha", UserPrefs.getUserFirstName(app()));
        assertEquals("student@example.com", UserPrefs.getUserName(app()));
        assertEquals("101", UserSession.getInstance().getLoginResult().getUser_id());
        // the preferences kept as the preference screen keeps them: grade, its name, subjects
        assertEquals("10", UserPrefs.getGradeId(app()));
        assertEquals("Class 10", UserPrefs.getGradeName(app()));
        // The recorder adds an entry only when a request finishes, so the test polls until the
        // single registration request shows up.
        StandIn.until(() -> sent("/user/storeRegistrationId").size() == 1);
        assertTrue(sent("/user/storeRegistrationId").get(0).contains("registrationId=push-42"));
        // the password, the token and the user id go over https only
        for (String request : sent("")) {
            assertTrue(request, request.startsWith("https://"));
        }
    }

    @Test
    public void pushIdIsSentAgainOnlyWhenAnotherUserLogsIn() {
        login("student", "student@example.com", "student123");
        // The test waits for the first user's push id to be sent before the repeat login, so the
        // count below starts from one.
        StandIn.until(() -> sent("/user/storeRegistrationId").size() == 1);
        login("student", "student@example.com", "student123");
        // A second login by the same student must leave the count at one.
        assertEquals(1, sent("/user/storeRegistrationId").size());
        login("teacher", "tutor@example.com", "tutor123");
        StandIn.until(() -> sent("/user/storeRegistrationId").size() == 2);
        // The second entry must belong to the teacher, whose user id is 201.
        assertTrue(sent("/user/storeRegistrationId").get(1).contains("userId=201"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        // typeLogin returns the login screen itself rather than waiting for a next screen, since
        // none is expected after a refused password.
        LoginActivity login = Screens.typeLogin("student", "student@example.com", "wrong-pass");
        Screens.toast("Invalid email or password.");
        assertFalse(UserPrefs.isLoggedIn(app()));
        assertFalse(login.isFinishing());
        noNextScreen();
    }

    @Test
    public void unknownEmailIsRegisteredAndChoosesItsUserType() {
        LoginActivity login = openLogin("student");
        type(login, R.id.edt_user_name, "newkid@example.com");
        tap(login, R.id.btn_login);
        // follow checks that the started intent names ConfirmUserTypeActivity, then builds that
        // activity from the same intent.
        ConfirmUserTypeActivity confirm = follow(next(), ConfirmUserTypeActivity.class);
        assertTrue(UserPrefs.isLoggedIn(app()));
        // Right after registration the stored user type is "NA", even though openLogin stored
        // "student". It stays "NA" until a type is picked on the confirm screen.
        assertEquals("NA", UserPrefs.getUserType(app()));

        confirm.findViewById(R.id.radio_student).performClick();
        tap(confirm, R.id.btn_continue);
        // getBooleanExtra defaults to false, so this fails both when the flag is missing and when
        // it is false.
        assertTrue(next(PrefereceActivity.class).getBooleanExtra("is_from_registration", false));
        assertEquals("student", UserPrefs.getUserType(app()));
        // get(0) throws if no updateUserRole request was recorded, which fails the test before the
        // contains check runs.
        assertTrue(sent("/user/updateUserRole").get(0).contains("userType=student"));
    }

    @Test
    public void tutorReachesTheTutorScreen() {
        assertEquals(TutorBaseActivity.class.getName(), login("teacher", "tutor@example.com", "tutor123").getComponent().getClassName());
        assertEquals("teacher", UserPrefs.getUserType(app()));
    }

    @Test
    public void tutorWhoseDocumentsAreUnderVerificationWaitsOnTheVerificationScreen() {
        // This account passes the password check, but it lands on the verification screen and is
        // not marked as logged in.
        assertEquals(ProfileVerficationActivity.class.getName(), login("teacher", "arjun@example.com", "arjun123").getComponent().getClassName());
        assertFalse(UserPrefs.isLoggedIn(app()));
    }

    @Test
    public void facebookSignsInTheUserTheSettingNames() {
        signIn("facebook", "fb-777", "Asha Rao", "student@example.com");
        tap(openLogin("student"), R.id.txv_fb_sign_up);
        next(MainActivity.class);
        assertEquals("101", UserPrefs.getUserId(app()));
        assertEquals("2", UserPrefs.getLoginMode(app()));
        // The Facebook id taken from the signIn properties must travel in the login form body.
        assertTrue(sent("/user/login").get(0).contains("fbId=fb-777"));
    }

    @Test
    public void facebookNewUserCompletesTheSignUp() {
        signIn("facebook", "fb-900", "Neha Singh", "neha@example.com");
        tap(openLogin("student"), R.id.txv_fb_sign_up);
        // The Facebook user is unknown, so a sign-up screen opens with the email from the
        // properties already filled in.
        RegisterationWithFbActivity signUp = follow(next(), RegisterationWithFbActivity.class);
        assertEquals("neha@example.com", ((TextView) signUp.findViewById(R.id.edt_mail)).getText().toString());
        signUp.findViewById(R.id.radio_student).performClick();
        tap(signUp, R.id.btn_login);
        next(PrefereceActivity.class);
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertEquals("student", UserPrefs.getUserType(app()));
        assertTrue(sent("/user/userRegistration").get(0).contains("fbId=fb-900"));
    }

    @Test
    public void facebookWithoutAUserIsCancelled() {
        // There is no signIn call here, and tearDown cleared the properties, so the Facebook
        // button finds no user.
        LoginActivity login = openLogin("student");
        tap(login, R.id.txv_fb_sign_up);
        StandIn.until(() -> true);
        // After the cancelled sign-in the progress dialog must be gone, no request of any path
        // sent, nobody logged in and no screen started.
        assertFalse(Screens.busy(login));
        assertTrue(sent("").isEmpty());
        assertFalse(UserPrefs.isLoggedIn(app()));
        noNextScreen();
    }

    @Test
    public void googleSignsInTheUserTheSettingNames() {
        signIn("google", "g-555", "Ravi Kumar", "tutor@example.com");
        allowAccounts();
        tap(openLogin("teacher"), R.id.txv_google_sign_up);
        next(TutorBaseActivity.class);
        assertEquals("201", UserPrefs.getUserId(app()));
        assertTrue(sent("/user/login").get(0).contains("googleId=g-555"));
    }

    @Test
    public void googleNewTeacherSignsUpAndVerifiesTheMobile() {
        signIn("google", "g-808", "Anil Menon", "anil@example.com");
        allowAccounts();
        tap(openLogin("teacher"), R.id.txv_google_sign_up);
        // The Google account is unknown, so its sign-up screen opens. Choosing teacher and a
        // mobile number then leads on to OTP entry.
        RegisterationWith_GPlus signUp = follow(next(), RegisterationWith_GPlus.class);
        signUp.findViewById(R.id.radio_tea).performClick();
        type(signUp, R.id.mobile_no, "9812345670");
        tap(signUp, R.id.btn_login);

        RegisterationOtpActivity otp = follow(next(), RegisterationOtpActivity.class);
        // The test waits until StandInServer holds an OTP for this number before typing it.
        StandIn.until(() -> StandInServer.otpFor("9812345670") != null);
        type(otp, R.id.otp_edt, StandInServer.otpFor("9812345670"));
        tap(otp, R.id.next);
        next(TutorBaseActivity.class);
        assertEquals("teacher", UserPrefs.getUserType(app()));
        assertTrue(sent("/user/userRegistration").get(0).contains("googleId=g-808"));
    }

    @Test
    public void googleWithoutAnAccountIsCancelled() {
        allowAccounts();
        LoginActivity login = openLogin("student");
        tap(login, R.id.txv_google_sign_up);
        StandIn.until(() -> true);
        assertFalse(Screens.busy(login));
        assertTrue(sent("").isEmpty());
        assertFalse(UserPrefs.isLoggedIn(app()));
        noNextScreen();
    }

    @Test
    public void withoutAChosenUserTypeTheTakeThroughComesFirst() {
        // The screen is opened directly rather than through openLogin, so no user type is stored.
        // The login screen must then start TakeThroughActivity and finish.
        LoginActivity login = open(LoginActivity.class);
        next(TakeThroughActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void offlineNothingIsSent() {
        // With no active network info the app sees no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = openLogin("student");
        type(login, R.id.edt_user_name, "student@example.com");
        tap(login, R.id.btn_login);
        // The email check is refused with the network error toast. Its text is read from resources
        // so it matches the app's string.
        Screens.toast(app().getString(R.string.toast_error_network));
        // The Facebook path must also stay idle offline: no progress dialog left showing and
        // nothing recorded for any path.
        tap(login, R.id.txv_fb_sign_up);
        StandIn.until(() -> true);
        assertFalse(Screens.busy(login));
        assertTrue(sent("").isEmpty());
    }

    @Test
    public void trialLoginLeavesOnlyOnASecondBackWithinTwoSeconds() {
        UserPrefs.setUserType(app(), "student");
        // The activateTrial extra turns the login button into the trial offer whose text is
        // checked next.
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("activateTrial", true));
        assertEquals("GET MY 7 DAYS FREE TRIAL", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        login.onBackPressed();
        Screens.toast("Press back once again to exit!");
        assertFalse(login.isFinishing());
        // Advancing the main looper by 2100 ms moves past the two-second window, so the next press
        // counts as a first press again. Press one shows the toast; press two, after the wait,
        // does not finish; press three, right after it, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
