/*
 * A response that wraps a single Suggested_Result_data object, reached through its getter and
 * setter, on top of BaseResponse.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import com.cyvivik.base.models.BaseResponse;

public class SuggestAfterTest extends BaseResponse {

	private Suggested_Result_data result_data;

	public Suggested_Result_data getResult_data() {
		return result_data;
	}

	public void setResult_data(Suggested_Result_data result_data) {
		this.result_data = result_data;
	}

}
