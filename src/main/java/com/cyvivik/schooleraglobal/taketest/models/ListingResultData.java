/*
 * Holds a total test count and a list of AssessmentTestModel entries. The count is stored on its
 * own, so it need not equal the size of the list.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import java.util.ArrayList;

public class ListingResultData {
	
	
	
	
	private int total_test_count;
	
	public int getTotal_test_count() {
		return total_test_count;
	}
	public void setTotal_test_count(int total_test_count) {
		this.total_test_count = total_test_count;
	}
	
	
	private ArrayList<AssessmentTestModel> test;
	
	public ArrayList<AssessmentTestModel> getTest() {
		return test;
	}

	public void setTest(ArrayList<AssessmentTestModel> test) {
		this.test = test;
	}
	
	
	
}
