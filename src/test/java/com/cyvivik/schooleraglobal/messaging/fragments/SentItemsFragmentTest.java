/*
 * Checks that a message the signed-in student posted to the compose endpoint shows up on the
 * second page of the messages screen's pager, and that tapping its row opens the detail fragment
 * with the message body and recipient. setUp starts StandIn and signs the student in before each
 * test, and tearDown stops StandIn afterwards.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SENT tab of the messages screen: what the student sent, and its detail. */
@RunWith(RobolectricTestRunner.class)
public class SentItemsFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void sentTabListsWhatWasSentAndOpensIt() {
        SignIn.post("notifications/messageCompose", "userId=101&toId=201&messageType=message&courseId=1001&batchId=2001"
                + "&subject=Leave+on+Friday&message=I+will+miss+Friday%27s+class.");
        // the drawer's "Messages"
        DoubtsActivity a = Robolectric.buildActivity(DoubtsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoubtsActivity.class)).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page index 1 is the second tab, because pager pages count from zero. The wait ends once
        // the subject appears anywhere in the activity.
        StandIn.until(() -> Screen.shows(a, "Leave on Friday"));

        ListView sent = (ListView) ((ViewPager) a.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.lsvNotifications);
        // row stays -1 until a child view shows the subject. The condition row < 0 ends the loop
        // at the first match, so a later child cannot reset row to -1.
        int row = -1;
        for (int i = 0; i < sent.getAdapter().getCount() && row < 0; i++) {
            row = Screen.shows(sent.getChildAt(i), "Leave on Friday") ? i : -1;
        }
        // The found row's index is used both as the position and as the id of the click.
        sent.performItemClick(sent.getChildAt(row), row, row);
        // The test first waits for the fragment tagged DirectMessageDetailFragment to be added,
        // and then for the body text to render inside it.
        StandIn.until(() -> a.getSupportFragmentManager().findFragmentByTag("DirectMessageDetailFragment") != null);
        StandIn.until(() -> Screen.shows(a, "I will miss Friday's class."));
        // The message was sent with toId=201, so the detail is expected to name that recipient.
        // Screen.all(a) serves as the failure message.
        assertTrue(Screen.all(a), Screen.shows(a, "To: Ravi Kumar"));
    }
}
