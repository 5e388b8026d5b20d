/*
 * Response body for sent messages: BaseResponse's fields plus a sent_messages list that reuses the
 * inbox message item type, so sent and inbox entries share one shape.
 */
package com.cyvivik.schooleraglobal.messaging.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class SentItemsResponseModel extends BaseResponse {

    public ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> getSent_messages() {
        return sent_messages;
    }

    public void setSent_messages(ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> sent_messages) {
        this.sent_messages = sent_messages;
    }

    private ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> sent_messages;

}
