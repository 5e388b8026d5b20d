/*
 * Maps the alert list response, where result_data wraps user_notification, a list of alerts. Each
 * alert holds its text, date, time and read status as strings, and no code in this class sets
 * them.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response of the tutor's alert list: result_data holds the notifications sent to the user.
 */
public class TutorAlerResponseModel extends BaseResponse {
    private AlertList result_data;

    public AlertList getResult_data() {
        return result_data;
    }

    /**
     * A non-static inner class, so code outside the response that creates one with new needs an
     * enclosing TutorAlerResponseModel instance.
     */
    public class AlertList {
        private ArrayList<TutorAlert> user_notification;

        public ArrayList<TutorAlert> getUser_notification() {
            return user_notification;
        }
    }

    /**
     * One alert. read_status "0" marks an unread one.
     */
    public class TutorAlert {
        private String notification_text;
        private String notification_date;
        private String notification_time;
        /**
         * Kept as text, so a check for an unread alert compares strings, as in "0".equals(status),
         * rather than against the integer 0.
         */
        private String read_status;

        public String getNotification_text() {
            return notification_text;
        }

        public String getNotification_date() {
            return notification_date;
        }

        public String getNotification_time() {
            return notification_time;
        }

        public String getRead_status() {
            return read_status;
        }
    }
}
