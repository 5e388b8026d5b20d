/*
 * question_id is an int, so it reads 0 when never set.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

/**
 * One security question.
 */
public class QuestionModel {
	private int question_id;
	private String title;

	public int getQuestion_id() {
		return question_id;
	}

	public String getTitle() {
		return title;
	}
}
