/*
 * Sends the INSTALL_REFERRER broadcast that the Play store fires after an install and follows
 * where it leads. installedWith delivers the broadcast to the app's own package, runs the main
 * looper so the receiver handles it, and returns the next service the app started. The first test
 * runs that service intent through UpdateReffererCodeService and expects a confirmation screen.
 * The second expects a deep link inside the referrer to be stored, then used and cleared when
 * MainActivity starts.
 */
package com.cyvivik.schooleraglobal.reward.recievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.reward.services.UpdateReffererCodeService;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.ConfirmInstallReffererActivity;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Play store's INSTALL_REFERRER broadcast after an install from an invite link. */
@RunWith(RobolectricTestRunner.class)
public class CyvivikReffererRecieverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    /**
     * setPackage limits delivery to this app's receivers. The result is null if the receiver
     * started no service.
     */
    private Intent installedWith(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", referrer));
        // Without idling the main looper, the broadcast stays queued and no started service is
        // recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void inviteCodeIsCreditedAtTheServer() {
        Intent post = installedWith("ASHA101");
        assertEquals(UpdateReffererCodeService.class.getName(), post.getComponent().getClassName());

        // The broadcast only records the service start. Building the service with the captured
        // intent and calling startCommand makes its work run.
        Robolectric.buildIntentService(UpdateReffererCodeService.class, post).create().startCommand(0, 1);

        StandIn.until(() -> {
            // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
            // returns this same confirm screen.
            Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return confirm != null && ConfirmInstallReffererActivity.class.getName().equals(confirm.getComponent().getClassName());
        });
        String message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("message");
        assertTrue(message, message.contains("ASHA101") && message.contains("Invite recorded."));
    }

    @Test
    public void deepLinkOfTheInviteOpensOnceTheMainScreenStarts() {
        installedWith("ASHA101%26deeplink%3Dhttps%3A%2F%2Fweb.learnsite.example%2Fapp%2Ffeature_course");
        assertEquals("https://web.learnsite.example/app/feature_course", UserPrefs.getPendingDeepLink(app));

        Screens.student();
        // setup runs create, start and resume, and the pending link is acted on during these.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseListingActivity.class.getName(), next.getComponent().getClassName());
        // The feature_course link must open the first tab, index 0. The -1 only shows up if the
        // extra is missing.
        assertEquals(0, next.getIntExtra("tab_index", -1));
        // The pending link is reset to empty once used, so a later start of MainActivity does not
        // open it again.
        assertEquals("", UserPrefs.getPendingDeepLink(app));
    }
}
