package com.cyvivik.schooleraglobal.preferece.models;

/**
 * One subject of a grade.
 */
public class Subject {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
