/*
 * Exercises NativeAdController on rows inflated from the featured-course layout. Binding positions
 * 1 and 4 fills the ad block with the titles served for those positions, and position 2 leaves the
 * block hidden. Tapping an ad, or calling openAdLink, starts the matching activity. A second test
 * checks that MainActivity loads a web ad page into its ad view. Each test runs after
 * StandIn.start and Screens.student, and StandIn.stop runs after it.
 */
package com.cyvivik.schooleraglobal.nativeads.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Native ads in a list: every third row from the second on carries an ad from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {

    /**
     * This is the application context that both tests use to build their intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
        Screens.student();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    @Test
    public void adRowsShowTheServersAdsAndATapOpensTheAd() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The controller is built on the activity that hosts the rows. The placement name and the
        // ad request address are passed as given.
        NativeAdController ads = new NativeAdController(host, "test_unattempted", "https://ads.example/ad_request.php");
        View first = row(host);
        View second = row(host);
        View plain = row(host);

        // bindAd is called again on every check, because the first call may come before the ads
        // have arrived. The wait ends once row 1's ad block turns visible.
        StandIn.until(() -> {
            ads.bindAd(1, first);
            return first.getVisibility() == View.VISIBLE;
        });
        // Once the ads have loaded, positions 4 and 2 bind without waiting. Positions 1 and 4 (1,
        // then 1 + 3) are ad slots, but 2 is not, so its block ends up GONE.
        ads.bindAd(4, second);
        ads.bindAd(2, plain);

        assertEquals("Class 10 Maths made easy", ((TextView) first.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Find a tutor near you", ((TextView) second.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(View.GONE, plain.getVisibility());

        // Clearing the earlier started intents makes getNextStartedActivity return the one fired
        // by the tap.
        shadowOf(host).clearNextStartedActivities();
        second.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://web.learnsite.example/app/tutors"), open.getData());

        // an ad that links into the app opens the app's own screen
        NativeAdController.openAdLink(host, "http://www.learnapp.example/app/course_pdp?course_id=1002");
        // The static openAdLink turns an in-app course link into a CourseDetailActivity intent,
        // carrying course_id as the courseId extra.
        open = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", open.getStringExtra("courseId"));
    }

    @Test
    public void theWallShowsItsWebAd() {
        MainActivity wall = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The wall's ad view may appear only after setup, so the wait checks that it exists and is
        // visible before the web view is read.
        StandIn.until(() -> wall.findViewById(R.id.ad_view) != null && wall.findViewById(R.id.ad_view).getVisibility() == View.VISIBLE);
        String page = shadowOf((WebView) wall.findViewById(R.id.ad_web_view)).getLastLoadedUrl();
        // Only the end of the loaded address is compared, so the check does not depend on the host
        // that serves the page.
        assertTrue(page, page.endsWith("/ads/wall.html"));
    }

    /** An ad block of a list row (the ad part of the featured course row). */
    private static View row(MainActivity host) {
        // Inflating with a null parent gives each call a separate, detached view tree. Only its
        // ad_view part is returned.
        return LayoutInflater.from(host).inflate(R.layout.layout_featured_all_course, null).findViewById(R.id.ad_view);
    }
}
