/*
 * Robolectric tests of CyvivikHelpActivity: each taps a help menu entry and checks which fragment
 * fills content_frame, what it shows, or which screen it starts. up runs StandIn.start and
 * Shell.student, stores the config answer in QuotesStore, and opens the activity. down turns the
 * network back on before StandIn stops, because one test switches it off. shown idles before
 * reading content_frame so pending fragment transactions have applied. back pops to the menu and
 * asserts HelpFragment is on top again.
 */
package com.cyvivik.schooleraglobal.help.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.TakeThroughActivity;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.help.fragments.FaqFragment;
import com.cyvivik.schooleraglobal.help.fragments.HelpFragment;
import com.cyvivik.schooleraglobal.help.fragments.TermsFragment;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Help: FAQ and terms pages, about the app, get started and feedback. */
@RunWith(RobolectricTestRunner.class)
public class CyvivikHelpActivityTest {

    /**
     * The activity under test, opened fresh before each test.
     */
    private CyvivikHelpActivity help;

    @Before
    public void up() throws Exception {
        StandIn.start();
        Shell.student();
        // the splash keeps the config answer (policy text) in the QuotesStore
        QuotesStore.getInstance(Shell.app()).saveQuotes(Shell.post("config/index", "result", "json").toString());
        help = Shell.open(CyvivikHelpActivity.class);
    }

    @After
    public void down() {
        // Without this, the offline test would leave the network off for the tests after it.
        Shell.network(true);
        StandIn.stop();
    }

    private Fragment shown() {
        // Fragment transactions run later, on the looper, so pending work is run before
        // content_frame is read.
        Shell.idle();
        return help.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void back() {
        // popBackStackImmediate applies the pop at once, so the check that follows sees the menu
        // fragment.
        help.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(shown() instanceof HelpFragment);
    }

    private static String page(WebView web) throws Exception {
        // The text of the WebView's page is read by opening its last loaded URL directly and
        // decoding the bytes as UTF-8.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void faqTermsAboutAndGetStarted() throws Exception {
        help.findViewById(R.id.txv_faqs).performClick();
        assertTrue(shown() instanceof FaqFragment);
        assertTrue(page(help.findViewById(R.id.faq_web_view)).contains("How do I join a course?"));
        back();

        help.findViewById(R.id.txv_terms).performClick();
        assertTrue(shown() instanceof TermsFragment);
        // The terms WebView is looked up inside the shown fragment's own view.
        String terms = page(shown().getView().findViewById(R.id.faq_terms_view));
        assertTrue(terms, terms.contains("Terms of use"));
        back();

        help.findViewById(R.id.txv_about_app).performClick();
        // About shows no web page; its text is gathered from the fragment's views, and the version
        // is checked only by its "Version: v" prefix.
        String about = Shell.texts(shown().getView());
        assertTrue(about, about.contains("Learn Site brings courses, tests and tutors") && about.contains("Tap here to read our terms")
                && about.contains("Version: v"));
        back();

        help.findViewById(R.id.txv_get_start).performClick();
        // Get started launches the tour with an extra whose key and value are both
        // callFromHelpFragment.
        Intent tour = Shell.started(help);
        assertEquals(TakeThroughActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("callFromHelpFragment", tour.getStringExtra("callFromHelpFragment"));
    }

    @Test
    public void feedbackIsSentOnlyWhenWritten() {
        help.findViewById(R.id.txv_feedback).performClick();
        Shell.idle();
        help.findViewById(R.id.txv_send_feedback).performClick();
        // With nothing written, sending shows the blank-feedback message.
        assertTrue(Shell.seen(help).contains("Feedback should not be blank"));

        ((android.widget.EditText) help.findViewById(R.id.edt_feed_back)).setText("Please add more chemistry tests.");
        help.findViewById(R.id.txv_send_feedback).performClick();
        // Written feedback is sent asynchronously. The test waits for the success text, after
        // which the menu fragment must be back.
        StandIn.until(() -> Shell.seen(help).contains(help.getString(R.string.feedback_sent_successfully)));
        assertTrue(shown() instanceof HelpFragment);
    }

    @Test
    public void offlineThePagesDoNotOpen() {
        // Offline, both FAQ and terms stay on the menu and show the network error instead of
        // opening.
        Shell.network(false);
        help.findViewById(R.id.txv_faqs).performClick();
        assertTrue(shown() instanceof HelpFragment);
        assertTrue(Shell.seen(help).contains(help.getString(R.string.toast_error_network)));
        help.findViewById(R.id.txv_terms).performClick();
        assertTrue(shown() instanceof HelpFragment);
    }
}
