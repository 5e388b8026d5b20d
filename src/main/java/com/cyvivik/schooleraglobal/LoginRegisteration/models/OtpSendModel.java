/*
 * Adds a result_data of type Result_data to BaseResponse; OtpVerifyModel and DocsUploadModel share
 * this exact shape.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

public class OtpSendModel extends BaseResponse {

	private Result_data result_data;

	public Result_data getResult_data() {
		return result_data;
	}

	public void setResult_data(Result_data result_data) {
		this.result_data = result_data;
	}
}
