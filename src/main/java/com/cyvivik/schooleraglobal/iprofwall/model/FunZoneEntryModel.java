/*
 * Holds one fun zone feed entry parsed by Gson and works out how its description is shortened for
 * display.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FunZoneEntryModel {
    /**
     * Limit in characters for the shortened text; isDescriptionShort tests against three less, 97.
     */
    private static final int LENGHT_SHORT_DESCRIPTION = 100;
    @SerializedName("post_description")
    @Expose
    private String postDescription;
    @Expose
    private String type_id;
    @Expose
    private String video_url;
    /**
     * Declared Object, so Gson fills it with whatever JSON type arrives, such as a string, number,
     * map or list.
     */
    @SerializedName("video_file")
    @Expose
    private Object videoFile;
    @Expose
    private String date;
    @Expose
    private String subject;
    @Expose
    private String link;
    @Expose
    private String video_image;
    @Expose
    private String title;
    @Expose
    private boolean message_type;
    @Expose
    private String feed_id;
    private boolean descMinimized;

    public boolean isDescMinimized() {
        return descMinimized;
    }

    public void setDescMinimized(boolean descMinimized) {
        this.descMinimized = descMinimized;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMessage_type() {
        return message_type;
    }

    public void setMessage_type(boolean message_type) {
        this.message_type = message_type;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * False for message entries; otherwise true when the description has at most 97 characters. A
     * null description throws here unless message_type is true, because the length is read only
     * after that check.
     */
    public boolean isDescriptionShort() {
        if (!isMessage_type() && postDescription.length() <= LENGHT_SHORT_DESCRIPTION - 3) {
            return true;
        }
        return false;
    }

    public String getShortDescription() {
        String string;
        // For example, 150 characters give the first 100 plus "...", 103 in all; exactly 100 also
        // gain "..."; under 100, or null, the substring throws and the text is returned as is.
        try {
            string = postDescription.substring(0, LENGHT_SHORT_DESCRIPTION) + "...";
        } catch (Exception e) {
            return postDescription;
        }
        return string;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public void setPostDescription(String postDescription) {
        this.postDescription = postDescription;
    }

    public Object getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(Object videoFile) {
        this.videoFile = videoFile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
