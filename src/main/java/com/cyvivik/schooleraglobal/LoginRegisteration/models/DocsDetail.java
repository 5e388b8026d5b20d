/*
 * BaseResponse plus a result_data of type Result_data_docs, which in turn wraps a single
 * UserProfile.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

public class DocsDetail extends BaseResponse {
	private Result_data_docs result_data;

	public Result_data_docs getResult_data() {
		return result_data;
	}

	public void setResult_data(Result_data_docs result_data) {
		this.result_data = result_data;
	}
}
