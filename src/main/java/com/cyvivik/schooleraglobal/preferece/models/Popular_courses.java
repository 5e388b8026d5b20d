/*
 * Holds the popular-courses group, with its name and an array of grades.
 */
package com.cyvivik.schooleraglobal.preferece.models;

/**
 * The popular-courses group of the preference list; each grade names its category and
 * sub-category.
 */
public class Popular_courses {
	private String name;
	private Grade[] grade;

	public String getName() {
		return name;
	}

	public Grade[] getGrade() {
		return grade;
	}

	/**
	 * Each grade carries its own sub_cat_id and category_id, so it can be placed without a parent
	 * Category.
	 */
	public static class Grade {
		private String id;
		private String name;
		private String sub_cat_id;
		private String category_id;
		private Subject[] subject;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSub_cat_id() {
			return sub_cat_id;
		}

		public String getCategory_id() {
			return category_id;
		}

		public Subject[] getSubject() {
			return subject;
		}
	}
}
