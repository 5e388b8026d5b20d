package com.cyvivik.schooleraglobal.LoginRegisteration.models;

/**
 * One id/name entry of a server list, such as an id-proof type.
 */
public class CommonModel {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
