/*
 * BaseResponse subclass that carries a listing payload in result_data, with a plain getter and
 * setter.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import com.cyvivik.base.models.BaseResponse;

public class AssessmentListingResponse extends BaseResponse {

	private ListingResultData result_data;

	public ListingResultData getResult_data() {
		return result_data;
	}

	public void setResult_data(ListingResultData result_data) {
		this.result_data = result_data;
	}

}
