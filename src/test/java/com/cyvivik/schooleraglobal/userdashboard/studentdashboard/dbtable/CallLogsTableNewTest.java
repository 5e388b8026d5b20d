/*
 * Checks that two students' call logs in one CallLogsTableNew stay apart. The user id saved in
 * UserPrefs at insert and read time decides which student's rows are touched, so an insert for 302
 * must leave 301's single call in place.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.CallLogsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call history of two students on one device: a new call trims only its own student's calls. */
@RunWith(RobolectricTestRunner.class)
public class CallLogsTableNewTest {

    @Test
    public void aCallLoggedByOneStudentKeepsTheOtherStudentsCalls() {
        Context app = RuntimeEnvironment.getApplication();
        CallLogsTableNew table = new CallLogsTableNew(app);
        // The current user id is switched before each insert, as when two students sign in on one
        // device.
        UserPrefs.saveUserId(app, "301");
        table.insertData(call("301"));
        UserPrefs.saveUserId(app, "302");
        table.insertData(call("302"));

        UserPrefs.saveUserId(app, "301");
        // Back as 301, exactly one row is expected: 301's own call, with 302's neither listed nor
        // having removed it.
        assertEquals(1, table.getCallLogs().size());
    }

    /**
     * Only the student id is set; every other field keeps its default.
     */
    private static CallLogsModel call(String studentId) {
        CallLogsModel call = new CallLogsModel();
        call.setStudent_id(studentId);
        return call;
    }
}
