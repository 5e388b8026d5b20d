/*
 * Holds the result_data block of a wall reply: counts, status list, trending courses, question of
 * the day, percentage results and fun zone entries, all filled by Gson with plain accessors.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Result_data implements Serializable {
    /**
     * Counts stay strings exactly as sent.
     */
    private String test_count;
    /**
     * Arrays here must arrive as JSON arrays; getters hand back the array itself, not a copy.
     */
    private Status_list status_list[];
    private ArrayList<Course_data> trending_courses;
    private String tutor_count;
    private String course_count;
    private Question_of_day_data[] question_of_day_data;
    /**
     * QuestionSubmitCallback copies this and percentageStat into the question of the day after a
     * successful submission.
     */
    private String percentageMsg;
    private String percentageStat;
    /**
     * Stays 0 when the JSON leaves it out.
     */
    private int total_funzone_count;
    /**
     * Null when the key is missing, unlike GcmResultDataModel's list, which starts empty.
     */
    private List<FunZoneEntryModel> fun_zone;

    public List<FunZoneEntryModel> getFun_zone() {
        return fun_zone;
    }

    public void setFun_zone(List<FunZoneEntryModel> fun_zone) {
        this.fun_zone = fun_zone;
    }

    public int getTotal_funzone_count() {
        return total_funzone_count;
    }

    public void setTotal_funzone_count(int total_funzone_count) {
        this.total_funzone_count = total_funzone_count;
    }

    public String getPercentageStat() {
        return percentageStat;
    }

    public void setPercentageStat(String percentageStat) {
        this.percentageStat = percentageStat;
    }

    public String getPercentageMsg() {
        return percentageMsg;
    }

    public void setPercentageMsg(String percentageMsg) {
        this.percentageMsg = percentageMsg;
    }

    public Question_of_day_data[] getQuestion_of_day_data() {
        return question_of_day_data;
    }

    public void setQuestion_of_day_data(Question_of_day_data[] question_of_day_data) {
        this.question_of_day_data = question_of_day_data;
    }

    public Status_list[] getStatus_list() {
        return status_list;
    }

    public void setStatus_list(Status_list[] status_list) {
        this.status_list = status_list;
    }

    public ArrayList<Course_data> getTrending_courses() {
        return trending_courses;
    }

    public void setTrending_courses(ArrayList<Course_data> trending_courses) {
        this.trending_courses = trending_courses;
    }

    public String getTest_count() {
        return test_count;
    }

    public void setTest_count(String test_count) {
        this.test_count = test_count;
    }

    public String getTutor_count() {
        return tutor_count;
    }

    public void setTutor_count(String tutor_count) {
        this.tutor_count = tutor_count;
    }

    public String getCourse_count() {
        return course_count;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }

    @Override
    public String toString() {
        // Lists only trending_courses and the three counts; the question, percentage, status and
        // fun zone fields do not appear.
        return "ClassPojo [trending_courses = " + trending_courses + ", test_count = " + test_count + ", tutor_count = " + tutor_count + ", course_count = " + course_count + "]";
    }
}
