/*
 * A parsed category with its id, name and array of Subcategory. The class has only getters.
 */
package com.cyvivik.schooleraglobal.preferece.models;

/**
 * A preference category with its sub-categories.
 */
public class Category {
	private String id;
	private String name;
	private Subcategory[] subcategory;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Subcategory[] getSubcategory() {
		return subcategory;
	}
}
