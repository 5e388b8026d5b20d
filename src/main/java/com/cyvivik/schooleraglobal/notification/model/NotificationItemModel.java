package com.cyvivik.schooleraglobal.notification.model;

/**
 * One notification of the inbox. deeplink is the link opened when the row is tapped.
 */
public class NotificationItemModel {

    private String messageTitle;
    private String messageSubject;
    private String message;
    private String createdDate;
    private String imageUrl;
    private String deeplink;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageSubject() {
        return messageSubject;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
