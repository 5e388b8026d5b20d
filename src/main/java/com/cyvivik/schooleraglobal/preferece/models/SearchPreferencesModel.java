package com.cyvivik.schooleraglobal.preferece.models;

import java.util.ArrayList;

/**
 * Reply of the preference search: one page of results and the total count.
 */
public class SearchPreferencesModel {
	private boolean status;
	private String message;
	private Result_data result_data;

	public boolean getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Result_data getResult_data() {
		return result_data;
	}

	public static class Result_data {
		private ArrayList<List> list;
		private String count;

		public ArrayList<List> getList() {
			return list;
		}

		public String getCount() {
			return count;
		}
	}
}
