/*
 * BaseResponse plus a result_data of type Result_data, the same shape as the OTP send and verify
 * models.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

public class DocsUploadModel extends BaseResponse {

	private Result_data result_data;

	public Result_data getResult_data() {
		return result_data;
	}

	public void setResult_data(Result_data result_data) {
		this.result_data = result_data;
	}
	
}
