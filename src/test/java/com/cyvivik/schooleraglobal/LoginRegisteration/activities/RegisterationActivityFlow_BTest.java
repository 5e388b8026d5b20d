/*
 * Runs the email sign-up form end to end with StandIn running. A teacher registers, confirms the
 * user type, then verifies the mobile number with the OTP that StandInServer issued, after first
 * being refused with a wrong code. fillForm fills every field, and the tests tap sign-up, follow
 * each started screen and check UserPrefs and the UserSession login result. A second test checks
 * that an already known email is refused.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.app;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.follow;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.next;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.open;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.tap;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.standin.StandInServer;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterationActivityFlow_BTest {

    /**
     * Typed on the form and again on the OTP screen, and used to look up the issued OTP. The final
     * check expects the session to hold this number.
     */
    private static final String MOBILE = "9812340099";

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static RegisterationActivityFlow_B fillForm(String email) {
        RegisterationActivityFlow_B signUp = open(RegisterationActivityFlow_B.class);
        type(signUp, R.id.edt_user_name, "Vikram Iyer");
        type(signUp, R.id.edt_mail, email);
        type(signUp, R.id.edt_password, "secret12");
        signUp.findViewById(R.id.radio_tea).performClick();
        type(signUp, R.id.mobile_no, MOBILE);
        return signUp;
    }

    @Test
    public void teacherSignsUpAndVerifiesTheMobileWithTheOtp() {
        tap(fillForm("vikram@example.com"), R.id.btn_sign_up);
        ConfirmUserTypeActivity confirm = follow(next(), ConfirmUserTypeActivity.class);
        assertTrue(UserPrefs.isLoggedIn(app()));
        confirm.findViewById(R.id.radio_tea).performClick();
        tap(confirm, R.id.btn_continue);
        Intent verify = next(OtpVerifyActivity.class);
        // The verify screen is started with callingFrom "2", and the user type chosen on the
        // confirm screen is already stored before it opens.
        assertEquals("2", verify.getStringExtra("callingFrom"));
        assertEquals("teacher", UserPrefs.getUserType(app()));

        OtpVerifyActivity otp = open(OtpVerifyActivity.class, verify);
        type(otp, R.id.edt_phone, MOBILE);
        tap(otp, R.id.btn_next);
        // The test waits for the code entry part to become visible after tapping next, and only
        // then reads the OTP.
        StandIn.until(() -> otp.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        String sent = StandInServer.otpFor(MOBILE);

        // a wrong code keeps the user on the screen, unverified
        type(otp, R.id.edt_otp, sent.equals("000000") ? "111111" : "000000");
        tap(otp, R.id.btn_submit);
        // Waiting for the progress dialog to close makes sure the refusal has been handled before
        // checking that no screen opened and the session is still unverified.
        StandIn.until(() -> !Screens.busy(otp));
        Screens.noNextScreen();
        assertFalse(UserSession.getInstance().getLoginResult().isIs_mobile_verified());

        type(otp, R.id.edt_otp, sent);
        tap(otp, R.id.btn_submit);
        next(TutorBaseActivity.class);
        assertTrue(UserSession.getInstance().getLoginResult().isIs_mobile_verified());
        assertEquals(MOBILE, UserSession.getInstance().getLoginResult().getPersonal().getMobile());
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() {
        RegisterationActivityFlow_B signUp = fillForm("student@example.com");
        tap(signUp, R.id.btn_sign_up);
        Screens.toast("Email-id already registered. Login now");
        assertFalse(UserPrefs.isLoggedIn(app()));
        Screens.noNextScreen();
    }
}
