/*
 * Robolectric tests of a course the student has joined but not bought, reached the way the app
 * reaches it: the My Courses tab, the course row, then the course page with its six tabs. setUp
 * calls Shell.student, then joins package 1001 by posting straight to the server API with the
 * student's id and token. It then opens the course page into pdp, which every test drives. The
 * tests cover batch detail actions, the chapter list with free and locked rows, the course viewer
 * with notes, images and tests, and buy-now with reward points.
 */
package com.cyvivik.schooleraglobal.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;
import com.cyvivik.schooleraglobal.batch.activities.FirstVisitDialogFragment;
import com.cyvivik.schooleraglobal.batch.fragments.BatchDetailFragment;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.dashboard.activities.DiscussionActivity;
import com.cyvivik.schooleraglobal.dashboard.fragments.WebviewFragment;
import com.cyvivik.schooleraglobal.messaging.activities.ComposeDoubtActivity;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** A joined course opened from My Courses: batch detail, chapters with their locks, the course viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class JoinedCourseTest {

    /**
     * The course page opened in setUp; page and chapterRow search it, and tests read the intents
     * it starts through Shell.started.
     */
    private CourseDetailActivity pdp;

    @Before
    public void up() {
        StandIn.start();
        Shell.student();
        // The course is joined on the server before any screen opens, so the My Courses list
        // already holds it when fromMyCourses loads.
        Shell.post("course/addCourseToMyCourses", "userId", "101", "token", "tok-101-asha", "packageId", "1001");
        pdp = fromMyCourses();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    /** My Courses tab, tap on the course row: the course page as the row opens it. */
    private static CourseDetailActivity fromMyCourses() {
        CourseListingActivity hub = Shell.open(CourseListingActivity.class);
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After the hub pager is moved to page 1, the My Courses list is taken from the second
        // child fragment of the fragment in content_frame, so this depends on that fragment order.
        View mine = hub.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager()
                .getFragments().get(1).getView().findViewById(R.id.my_courses_recyclerview);
        StandIn.until(() -> Shell.texts(mine).contains("Class 10 Mathematics - Complete Course"));
        View row = Shell.withText(mine, "Class 10 Mathematics - Complete Course");
        // The row is clicked at its my_course_row_parent_layout ancestor, so the walk climbs
        // parents from the title text until it reaches that id; with no such ancestor it ends in
        // an exception.
        while (row.getId() != R.id.my_course_row_parent_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = Shell.started(hub);
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        CourseDetailActivity pdp = Shell.open(CourseDetailActivity.class, open);
        // The course page counts as loaded once its tab layout holds six tabs.
        StandIn.until(() -> ((TabLayout) pdp.findViewById(R.id.tab_layout)).getTabCount() == 6);
        return pdp;
    }

    /**
     * Returns the view of the first fragment of the given type among the course page's top-level
     * fragments; child fragments are not searched, and a missing one fails the test with an
     * AssertionError naming the type.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : pdp.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View chapterRow(RecyclerView toc, String heading) {
        View v = Shell.withText(toc, heading);
        // Climbs from the heading's text view to the direct child of the list, the whole chapter
        // row, so that the preview and lock labels can be looked up inside it.
        while (v.getParent() != toc) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The contents tab's first chapter tapped: the intent that opens the course viewer on it. */
    private Intent openChapterOne() {
        RecyclerView toc = pdp.findViewById(R.id.recylcer_view_toc);
        // Waiting for "CHAPTER 3" makes sure the list has bound rows past the first two before
        // CHAPTER 1 is tapped.
        StandIn.until(() -> Shell.texts(toc).contains("CHAPTER 3"));
        chapterRow(toc, "CHAPTER 1").performClick();
        return Shell.started(pdp);
    }

    /** The course viewer on the first chapter, opened from the contents tab. */
    private CourseViewerActivity chapterOne() {
        CourseViewerActivity viewer = Shell.open(CourseViewerActivity.class, openChapterOne());
        StandIn.until(() -> Shell.texts(viewer.findViewById(R.id.pager)).contains("Euclid's division lemma explained"));
        return viewer;
    }

    /** The view with this id in the list row whose text starts so. */
    private static View inRow(View list, String text, int id) {
        // Unlike chapterRow, the match is by prefix and the climb stops at the first ancestor that
        // contains the wanted id, so it works on rows nested at any depth inside the pager.
        View v = Screens.find(list, t -> t.getText().toString().startsWith(text));
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    @Test
    public void batchDetailShowsTheCourseAndKeepsDiscussionsForBuyers() {
        View detail = page(BatchDetailFragment.class);
        assertTrue(Shell.texts(detail).contains("Class 10 Mathematics - Complete Course"));
        // The unjoin control is visible because setUp joined the course.
        assertEquals(View.VISIBLE, pdp.findViewById(R.id.tv_unjoin_course).getVisibility());

        detail.findViewById(R.id.ll_dicussion).performClick();     // joined but not bought: no discussions
        assertNull(Shell.started(pdp));
        // Shell.seen gives the messages the page showed; the restriction text must be among them,
        // and no activity was started.
        assertTrue(Shell.seen(pdp).contains(pdp.getString(R.string.doubts_discussion_restrict)));

        detail.findViewById(R.id.ll_resource_and_test).performClick();
        // Shell.idle runs pending main-thread work so the pager's page change has taken effect;
        // the resources and tests page is index 1.
        Shell.idle();
        assertEquals(1, ((ViewPager) pdp.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** A subscriber's doubts entry of the batch screen: the batch's doubts, then one asked on a chapter. */
    @Test
    public void theBatchDoubtsEntryPostsADoubtToTheTeacher() {
        UserSession.getInstance().getLoginResult().setSubscriptionType("premium");   // paid, set by the test
        page(BatchDetailFragment.class).findViewById(R.id.ll_my_doubts).performClick();
        // Each screen in the chain is opened from the intent the previous one started: the doubts
        // list first, then the compose screen.
        DoubtsActivity doubts = Shell.open(DoubtsActivity.class, Shell.started(pdp));
        doubts.findViewById(R.id.ib_compose_doubts).performClick();
        ComposeDoubtActivity ask = Shell.open(ComposeDoubtActivity.class, Shell.started(doubts));
        Spinner chapters = ask.findViewById(R.id.spnrChapter);
        // The chapter spinner fills after a load, so the wait needs more than one entry before
        // index 1 can be selected.
        StandIn.until(() -> chapters.getCount() > 1);
        chapters.setSelection(1);
        ((EditText) ask.findViewById(R.id.edtDoubt)).setText("HCF by Euclid");
        ((EditText) ask.findViewById(R.id.edtDoubtDetail)).setText("How many steps for 455 and 42?");
        Shell.idle();
        ask.findViewById(R.id.txv_Send).performClick();
        StandIn.until(ask::isFinishing);
        // The doubt is checked from the receiving side: user 201's doubt notifications must
        // contain the typed subject and course id 1001.
        String inbox = Shell.post("notifications/index", "userId", "201", "token", "tok-201-ravi", "selectType", "doubt").toString();
        assertTrue(inbox, inbox.contains("\"subject\":\"HCF by Euclid\"") && inbox.contains("\"course_id\":\"1001\""));
    }

    @Test
    public void freeChaptersOpenInTheViewerAndLockedOnesOfferAPurchase() {
        RecyclerView toc = pdp.findViewById(R.id.recylcer_view_toc);
        StandIn.until(() -> Shell.texts(toc).contains("CHAPTER 3"));
        View free = chapterRow(toc, "CHAPTER 1");
        View locked = chapterRow(toc, "CHAPTER 2");
        // The free CHAPTER 1 shows its preview label and the locked CHAPTER 2 its lock label.
        assertEquals(View.VISIBLE, free.findViewById(R.id.lblPreviewAvailable).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lbl_islocked_tv).getVisibility());

        // A locked chapter starts no activity but adds a fragment tagged "purchase"; the free one
        // starts the viewer with chapter index 0, where the -1 default makes a missing extra fail.
        locked.performClick();
        Shell.idle();
        assertNull(Shell.started(pdp));
        assertTrue(pdp.getSupportFragmentManager().findFragmentByTag("purchase") != null);

        free.performClick();
        Intent viewer = Shell.started(pdp);
        assertEquals(CourseViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra(CourseViewerActivity.DEFAULT_CHAPTER_INDEX, -1));
    }

    @Test
    public void theViewerShowsTheChapterContentsAndItsFirstVisitHelpOnce() {
        Intent open = openChapterOne();

        // Setting the first-visit flag before opening makes the viewer add its help dialog; a
        // second open with the same intent shows none, so the help appears once.
        UserPrefs.setFirstContentVisit(Shell.app(), true);
        CourseViewerActivity viewer = Shell.open(CourseViewerActivity.class, open);
        assertTrue(viewer.getSupportFragmentManager().findFragmentByTag(FirstVisitDialogFragment.class.getSimpleName()) != null);
        StandIn.until(() -> Shell.texts(viewer.findViewById(R.id.pager)).contains("Euclid's division lemma explained"));

        CourseViewerActivity again = Shell.open(CourseViewerActivity.class, open);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(FirstVisitDialogFragment.class.getSimpleName()));
    }

    /** A chapter's notes come in parts (files_count): the first part is fetched and opened as a PDF. */
    @Test
    public void aChaptersNotesOpenTheirFirstPartInThePdfViewer() throws Exception {
        CourseViewerActivity viewer = chapterOne();
        View pager = viewer.findViewById(R.id.pager);
        Shell.withText(pager, "Notes").performClick();
        StandIn.until(() -> Shell.texts(pager).contains("Notes: Euclid's division lemma"));
        inRow(pager, "Notes: Euclid's division lemma", R.id.bg_image).performClick();
        // A one-slot array lets the lambda keep the started intent, since a lambda can only
        // capture effectively final locals; the wait ends once the notes fetch has started a
        // viewer intent.
        Intent[] shown = new Intent[1];
        StandIn.until(() -> (shown[0] = Shell.started(viewer)) != null);
        assertEquals("application/pdf", shown[0].getType());
        // The intent's data path names a local file whose bytes must begin with the PDF header;
        // ISO-8859-1 maps each byte to one character, so the prefix check cannot be upset by
        // decoding.
        byte[] page = Files.readAllBytes(new File(shown[0].getData().getPath()).toPath());
        assertTrue(new String(page, "ISO-8859-1").startsWith("%PDF"));
    }

    /** An image item opens in the viewer's own web page. */
    @Test
    public void anImageOpensInTheViewersWebPage() {
        CourseViewerActivity viewer = chapterOne();
        // playContent is called directly with an image URL and a null second argument; after
        // idling, the viewer's main container must hold a WebviewFragment.
        viewer.playContent("https://web.learnsite.example/img/thumb-4101.png", null);
        Shell.idle();
        assertTrue(viewer.getSupportFragmentManager().findFragmentById(R.id.course_viewer_main) instanceof WebviewFragment);
    }

    /** A chapter test downloaded for offline use leaves its package where the test screen unpacks it. */
    @Test
    public void aChapterTestsDownloadIsKeptWhereTheTestScreenLooks() {
        UserSession.getInstance().getLoginResult().setSubscriptionType("premium");   // the free chapter's gate, passed by the test
        View pager = chapterOne().findViewById(R.id.pager);
        Shell.withText(pager, "Tests").performClick();
        Shell.withText(pager, "Unattempted").performClick();
        StandIn.until(() -> Shell.texts(pager).contains("Real Numbers - Practice"));
        inRow(pager, "Real Numbers - Practice", R.id.txvDownloadBtn).performClick();
        // The download counts as finished once TestDataStore reports test 512 as downloaded for
        // the student, and the package must then sit at the base path followed by "512.zip".
        StandIn.until(() -> new TestDataStore(Shell.app()).isDownloaded(Shell.STUDENT, "512"));
        assertTrue(new File(TestStoragePaths.getBasePath() + "512.zip").isFile());
    }

    /** Buy now on the course page: the order summary redeems up to the balance that came with the student's login. */
    @Test
    public void buyNowRedeemsRewardPointsUpToTheLoginsBalance() {
        page(BatchDetailFragment.class).findViewById(R.id.btn_join_batch_offline).performClick();
        // The offline join button opens a popup window on the application, and its buynow button
        // starts the cart activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buynow).performClick();
        CyvivikCartActivity cart = Shell.open(CyvivikCartActivity.class, Shell.started(pdp));
        cart.findViewById(R.id.relative_redeem_row).performClick();
        EditText points = cart.findViewById(R.id.edittext_points_redeem);
        // An amount over the balance is refused with a message; 50 points are accepted, the clear
        // icon appears once they are applied and the discounted total then reads ₹ 949.0.
        points.setText("999999");
        cart.findViewById(R.id.textview_apply_redeem).performClick();
        assertTrue(Shell.seen(cart).contains("Please enter valid points to redeem"));

        points.setText("50");
        cart.findViewById(R.id.textview_apply_redeem).performClick();
        StandIn.until(() -> cart.findViewById(R.id.imageview_clear_redeem).getVisibility() == View.VISIBLE);
        assertEquals("₹ 949.0", ((TextView) cart.findViewById(R.id.textview_total_price_after_discount)).getText().toString());
    }
}
