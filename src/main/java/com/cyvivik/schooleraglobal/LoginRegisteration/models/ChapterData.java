package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import java.util.ArrayList;

/**
 * Wraps the subjects list. getChapter and setChapter read and write the field named subjects.
 */
public class ChapterData {
	private ArrayList<Chapter> subjects;

	public ArrayList<Chapter> getChapter() {
		return subjects;
	}

	public void setChapter(ArrayList<Chapter> list) {
		this.subjects = list;
	}
}
