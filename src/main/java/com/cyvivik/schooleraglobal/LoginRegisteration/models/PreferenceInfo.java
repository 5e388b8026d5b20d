/*
 * Has getters only, and nothing in this class sets the fields. Each getter returns null until
 * something outside the constructor fills the fields, so subjects can be null rather than empty.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.schooleraglobal.preferece.models.Subject;
import java.util.List;

/**
 * The preference saved for the user: course, category, sub-category and subjects.
 */
public class PreferenceInfo {
	private String course_id;
	private String cat_id;
	private String sub_cat_id;
	private String course_name;
	private List<Subject> subjects;

	public String getCourse_id() {
		return course_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getSub_cat_id() {
		return sub_cat_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public List<Subject> getSubjects() {
		return subjects;
	}
}
