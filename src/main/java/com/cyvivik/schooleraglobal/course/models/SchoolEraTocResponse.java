/*
 * Carries the reply of the table of contents call. result_data wraps a list of Chapter objects
 * taken from the chapter response model, so a course's chapters parse into that same type.
 */
package com.cyvivik.schooleraglobal.course.models;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData.Chapter;

import java.util.ArrayList;

/**
 * Response of the table of contents call: the chapters of a course.
 */
public class SchoolEraTocResponse extends BaseResponse {

    private SchoolEraTocResult result_data;

    public SchoolEraTocResult getResult_data() {
        return result_data;
    }

    public static class SchoolEraTocResult {

        private ArrayList<Chapter> chapters;

        /**
         * Returns the stored list itself, so any change the caller makes also changes this
         * response.
         */
        public ArrayList<Chapter> getChapters() {
            return chapters;
        }
    }
}
