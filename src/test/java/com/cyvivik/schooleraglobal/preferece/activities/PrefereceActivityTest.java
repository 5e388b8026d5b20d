/*
 * Takes a newly registered student from the login screen through user-type confirmation into the
 * preference screen. It then checks search suggestions, a full category, board, grade and subject
 * choice, and the refusal to proceed without a subject. Request recording runs from setUp to
 * tearDown so sent() can show what each test posted. row and findGrid search view trees
 * recursively. tapRow waits for a matching row, then clicks it through the list's performItemClick
 * at the row's adapter position.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.app;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.next;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.sent;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.tap;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.ConfirmUserTypeActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.cyvivik.schooleraglobal.preferece.adapter.CustomGridView;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefereceActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        Screens.recordRequests();
    }

    @After
    public void tearDown() {
        Screens.stopRecording();
        StandIn.stop();
    }

    /** A new student registered through the login screen, on the preference screen it opens. */
    private static PrefereceActivity newStudentsPreferenceScreen() {
        LoginActivity login = Screens.openLogin("student");
        type(login, R.id.edt_user_name, "priya@example.com");
        tap(login, R.id.btn_login);
        // Signing in with a new address leads to the user-type screen, and choosing student there
        // leads on to the preference screen.
        ConfirmUserTypeActivity confirm = Screens.follow(next(), ConfirmUserTypeActivity.class);
        confirm.findViewById(R.id.radio_student).performClick();
        tap(confirm, R.id.btn_continue);
        PrefereceActivity preference = Screens.follow(next(), PrefereceActivity.class);
        ExpandableListView categories = preference.findViewById(R.id.lvExp);
        // The preference screen counts as ready once its category list has three groups.
        StandIn.until(() -> categories.getExpandableListAdapter().getGroupCount() == 3);
        return preference;
    }

    /** The visible view (or its row) showing this text, inside the given list. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup && row((ViewGroup) child, text) != null) {
                return child;
            }
        }
        return null;
    }

    private static void tapRow(AdapterView<?> list, String text) {
        StandIn.until(() -> row(list, text) != null);
        View row = row(list, text);
        // Going through performItemClick runs the list's item click listener with the row's real
        // adapter position; the id is passed as 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Opens a category, taps one of its grid cells, then opens a grade in the drawer and ticks a subject. */
    private static void choose(PrefereceActivity preference, String category, String cell, String grade, String subject) {
        ExpandableListView categories = preference.findViewById(R.id.lvExp);
        tapRow(categories, category);
        // The grid only appears inside the expanded category. isShown skips grids belonging to
        // collapsed groups.
        StandIn.until(() -> findGrid(categories) != null);
        tapRow(findGrid(categories), cell);
        ExpandableListView drawer = preference.findViewById(R.id.exp_outer);
        tapRow(drawer, grade);
        tapRow(drawer, subject);
    }

    private static CustomGridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CustomGridView && child.isShown()) {
                return (CustomGridView) child;
            }
            if (child instanceof ViewGroup) {
                CustomGridView found = findGrid((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the search box and taps the suggestion showing the pick. */
    private static void searchFor(PrefereceActivity preference, String text, String pick) {
        ((SearchView) preference.findViewById(R.id.search)).setQuery(text, false);
        tapRow((AdapterView<?>) preference.findViewById(R.id.lv_suggested_keyword), pick);
    }

    @Test
    public void aTappedSuggestionShowsItsOwnResultsFromTheFirstPage() {
        PrefereceActivity preference = newStudentsPreferenceScreen();
        ListView results = preference.findViewById(R.id.cardList);
        searchFor(preference, "Class", "Class 10");
        StandIn.until(() -> row(results, "Class 10") != null);
        // as after scrolling to the second page of those results
        preference.pageNo = 2;

        searchFor(preference, "JEE", "JEE Main");
        StandIn.until(() -> row(results, "JEE Main") != null);
        assertEquals(1, results.getAdapter().getCount());
    }

    @Test
    public void newStudentChoosesGradeAndSubjectThenReachesTheMainScreen() {
        PrefereceActivity preference = newStudentsPreferenceScreen();
        choose(preference, "School", "CBSE", "Class 10", "Mathematics");
        tap(preference, R.id._proceed);
        // Proceeding must open the main screen and finish the preference screen.
        next(MainActivity.class);
        assertTrue(preference.isFinishing());
        assertEquals("10", UserPrefs.getGradeId(app()));
        assertEquals("101", UserPrefs.getSubjectId(app()));
        String saved = sent("/user/setPreference").get(0);
        // Choosing CBSE under School, Class 10 and Mathematics must post grade 10, subject 101,
        // category 1 and subcategory 11. The grade and subject ids are also kept in UserPrefs.
        assertTrue(saved, saved.contains("gradeId=10") && saved.contains("subjectId=101")
                && saved.contains("categoryId=1") && saved.contains("subcategoryId=11"));
    }

    @Test
    public void proceedWithoutASubjectIsRefused() {
        PrefereceActivity preference = newStudentsPreferenceScreen();
        tap(preference, R.id._proceed);
        // Without a subject ticked, the screen stays open and posts no preference.
        assertFalse(preference.isFinishing());
        assertTrue(sent("/user/setPreference").isEmpty());
    }
}
