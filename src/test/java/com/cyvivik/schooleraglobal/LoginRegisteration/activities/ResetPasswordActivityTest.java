/*
 * Covers both ways to reset a password. A mobile number leads to OTP entry: a wrong code is
 * refused, then mismatched passwords are refused, and finally the new password is set and proven
 * by logging in with it. An email address leads to a confirmation screen that closes on OK. Each
 * step opens the started intent with Screens and checks toasts, finishing and the next screen.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.follow;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.login;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.next;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.open;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.tap;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.standin.StandInServer;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void mobileGetsAnOtpThenANewPasswordThatLogsIn() {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        type(reset, R.id.edt_email_no, "9876543210");
        tap(reset, R.id.btn_submit);
        Intent enter = next(EnterOtpActivity.class);
        // The reset screen passes user id "101" on, the same id the student account has in the
        // login tests.
        assertEquals("101", enter.getStringExtra("userid"));

        EnterOtpActivity otp = open(EnterOtpActivity.class, enter);
        String sent = StandInServer.otpFor("9876543210");
        // Picks a code that can't match the issued one: "111111" when the OTP is "000000",
        // otherwise "000000".
        type(otp, R.id.edt_otp, sent.equals("000000") ? "111111" : "000000");
        tap(otp, R.id.btn_submit);
        Screens.toast("The OTP you entered is incorrect.");
        Screens.noNextScreen();

        type(otp, R.id.edt_otp, sent);
        tap(otp, R.id.btn_submit);
        SetPasswordActivity set = follow(next(), SetPasswordActivity.class);
        type(set, R.id.edt_pwd, "fresh123");
        // "fresh12" is one character short of "fresh123", so the mismatch toast must appear and no
        // screen opens.
        type(set, R.id.edt_con_pwd, "fresh12");
        tap(set, R.id.btn_submit);
        Screens.toast("Passwords do not match.");
        type(set, R.id.edt_con_pwd, "fresh123");
        tap(set, R.id.btn_submit);
        next(LoginActivity.class);
        assertTrue(set.isFinishing());

        // Reaching MainActivity when logging in with "fresh123" shows that the reset changed the
        // student's password.
        assertEquals(MainActivity.class.getName(),
                login("student", "student@example.com", "fresh123").getComponent().getClassName());
    }

    @Test
    public void emailGetsAResetLink() {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        type(reset, R.id.edt_email_no, "student@example.com");
        tap(reset, R.id.btn_submit);
        EmailConfirmActivity confirm = follow(next(), EmailConfirmActivity.class);
        assertTrue(reset.isFinishing());
        tap(confirm, R.id.btn_ok);
        assertTrue(confirm.isFinishing());
    }
}
