package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.app;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.follow;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.login;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.next;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.open;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.sent;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.tap;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.facebook.SignInSetting;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String[] SETTINGS = {SignInSetting.ID, SignInSetting.NAME, SignInSetting.EMAIL,
            GoogleApiClient.SETTING_ID, GoogleApiClient.SETTING_NAME, GoogleApiClient.SETTING_EMAIL};

    @Before
    public void setUp() {
        StandIn.start();
        GoogleApiClient.clearAccount();
        Screens.recordRequests();
    }

    @After
    public void tearDown() {
        Screens.stopRecording();
        for (String s : SETTINGS) {
            System.clearProperty(s);
        }
        StandIn.stop();
    }

    @Test
    public void knownStudentGivesPasswordThenReachesTheMainScreenAndSendsThePushId() {
        RegistrationStore.saveRegistrationId(app(), "push-42");
        UserPrefs.setUserType(app(), "student");
        LoginActivity login = open(LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.pasword_layout).getVisibility());
        type(login, R.id.edt_user_name, "student@example.com");
        tap(login, R.id.btn_login);
        StandIn.until(() -> login.findViewById(R.id.pasword_layout).getVisibility() == View.VISIBLE);
        type(login, R.id.edt_password, "student123");
        tap(login, R.id.btn_login);

        next(MainActivity.class);
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertEquals("101", UserPrefs.getUserId(app()));
        assertEquals("tok-101-asha", UserPrefs.getToken(app()));
        assertEquals("Hi Asha", UserPrefs.getUserFirstName(app()));
        assertEquals("student@example.com", UserPrefs.getUserName(app()));
        assertEquals("101", UserSession.getInstance().getLoginResult().getUser_id());
        StandIn.until(() -> sent("/user/storeRegistrationId").size() == 1);
        assertTrue(sent("/user/storeRegistrationId").get(0).contains("registrationId=push-42"));
    }

    @Test
    public void pushIdIsSentAgainOnlyWhenAnotherUserLogsIn() {
        login("student", "student@example.com", "student123");
        StandIn.until(() -> sent("/user/storeRegistrationId").size() == 1);
        login("student", "student@example.com", "student123");
        assertEquals(1, sent("/user/storeRegistrationId").size());
        login("teacher", "tutor@example.com", "tutor123");
        StandIn.until(() -> sent("/user/storeRegistrationId").size() == 2);
        assertTrue(sent("/user/storeRegistrationId").get(1).contains("userId=201"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        UserPrefs.setUserType(app(), "student");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_user_name, "student@example.com");
        tap(login, R.id.btn_login);
        StandIn.until(() -> login.findViewById(R.id.pasword_layout).getVisibility() == View.VISIBLE);
        type(login, R.id.edt_password, "wrong-pass");
        tap(login, R.id.btn_login);
        Screens.toast("Invalid email or password.");
        assertFalse(UserPrefs.isLoggedIn(app()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unknownEmailIsRegisteredAndChoosesItsUserType() {
        UserPrefs.setUserType(app(), "student");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_user_name, "newkid@example.com");
        tap(login, R.id.btn_login);
        ConfirmUserTypeActivity confirm = follow(next(), ConfirmUserTypeActivity.class);
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertEquals("NA", UserPrefs.getUserType(app()));

        confirm.findViewById(R.id.radio_student).performClick();
        tap(confirm, R.id.btn_continue);
        Intent preference = next(PrefereceActivity.class);
        assertTrue(preference.getBooleanExtra("is_from_registration", false));
        assertEquals("student", UserPrefs.getUserType(app()));
        assertTrue(sent("/user/updateUserRole").get(0).contains("userType=student"));
    }

    @Test
    public void tutorReachesTheTutorScreen() {
        assertEquals(TutorBaseActivity.class.getName(),
                login("teacher", "tutor@example.com", "tutor123").getComponent().getClassName());
        assertEquals("teacher", UserPrefs.getUserType(app()));
    }

    @Test
    public void facebookSignsInTheUserTheSettingNames() {
        System.setProperty(SignInSetting.ID, "fb-777");
        System.setProperty(SignInSetting.NAME, "Asha Rao");
        System.setProperty(SignInSetting.EMAIL, "student@example.com");
        UserPrefs.setUserType(app(), "student");
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.txv_fb_sign_up);
        next(MainActivity.class);
        assertEquals("101", UserPrefs.getUserId(app()));
        assertEquals("2", UserPrefs.getLoginMode(app()));
        assertTrue(sent("/user/login").get(0).contains("fbId=fb-777"));
    }

    @Test
    public void facebookNewUserCompletesTheSignUp() {
        System.setProperty(SignInSetting.ID, "fb-900");
        System.setProperty(SignInSetting.NAME, "Neha Singh");
        System.setProperty(SignInSetting.EMAIL, "neha@example.com");
        UserPrefs.setUserType(app(), "student");
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.txv_fb_sign_up);
        RegisterationWithFbActivity signUp = follow(next(), RegisterationWithFbActivity.class);
        assertEquals("neha@example.com", ((android.widget.TextView) signUp.findViewById(R.id.edt_mail)).getText().toString());
        signUp.findViewById(R.id.radio_student).performClick();
        tap(signUp, R.id.btn_login);
        next(PrefereceActivity.class);
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertEquals("student", UserPrefs.getUserType(app()));
        assertTrue(sent("/user/userRegistration").get(0).contains("fbId=fb-900"));
    }

    @Test
    public void facebookWithoutAUserIsCancelled() {
        UserPrefs.setUserType(app(), "student");
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.txv_fb_sign_up);
        StandIn.until(() -> true);
        assertFalse(Screens.busy(login));
        assertTrue(sent("").isEmpty());
        assertFalse(UserPrefs.isLoggedIn(app()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void googleSignsInTheUserTheSettingNames() {
        System.setProperty(GoogleApiClient.SETTING_ID, "g-555");
        System.setProperty(GoogleApiClient.SETTING_NAME, "Ravi Kumar");
        System.setProperty(GoogleApiClient.SETTING_EMAIL, "tutor@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        UserPrefs.setUserType(app(), "teacher");
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.txv_google_sign_up);
        next(TutorBaseActivity.class);
        assertEquals("201", UserPrefs.getUserId(app()));
        assertTrue(sent("/user/login").get(0).contains("googleId=g-555"));
    }

    @Test
    public void googleWithoutAnAccountIsCancelled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        UserPrefs.setUserType(app(), "student");
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.txv_google_sign_up);
        StandIn.until(() -> true);
        assertFalse(Screens.busy(login));
        assertTrue(sent("").isEmpty());
        assertFalse(UserPrefs.isLoggedIn(app()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
