/*
 * Mutable holder for one notification record, with seventeen String fields and one boolean, each
 * behind a plain getter and setter with no other logic. Dates and times are kept as strings, so
 * nothing here parses, validates or orders them. The class is not Parcelable, unlike the tutor
 * models beside it, so it cannot be put into a Parcel as it stands.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

public class User_notification {

    private String notification_text;

    private String panel_type;

    private String notification_detail;

    private String send_by_type;

    private String notification_frequency;

    private String send_to_type;

    private String notification_type;

    private String alert_type;

    private String noti_trans_id;

    private String notification_title;

    /**
     * notification_date, notification_time, time_to_notify, created and tat_time are all raw
     * strings, and their format is whatever the code filling them supplies.
     */
    private String notification_date;

    private String time_to_notify;

    private String notification_time;

    /**
     * Held as text only; nothing in this class maps the value to a screen or checks it.
     */
    private String landing_screen;

    private String created;

    /**
     * id and noti_trans_id are stored separately, and no link between them is enforced.
     */
    private String id;

    /**
     * Primitive, so an unset status reads as false, while every unset String field reads as null.
     */
    private boolean status;

    private String tat_time;

    public String getAlert_type() {
        return alert_type;
    }

    /**
     * Like every setter in this class, it stores the argument as given, null included, with no
     * check or conversion.
     */
    public void setAlert_type(String alert_type) {
        this.alert_type = alert_type;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanding_screen() {
        return landing_screen;
    }

    public void setLanding_screen(String landing_screen) {
        this.landing_screen = landing_screen;
    }

    public String getNoti_trans_id() {
        return noti_trans_id;
    }

    public void setNoti_trans_id(String noti_trans_id) {
        this.noti_trans_id = noti_trans_id;
    }

    public String getNotification_date() {
        return notification_date;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public String getNotification_detail() {
        return notification_detail;
    }

    public void setNotification_detail(String notification_detail) {
        this.notification_detail = notification_detail;
    }

    public String getNotification_frequency() {
        return notification_frequency;
    }

    public void setNotification_frequency(String notification_frequency) {
        this.notification_frequency = notification_frequency;
    }

    public String getNotification_text() {
        return notification_text;
    }

    public void setNotification_text(String notification_text) {
        this.notification_text = notification_text;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public void setNotification_time(String notification_time) {
        this.notification_time = notification_time;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getPanel_type() {
        return panel_type;
    }

    public void setPanel_type(String panel_type) {
        this.panel_type = panel_type;
    }

    public String getSend_by_type() {
        return send_by_type;
    }

    public void setSend_by_type(String send_by_type) {
        this.send_by_type = send_by_type;
    }

    public String getSend_to_type() {
        return send_to_type;
    }

    public void setSend_to_type(String send_to_type) {
        this.send_to_type = send_to_type;
    }

    /**
     * The getter uses the get prefix rather than is, so code that calls it must use getStatus.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTat_time() {
        return tat_time;
    }

    public void setTat_time(String tat_time) {
        this.tat_time = tat_time;
    }

    public String getTime_to_notify() {
        return time_to_notify;
    }

    public void setTime_to_notify(String time_to_notify) {
        this.time_to_notify = time_to_notify;
    }
}
