/*
 * Routes taps on the drawer's profile entry by user type. Tutors get TutorDashboardFragment, guest
 * users get the login flow from LoginDialogLauncher, and everyone else gets ProfileActivity. Each
 * branch closes the drawer on its start edge after starting the new screen.
 */
package com.cyvivik.base.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel.LoginResultModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.login.LoginDialogLauncher;
import com.cyvivik.schooleraglobal.profile.activity.ProfileActivity;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorDashboardFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class ProfileDrawerClickListener implements View.OnClickListener {

    final CyvivikBaseActivity activity;

    ProfileDrawerClickListener(final CyvivikBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        // The stored user type is compared case-insensitively with the tutor value, so its casing
        // in preferences does not matter.
        if (UserPrefs.getUserType(activity).equalsIgnoreCase(UserType.TUTOR.getUserType())) {
            activity.replaceFragment(new TutorDashboardFragment(), null, true);
            activity.drawerLayout.closeDrawer(Gravity.START);
        } else {

            // A missing login result is not treated as a guest, so it falls through to
            // ProfileActivity.
            LoginResultModel loginModel = UserSession.getInstance().getLoginResult();
            if (loginModel != null && loginModel.is_guest_user()) {
                LoginDialogLauncher loginDialogLauncher = new LoginDialogLauncher(activity);
                loginDialogLauncher.startLoginFromLeftNav(true);
                activity.drawerLayout.closeDrawer(Gravity.START);
            } else {
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                activity.drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }
}
