package com.cyvivik.schooleraglobal.messaging.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Asking a doubt from a batch's doubts screen: chapter pick, checks, send, close. */
@RunWith(RobolectricTestRunner.class)
public class ComposeDoubtActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.start();
        // SignIn.student posts a profile image and signs in as user 101; the from_id assertion in
        // the first test depends on this id.
        SignIn.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The compose screen as the batch's doubts screen opens it. */
    private ComposeDoubtActivity fromBatch() {
        // Only course id, section id and data source are set. The first test expects section 2001
        // to come back as batch_id and "SE" as DataFrom, so the activity must take them from this
        // extra.
        Batch batch = new Batch();
        batch.setCourse_id("1001");
        batch.setSection_id("2001");
        batch.setDataFrom("SE");
        // setup() runs create, start and resume, so the views exist and the chapter load has begun
        // before the test looks them up.
        return Robolectric.buildActivity(ComposeDoubtActivity.class,
                new Intent(app, ComposeDoubtActivity.class).putExtra("batch", batch)).setup().get();
    }

    @Test
    public void doubtOnAChapterOfTheBatchReachesItsTeacher() {
        ComposeDoubtActivity a = fromBatch();
        Spinner chapters = (Spinner) a.findViewById(R.id.spnrChapter);
        // A count above 1 means at least one chapter past position 0. Send treats position 0 as no
        // chapter chosen, as the refusal below shows.
        StandIn.until(() -> chapters.getCount() > 1);

        ((EditText) a.findViewById(R.id.edtDoubt)).setText("HCF by Euclid");
        ((EditText) a.findViewById(R.id.edtDoubtDetail)).setText("How many steps does it take for 455 and 42?");
        a.findViewById(R.id.txv_Send).performClick();
        // Subject and detail are filled but the spinner is still at position 0, so Send is refused
        // with this exact text.
        assertEquals("Please Chapter to post doubt", Screen.toast());

        chapters.setSelection(1);
        // The condition is already true. The call sits between the selection and the click so
        // StandIn can handle what the selection started before Send is pressed.
        StandIn.until(() -> true);
        a.findViewById(R.id.txv_Send).performClick();
        StandIn.until(() -> "Your doubt has been sent.".equals(Screen.toast()));
        // A successful send finishes the activity, and this wait checks that the screen closes.
        StandIn.until(a::isFinishing);

        JsonArray doubts = SignIn.post("notifications/index", "userId=201&selectType=doubt").getAsJsonObject("result_data").getAsJsonArray("doubts");
        JsonObject asked = doubts.get(doubts.size() - 1).getAsJsonObject();
        assertEquals("HCF by Euclid", asked.get("subject").getAsString());
        assertEquals("101", asked.get("from_id").getAsString());
        assertEquals("Real Numbers", asked.get("chapter_name").getAsString());
        // batch_id carries the Batch's section id (2001), not its course id (1001).
        assertEquals("2001", asked.get("batch_id").getAsString());
        assertEquals("SE", asked.get("DataFrom").getAsString());
    }

    @Test
    public void anotherChapterDropsTheTopicOfTheFirst() {
        ComposeDoubtActivity a = fromBatch();
        Spinner chapters = (Spinner) a.findViewById(R.id.spnrChapter);
        Spinner topics = (Spinner) a.findViewById(R.id.spnrTopic);
        // More than 2 items, so position 2 (the second chapter) exists.
        StandIn.until(() -> chapters.getCount() > 2);
        ((EditText) a.findViewById(R.id.edtDoubt)).setText("Sum of zeroes");
        ((EditText) a.findViewById(R.id.edtDoubtDetail)).setText("Why is it -b/a?");

        chapters.setSelection(1);                           // Real Numbers
        // Three items: position 0 plus the chapter's two topics.
        StandIn.until(() -> topics.getCount() == 3);
        topics.setSelection(2);                             // its second topic
        StandIn.until(() -> true);
        // The second chapter also has three topic entries, so position 2 would still be valid
        // here. The reset checked next is therefore done by the activity and not forced by a
        // shorter list.
        chapters.setSelection(2);                           // Polynomials, two topics as well
        StandIn.until(() -> true);
        assertEquals(0, topics.getSelectedItemPosition());
        a.findViewById(R.id.txv_Send).performClick();
        StandIn.until(a::isFinishing);

        JsonArray doubts = SignIn.post("notifications/index", "userId=201&selectType=doubt").getAsJsonObject("result_data").getAsJsonArray("doubts");
        JsonObject asked = doubts.get(doubts.size() - 1).getAsJsonObject();
        assertEquals("Polynomials", asked.get("chapter_name").getAsString());
        // With the topic at position 0, the stored topic_name is "0" rather than a topic's name.
        assertEquals("0", asked.get("topic_name").getAsString());
    }
}
