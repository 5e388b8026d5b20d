package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * Response wrapper whose result_data holds the chapter list inside ChapterData.
 */
public class ChapterResponseModel extends BaseResponse {
	private ChapterData result_data;

	public ChapterData getResult_data() {
		return result_data;
	}

	public void setResult_data(ChapterData result_data) {
		this.result_data = result_data;
	}

}
