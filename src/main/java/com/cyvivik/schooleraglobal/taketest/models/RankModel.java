/*
 * A response holding a rank and a total student count, both kept as strings, along with the fields
 * inherited from BaseResponse.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import com.cyvivik.base.models.BaseResponse;

public class RankModel extends BaseResponse {
	private String rank;
	private String total_students;
	
	
	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getTotal_students() {
		return total_students;
	}

	public void setTotal_students(String total_students) {
		this.total_students = total_students;
	}

}
