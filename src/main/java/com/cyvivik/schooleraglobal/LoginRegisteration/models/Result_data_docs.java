/*
 * Wraps a single UserProfile field, which getUserProfile reads and the method named UserProfile
 * assigns.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

public class Result_data_docs {
	private UserProfile	UserProfile;

	public UserProfile getUserProfile() {
		return UserProfile;
	}

	public void UserProfile(UserProfile UserProfile_) {

		this.UserProfile = UserProfile_;
	}
}
