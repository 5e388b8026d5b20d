/*
 * Plain holder of string fields with getters. Only username, mobile and image have setters, so
 * those three are the only fields that can change after the object is filled.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

/**
 * The personal block of the login result: name, contact, photo and profile details.
 */
public class UserDetailModel {
	private String name;
	private String last_name;
	private String username;
	private String email;
	/**
	 * mobile and mobile_no are separate values; getMobile and setMobile touch only mobile.
	 */
	private String mobile;
	private String mobile_no;
	private String image;
	/**
	 * address, address1 and residential_Adress are three independent fields, each with its own
	 * getter.
	 */
	private String address;
	private String address1;
	private String residential_Adress;
	private String aboutUs;
	private String experience;
	private String qualification;
	/**
	 * schoolName and user_school are likewise two separate values.
	 */
	private String schoolName;
	private String user_school;

	public String getName() {
		return name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAddress() {
		return address;
	}

	public String getAddress1() {
		return address1;
	}

	public String getResidential_Adress() {
		return residential_Adress;
	}

	public String getAboutUs() {
		return aboutUs;
	}

	public String getExperience() {
		return experience;
	}

	public String getQualification() {
		return qualification;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getUser_school() {
		return user_school;
	}
}
