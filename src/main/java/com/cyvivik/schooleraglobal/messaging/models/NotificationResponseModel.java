/*
 * Data holder for one notification row: every field is a string except the checked flag, and all
 * are read through getters. Only status and checked can change after the object is built, so a
 * list can change a row's status or track whether it is selected without building a new object.
 */
package com.cyvivik.schooleraglobal.messaging.models;

/**
 * One row of the notification list. Notes and doubts carry the message fields; assessments and
 * assignments carry the title and schedule.
 */
public class NotificationResponseModel {
    private String id;
    private String type;
    private String to_id;
    private String from_id;
    private String subject;
    private String message;
    private String status;
    private String date;
    private String from_id_name;
    private String link;
    private String message_status;
    private String attach;
    private String attachment;
    private String title;
    private String student_name;
    private String schedule_date;
    private String end_date;
    /**
     * Starts false for each new object, so no row begins selected; setChecked is the only way to
     * change it.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces the status in place, so any other code holding this same object sees the new value.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public String getFrom_id_name() {
        return from_id_name;
    }

    public String getLink() {
        return link;
    }

    public String getMessage_status() {
        return message_status;
    }

    public String getAttach() {
        return attach;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getTitle() {
        return title;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
