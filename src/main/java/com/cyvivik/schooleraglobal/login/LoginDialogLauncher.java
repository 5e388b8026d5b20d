/*
 * Starts the login/signup dialog activity for a result from the wrapped activity, so the result
 * returns to that activity's onActivityResult.
 */
package com.cyvivik.schooleraglobal.login;

import android.app.Activity;
import android.content.Intent;

import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;

public class LoginDialogLauncher
{
    private Activity activity;

    public LoginDialogLauncher(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * The caller chooses the request code it will match in onActivityResult. A failure to start is
     * printed to the stack trace and swallowed.
     */
    public void startLoginActivityForResult(int LOGIN_REQUEST_CODE)
    {
        try
        {
            Intent login_intent = new Intent(activity, LoginSignupDialogActivity.class);
            activity.startActivityForResult(login_intent, LOGIN_REQUEST_CODE);
        }
        catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Uses the dialog's own LOGIN_SIGNUP_REQUEST code and passes the flag as the boolean extra
     * "is_from_left_nav".
     */
    public void startLoginFromLeftNav(boolean isFromLeftNAv)
    {
        try
        {
            Intent login_intent = new Intent(activity, LoginSignupDialogActivity.class);
            login_intent.putExtra("is_from_left_nav", isFromLeftNAv);
            activity.startActivityForResult(login_intent, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);
        }
        catch (Exception e)
        {e.printStackTrace();}
    }
}
