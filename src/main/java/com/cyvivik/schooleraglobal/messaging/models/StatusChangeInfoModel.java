package com.cyvivik.schooleraglobal.messaging.models;

/**
 * One entry of the "info" JSON array sent with a status change: the item id and its type.
 */
public class StatusChangeInfoModel {
    private String id;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
