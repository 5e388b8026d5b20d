/*
 * A search-result row with id and name pairs for the category, sub-category and grade, plus the
 * grade's subjects. The class is named List, so code that also uses java.util.List must qualify
 * one of them.
 */
package com.cyvivik.schooleraglobal.preferece.models;

import java.util.ArrayList;

/**
 * One search result of the preference search: a grade with its category, sub-category and
 * subjects.
 */
public class List {
	/**
	 * Ids and names arrive as separate strings; each *_id pairs with the *_name of the same level.
	 */
	private String cat_id;
	private String sub_cat_id;
	private String grade_id;
	private String cat_name;
	private String sub_cat_name;
	private String grade_name;
	private ArrayList<Subject> subject;

	public String getCat_id() {
		return cat_id;
	}

	public String getSub_cat_id() {
		return sub_cat_id;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getSub_cat_name() {
		return sub_cat_name;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public ArrayList<Subject> getSubject() {
		return subject;
	}

	/**
	 * One subject of the result's grade, as an id and a name, with only getters like its enclosing
	 * class.
	 */
	public static class Subject {
		private String subject_id;
		private String subject_name;

		public String getSubject_id() {
			return subject_id;
		}

		public String getSubject_name() {
			return subject_name;
		}
	}
}
