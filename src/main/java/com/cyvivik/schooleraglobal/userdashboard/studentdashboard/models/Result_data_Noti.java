/*
 * Wraps one raw List of notification entries; its elements come back as Object, so readers must
 * cast them.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import java.util.List;

public class Result_data_Noti {

    private List user_notification;

    public List getUser_notification() {
        return user_notification;
    }

    public void setUser_notification(List user_notification) {
        this.user_notification = user_notification;
    }
}
