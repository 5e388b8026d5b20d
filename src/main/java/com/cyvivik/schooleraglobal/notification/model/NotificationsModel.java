/*
 * Response model that holds the list of NotificationItemModel entries in result_data, alongside
 * whatever fields BaseResponse carries.
 */
package com.cyvivik.schooleraglobal.notification.model;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class NotificationsModel extends BaseResponse{
	private ArrayList<NotificationItemModel> result_data;

	public void setResult_data(ArrayList<NotificationItemModel> result_data) {
		this.result_data = result_data;
	}

	public ArrayList<NotificationItemModel> getResult_data() {
		return result_data;
	}

}
