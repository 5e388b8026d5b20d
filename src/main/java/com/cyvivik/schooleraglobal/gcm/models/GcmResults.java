/*
 * Describes one item of a push payload: message text and subject, sender, deep link, web link,
 * test and course identifiers, and a popup flag, all filled by Gson from the JSON array inside
 * GcmResponseModel. GcmIntentService reads the first item, and for message pushes also the last,
 * to build notification text and the extras it puts on the tap Intent. Only six fields take part
 * in parceling, so an item passed between components keeps type, category, subject, sender and
 * count but loses the rest.
 */
package com.cyvivik.schooleraglobal.gcm.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GcmResults implements Parcelable {

    private String id;
    /**
     * showNotification puts this text before the subject, and skips posting the notification when
     * it is null.
     */
    private String type;
    private String category;
    /**
     * Compared case-insensitively with "featureNotification" to bump the unread count and mark the
     * Intent as a general push.
     */
    private String type_name;
    private String messageTitle;
    private String messageDetails;
    private int count;
    private String image_url;
    /**
     * Joined after type in the text that showNotification displays.
     */
    private String messageSubject;
    /**
     * Exposed as getSenderUserId; the JSON key remains senderId and must hold a number for Gson to
     * fill this int.
     */
    private int senderId;
    private String senderName;
    private String deeplink;
    private String detail_id;
    private String courseId;
    private String test_name;
    private String test_duration;
    private String test_type;
    private String total_question;
    private String total_marks;
    /**
     * Read by dispatchPanelNotification and passed on as key_popup_required; false when the key is
     * missing.
     */
    private boolean is_pop_req;
    /**
     * Defaults to 0 when the JSON has no test_id, and dispatchPanelNotification still adds it as
     * key_test_id in that case.
     */
    private int test_id;
    /**
     * Exposed through getRequestId and setRequestId, whose names differ from the JSON key
     * request_id.
     */
    private String request_id;
    private String notificationId;
    private String grade_id;
    private String subject_id;
    /**
     * Used by the dialog branch of dispatchPanelNotification as both messageWebLink and data_url.
     */
    private String webLink;

    public boolean isIs_pop_req() {
        return is_pop_req;
    }

    public void setIs_pop_req(boolean is_pop_req) {
        this.is_pop_req = is_pop_req;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_duration() {
        return test_duration;
    }

    public void setTest_duration(String test_duration) {
        this.test_duration = test_duration;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getTotal_question() {
        return total_question;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public int getTest_id() {
        return test_id;
    }

    public void setTest_id(int test_id) {
        this.test_id = test_id;
    }

    public String getRequestId() {
        return request_id;
    }

    public void setRequestId(String request_id) {
        this.request_id = request_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getMessageTitle() {
        return messageTitle;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String dataUrl) {
        this.webLink = dataUrl;
    }

    public String getMessageDetails() {
        return messageDetails;
    }

    public void setMessageDetails(String messageDetails) {
        this.messageDetails = messageDetails;
    }

    public String getMessageSubject() {
        return messageSubject;
    }

    public void setMessageSubject(String messageSubject) {
        this.messageSubject = messageSubject;
    }

    public int getSenderUserId() {
        return senderId;
    }

    public void setSenderUserId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderUserName() {
        return senderName;
    }

    public void setSenderUserName(String senderName) {
        this.senderName = senderName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field,
        // or values land in the wrong fields.
        dest.writeInt(this.count);
        dest.writeString(this.type);
        dest.writeString(this.category);
        dest.writeString(this.messageSubject);
        dest.writeInt(this.senderId);
        dest.writeString(this.senderName);
    }

    /**
     * Used only by CREATOR; the fields not read here stay null, 0 or false.
     */
    public GcmResults(Parcel in) {
        this.count = in.readInt();
        this.type = in.readString();
        this.category = in.readString();
        this.messageSubject = in.readString();
        this.senderId = in.readInt();
        this.senderName = in.readString();
    }

    public static final Parcelable.Creator<GcmResults> CREATOR = new Parcelable.Creator<GcmResults>() {
        @Override
        public GcmResults createFromParcel(Parcel source) {
            return new GcmResults(source);
        }

        @Override
        public GcmResults[] newArray(int size) {
            return new GcmResults[size];
        }
    };
}
