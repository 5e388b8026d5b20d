/*
 * Holds a wall-data reply as Gson parses it, adding counts, courses, question of the day, trending
 * courses, fun zone entries and a nested result_data to the status and message it inherits from
 * BaseResponse. QuestionSubmitCallback reads the status, the message and the percentage fields of
 * result_data.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import com.cyvivik.base.models.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CyvivikWallDataModel extends BaseResponse implements Serializable {

    private String grade_id;
    private String subject_id;
    private ArrayList<Course_data> course_data;
    /**
     * The three counts arrive as strings and have getters but no setters.
     */
    private String tutor_count;
    private String test_count;
    private String course_count;
    /**
     * An array, so the JSON value must be a JSON array; a single object fails to parse.
     */
    private Question_of_day_data question_of_day_data[];
    private ArrayList<Course_data> trending_courses;
    /**
     * Stays 0 when the key is missing from the JSON.
     */
    private int total_funzone_count;
    private List<FunZoneEntryModel> fun_zone;

    /**
     * Several keys exist both at the top level and inside this object; each is parsed from its own
     * place in the JSON.
     */
    private Result_data result_data;

    public ArrayList<Course_data> getCourse_data() {
        return course_data;
    }

    public void setCourse_data(ArrayList<Course_data> course_data) {
        this.course_data = course_data;
    }

    public String getTutor_count() {
        return tutor_count;
    }

    public String getTest_count() {
        return test_count;
    }

    public String getCourse_count() {
        return course_count;
    }

    public Question_of_day_data[] getQuestion_of_day_data() {
        return question_of_day_data;
    }

    public void setQuestion_of_day_data(Question_of_day_data[] question_of_day_data) {
        this.question_of_day_data = question_of_day_data;
    }

    public ArrayList<Course_data> getTrending_courses() {
        return trending_courses;
    }

    public void setTrending_courses(ArrayList<Course_data> trending_courses) {
        this.trending_courses = trending_courses;
    }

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

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }
}
