/*
 * Adds to BaseResponse a result_data holder for a HigQuaList list and a total_count typed as
 * Number, which holds any numeric value without fixing int or long; callers convert it, for
 * example with intValue().
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

public class HighQualiResponseModel  extends BaseResponse
	{
	private Result_data_high_quali	result_data;
	private Number					total_count;

	public Result_data_high_quali getResult_data()
		{
		return result_data;
	}

	public void setResult_data(Result_data_high_quali result_data)
		{
		this.result_data = result_data;
	}

	public Number getTotal_count()
		{
		return total_count;
	}

	public void setTotal_count(Number total_count)
		{
		this.total_count = total_count;
	}
}
