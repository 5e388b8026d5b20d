/*
 * Drives SearchableActivity for a signed-in student. landing() opens it without a query and waits
 * for the popular searches; search(keyword) opens it with an ACTION_SEARCH intent and waits for
 * the result tabs. Every controller goes into opened so tearDown can end every screen a test
 * started. activity always points at the newest one, which landingRow and tab read. tab, rowWith
 * and tapRow pick a results list, find a row by its text and click it as the list itself would.
 * The suggestion provider and the teacher picker are reached directly.
 */
package com.cyvivik.schooleraglobal.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.newrefine.activities.TeacherActivity;
import com.cyvivik.schooleraglobal.newrefine.selection.RefineSelectionStore;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.rangeseekbar.widgets.RangeSeekBar;
import com.cyvivik.schooleraglobal.search.activities.SearchableActivity;
import com.cyvivik.schooleraglobal.search.results.CourseFilterFragment;
import com.cyvivik.schooleraglobal.taketest.Learner;
import com.cyvivik.schooleraglobal.taketest.Screens;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.VideoActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Search: the landing list, results in tabs and opening them, the course filter, suggestions, the teacher picker. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The newest opened screen. landingRow and tab read it, so they act on whatever landing or
     * search call ran last.
     */
    private SearchableActivity activity;
    /**
     * Collects every controller built in a test so tearDown can end them all, including earlier
     * screens from repeated landing or search calls.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        StandIn.start();
        Learner.student();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();     // as leaving the screens does (the filter is kept only while shown)
        }
        StandIn.stop();
    }

    private SearchableActivity landing() {
        ActivityController<SearchableActivity> c = Robolectric.buildActivity(SearchableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchableActivity.class)).setup();
        opened.add(c);
        activity = c.get();
        // The "Popular searches" text marks a loaded landing list, so row lookups after this
        // return find real rows.
        StandIn.until(() -> Screens.text(activity).contains("Popular searches"));
        return activity;
    }

    private ActivityController<SearchableActivity> search(String keyword) {
        ActivityController<SearchableActivity> c = Robolectric.buildActivity(SearchableActivity.class,
                new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchableActivity.class)
                        .putExtra(SearchManager.QUERY, keyword)).setup();
        opened.add(c);
        activity = c.get();
        // Both tab titles must show; the second is matched as " Users" with its leading space.
        StandIn.until(() -> Screens.text(activity).contains("Courses") && Screens.text(activity).contains(" Users"));
        return c;
    }

    /** The landing row showing the keyword. */
    private View landingRow(String keyword) {
        // Only rows currently attached to the RecyclerView are checked, so a row scrolled out of
        // view is missed.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView value = list.getChildAt(i).findViewById(R.id.tv_item_value);
            // The match is exact and case-sensitive, so "polynomials" does not match
            // "Polynomials". The method returns null when no row matches.
            if (value != null && keyword.contentEquals(value.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown list of the results tab at the index. */
    private AbsListView tab(int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Selecting the page makes the pager build that tab's view before its list is searched
        // for.
        pager.setCurrentItem(index);
        StandIn.until(() -> true);
        // The array is indexed by tab: 0 is courses, 1 is tests, 2 is videos. An index above 2
        // fails here with an array index error.
        int[] ids = {R.id.lsvCourse, R.id.lsvTest, R.id.lv_video};
        // Pager children are the pages it currently keeps, in no fixed order, so each one is
        // searched for the wanted list id.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(ids[index]);
            if (list != null) {
                return (AbsListView) list;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /**
     * Takes the first visible row whose text contains the given text. If none matches, the error
     * message includes the whole list's text for diagnosis.
     */
    private static View rowWith(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Screens.text(list));
    }

    private static void tapRow(AbsListView list, View row) {
        // performItemClick needs the adapter position and item id, which a real tap would pass to
        // the item click listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void theLandingKeepsEachSearchAsRecentNextToThePopularOnes() {
        landing();
        assertTrue(Screens.text(activity).contains("Quadratic equations"));
        assertFalse(Screens.text(activity).contains("Recent Searches"));
        // Tapping the value text of a popular row runs that search, and its results must include
        // the Real Numbers test.
        landingRow("Real numbers").findViewById(R.id.tv_item_value).performClick();   // a popular search
        StandIn.until(() -> Screens.text(activity).contains("Real Numbers - Quick Test"));

        // A second landing in the same test: the search just run must now appear under Recent
        // Searches.
        landing();
        String shown = Screens.text(activity);
        // The joined screen text fixes the order: the header, then CLEAR, then the keyword.
        assertTrue(shown, shown.contains("Recent Searches | CLEAR | Real numbers"));
        activity.findViewById(R.id.tv_clear).performClick();
        StandIn.until(() -> !Screens.text(activity).contains("Recent Searches"));
    }

    @Test
    public void showsResultsInTabsAndOpensACourseOrATest() {
        search("Mathematics");
        String tabs = Screens.text(activity.findViewById(R.id.sliding_tabs));
        assertTrue(tabs, tabs.contains("Courses") && tabs.contains("Tests") && tabs.contains("Videos"));

        // A course row starts CourseDetailActivity directly, read here from the shadow's
        // started-activity queue.
        AbsListView courses = tab(0);
        tapRow(courses, rowWith(courses, "Class 10 Mathematics - Complete Course"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());

        AbsListView tests = tab(1);
        tapRow(tests, rowWith(tests, "Real Numbers - Quick Test"));
        // A test row starts no activity. It puts TestInstructionFragment into content_frame, and
        // only its Start button launches TestTakingActivity.
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TestInstructionFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() != null);
        activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.txvStartTest).performClick();
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestTakingActivity.class.getName(), test.getComponent().getClassName());
    }

    @Test
    public void listsOnlyTheVideosTheUserMayWatch() {
        search("Quadratic equations");                     // a chapter of a course not bought
        // The videos tab of this search must not list the unbought chapter's video.
        assertFalse(Screens.text(tab(2)), Screens.text(tab(2)).contains("Factorisation method"));

        search("Real numbers");                            // a preview chapter of the same course
        // search was called again, so activity and tab now refer to the second results screen.
        AbsListView videos = tab(2);
        tapRow(videos, rowWith(videos, "Euclid's division lemma explained"));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("extra_video_file_path").endsWith("/content/4101.mp4"));
    }

    @Test
    public void theCourseFilterNarrowsTheCourses() {
        search("Mathematics");
        tab(0);
        // Refine replaces content_frame with CourseFilterFragment. The wait also requires its
        // view, because the next lines search inside it.
        activity.findViewById(R.id.tv_refine).performClick();
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CourseFilterFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() != null);
        View filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // the price bar spans all prices, its thumbs at the ends
        assertEquals(10000, ((RangeSeekBar<?>) filter.findViewById(R.id.seeks)).getSelectedMaxValue());
        // The rating section is opened before five stars are set. btn_filter then applies the
        // filter and closes it.
        filter.findViewById(R.id.btn_rating_type).performClick();
        ((RatingBar) filter.findViewById(R.id.rating_bar)).setRating(5);
        filter.findViewById(R.id.btn_filter).performClick();
        StandIn.until(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CourseFilterFragment));
        // With the filter at five stars, the full course drops out while "Polynomials - Quick
        // Test" stays.
        StandIn.until(() -> !Screens.text(activity).contains("Class 10 Mathematics - Complete Course")
                && Screens.text(activity).contains("Polynomials - Quick Test"));
    }

    @Test
    public void savesASearch() {
        search("Mathematics");
        activity.findViewById(R.id.action_save_search).performClick();
        StandIn.until(() -> Screens.text(activity).contains("Search saved."));
        // The server's recent list for the user must hold the keyword in lower case.
        assertTrue(Learner.post("Searches/recentPopularSearch", "userId", UserPrefs.getUserId(activity)).toString().contains("mathematics"));
    }

    @Test
    public void theLandingListsTheSavedSearchesAndDeletesOne() {
        Learner.post("Searches/saveSolrUserSearch", "userId", UserPrefs.getUserId(RuntimeEnvironment.getApplication()),
                "keyword", "Polynomials");     // saved earlier, as the search screen's SAVE does
        landing();
        // Saved keywords are shown in lower case on the landing, so the lowercase form is looked
        // for.
        View saved = landingRow("polynomials");
        assertTrue(Screens.text(activity), saved != null);
        // The row's icon deletes the saved search. The row must vanish, and the server list must
        // drop it too.
        saved.findViewById(R.id.iv_icon).performClick();
        StandIn.until(() -> landingRow("polynomials") == null);
        assertFalse(Learner.post("Searches/recentPopularSearch", "userId", UserPrefs.getUserId(activity)).toString().contains("polynomials"));
    }

    @Test
    public void suggestsNamesForTheTypedText() {
        // The authority names the suggestion provider and the path is SUGGEST_URI_PATH_QUERY. The
        // typed text goes in as the first selection argument.
        Uri uri = Uri.parse("content://com.cyvivik.schooleraglobal.search.contentprovider.CustomSerachSuggestionsProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor names = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, new String[]{"Polynomials"}, null);
        StringBuilder shown = new StringBuilder();
        while (names.moveToNext()) {
            // Each name from the text column is joined with a "|" after it, so the assert message
            // shows every suggestion.
            shown.append(names.getString(names.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("Polynomials - Quick Test"));
    }

    @Test
    public void theTeacherPickerFiltersTheCoursesByInstructor() {
        search("Mathematics");
        tab(0);
        activity.findViewById(R.id.imgv_refine_course).performClick();
        // The refine-course icon starts the teacher picker. peekNextStartedActivity waits without
        // consuming the intent, and getNextStartedActivity then takes it.
        StandIn.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker is built from the exact intent that search started, so any extras set there
        // reach it.
        TeacherActivity picker = Robolectric.buildActivity(TeacherActivity.class, pick).setup().get();
        AbsListView teachers = picker.findViewById(R.id.teacher_list);
        tapRow(teachers, rowWith(teachers, "Ravi Kumar"));
        picker.findViewById(R.id.done).performClick();
        assertTrue(picker.isFinishing());
        // After Done, the picked teacher's id is read back from the RefineSelectionStore singleton
        // as a CSV string, here just "201".
        assertEquals("201", RefineSelectionStore.getInstance().getSelectedIdsCsv());
    }
}
