package com.cyvivik.schooleraglobal.preferece.models;

/**
 * Payload of CategoryModel: the popular courses and the categories.
 */
public class Result_data {
	private Popular_courses[] popular_courses;
	private Category[] category;

	public Popular_courses[] getPopular_courses() {
		return popular_courses;
	}

	public Category[] getCategory() {
		return category;
	}
}
