/*
 * Keeps course and subject details in static fields so that screens can set and read them without
 * passing values around. Every accessor is static, so a single set of values is shared across the
 * process and the last write wins.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.schooleraglobal.dashboard.models.MySubjects;

import java.util.ArrayList;

public class CourseSessionCache {
    private static CourseSessionCache instance = null;

    private static String courseTitle = null;
    private static String courseCode = null;

    private static String subjectName = null;

    /**
     * Public and appended to by addTag; nothing in this class clears it, so tags accumulate,
     * duplicates included, while the process lives.
     */
    public static ArrayList<String> tags = new ArrayList<>();

    /**
     * Defaults to 0, while grade, subjects and the strings stay null until their setters run.
     */
    private static float progress;

    private static String grade;

    private static ArrayList<MySubjects> subjects;

    public static void setCourseTitle(String courseTitle) {
        CourseSessionCache.courseTitle = courseTitle;
    }

    public static String getCourseTitle() {
        return courseTitle;
    }

    public static void setCourseCode(String courseCode) {
        CourseSessionCache.courseCode = courseCode;
    }

    public static String getCourseCode() {
        return courseCode;
    }

    public static void setSubjectName(String subjectName) {
        CourseSessionCache.subjectName = subjectName;
    }

    public static String getSubjectName() {
        return subjectName;
    }

    public static void addTag(String tag) {
        CourseSessionCache.tags.add(tag);
    }

    /**
     * Returns the live list, so callers that modify it change the cached tags.
     */
    public static ArrayList<String> getTags() {
        return tags;
    }

    public static void setProgress(float progress) {
        CourseSessionCache.progress = progress;
    }

    public static float getProgress() {
        return progress;
    }

    public static void setGrade(String grade) {
        CourseSessionCache.grade = grade;
    }

    public static String getGrade() {
        return grade;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public static void setSubjects(ArrayList<MySubjects> subjects) {
        CourseSessionCache.subjects = subjects;
    }

    public static ArrayList<MySubjects> getSubjects() {
        return subjects;
    }
}
