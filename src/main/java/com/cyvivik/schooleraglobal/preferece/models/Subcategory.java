package com.cyvivik.schooleraglobal.preferece.models;

/**
 * A sub-category of a Category, holding its grades; each grade holds its subjects.
 */
public class Subcategory {
	private String id;
	private String name;
	private Grade[] grade;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Grade[] getGrade() {
		return grade;
	}

	public static class Grade {
		private String id;
		private String name;
		private Subject[] subject;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Subject[] getSubject() {
			return subject;
		}
	}
}
