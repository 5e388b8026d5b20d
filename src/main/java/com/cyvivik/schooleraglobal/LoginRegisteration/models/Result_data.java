package com.cyvivik.schooleraglobal.LoginRegisteration.models;

/**
 * Payload shared by the user-existence, OTP and document-upload responses.
 */
public class Result_data {
	private String user_type;

	public String getUser_type() {
		return user_type;
	}
}
