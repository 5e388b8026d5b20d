/*
 * Covers a downloaded test taken without a network and the later sync of its result. setUp signs
 * in a student and stores test 501 in TestDataStore as downloaded, using the paper from
 * tests/downloadTest and the model from tests/getTestDetails. The test turns the network off
 * through the ConnectivityManager shadow, then takes and submits test 501 from that stored copy.
 * It checks that the result is queued on the device and absent on the server. It then turns the
 * network on, sends the connectivity broadcast, and runs the SyncInBgService that was started
 * until the queue empties and the server holds the marks.
 */
package com.cyvivik.schooleraglobal.taketest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.fragments.TestResultFragment;
import com.cyvivik.schooleraglobal.taketest.services.SyncInBgService;
import com.google.gson.Gson;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A downloaded test taken without a network, and the background sync of its result once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTestTest {

    /**
     * Both are set in setUp. network() uses app, and the store and server checks use me.
     */
    private Context app;
    private String me;

    @Before
    public void setUp() {
        StandIn.start();
        Learner.student();
        app = RuntimeEnvironment.getApplication();
        me = UserPrefs.getUserId(app);
        // test 501 downloaded for offline use, as the result screen's download keeps it
        String paper = Learner.post("tests/downloadTest", "id", "501", "userId", me).toString();
        TestDataStore store = new TestDataStore(app);
        // Stored under this user's id and then marked downloaded with the string true. Taking the
        // test offline depends on this copy, since no network call can fetch it.
        store.saveAssessmentContent(me, "501", paper, new Gson().toJson(Learner.assessment(501)));
        store.updateDownloadStatus(me, "501", "true");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * A null active network means offline. On means a connected Wi-Fi NetworkInfo.
     */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void takesADownloadedTestOfflineAndSyncsTheResultWhenTheNetworkIsBack() {
        network(false);
        Intent intent = new Intent(app, TestTakingActivity.class)
                .putExtra("extra_assessment_model", Learner.assessment(501))
                .putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
        TestTakingActivity activity = Robolectric.buildActivity(TestTakingActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.wbvw_questn);
        // The page is ready once its HTML has checkbox-3. Tapping option 1 answers only the first
        // question.
        StandIn.until(() -> Screens.page(page).contains("checkbox-3"));
        Screens.tapOption(page, 1);
        activity.findViewById(R.id.txvSubmit).performClick();
        // The exit dialog's view may appear only after the click is processed, so the wait
        // requires both the fragment and its view.
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getView() != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getView()
                .findViewById(R.id.txvYes).performClick();
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TestResultFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() != null);
        View result = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Scored on the device: the first answer is right, giving 1, and the two untouched
        // questions count as unattempted.
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_score_assessment_result)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.txv_unattempted_count)).getText().toString());

        // kept on the device only, waiting for the network
        TestDataStore store = new TestDataStore(app);
        // One unsynced result sits in the store, and the server has none for 501 yet.
        assertEquals(1, store.getUnsyncedResults(me).size());
        assertFalse(Learner.post("test/userTestResults", "userId", me, "testId", "501").get("status").getAsBoolean());

        network(true);
        // The broadcast should make the app start SyncInBgService. Robolectric only records
        // started services, so the test builds the IntentService from that intent and runs
        // handleIntent itself.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.until(() -> true);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncInBgService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(SyncInBgService.class, sync).create().handleIntent();
        // Syncing empties the local queue, and the server then reports the same 1 mark.
        StandIn.until(() -> store.getUnsyncedResults(me).isEmpty());
        assertEquals("1", Learner.post("test/userTestResults", "userId", me, "testId", "501")
                .getAsJsonObject("result_data").get("marksObtained").getAsString());
    }
}
