/*
 * Wraps a single list of CommonModel entries under result_data, on top of BaseResponse.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class StateListResponseModel extends BaseResponse {

	private StateListResultModel result_data;

	public StateListResultModel getResult_data() {
		return result_data;
	}

	public void setResult_data(StateListResultModel result_data) {
		this.result_data = result_data;
	}

	public static class StateListResultModel {

		private ArrayList<CommonModel> list;

		/**
		 * The accessors are named get_list and set_list; Gson fills the field from the key list
		 * regardless of these method names.
		 */
		public ArrayList<CommonModel> get_list() {
			return list;
		}

		public void set_list(ArrayList<CommonModel> list) {
			this.list = list;
		}
	}
}
