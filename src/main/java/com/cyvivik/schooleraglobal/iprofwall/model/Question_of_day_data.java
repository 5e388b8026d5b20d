/*
 * Holds the question of the day as parsed from the wall JSON and later updated on the device.
 * After a successful submission QuestionSubmitCallback sets the submit flag, the percentage
 * message and statistic and the user's chosen option, then saves the object through the wall
 * helper.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import java.io.Serializable;

/**
 * Serializable, so the Option_data entries must be serializable too, which they are.
 */
public class Question_of_day_data implements Serializable {
    private String question_id;
    private String question_title;
    private String question_statement;
    private String subject_id;
    /**
     * Kept as a string, like option_id in Option_data and user_selected_option_id.
     */
    private String question_correct_option_id;
    /**
     * The getter returns this array itself, so edits to its elements change the question.
     */
    private Option_data option_data[];
    private String grade_id;
    private String question_img;
    /**
     * Null until the JSON supplies it or QuestionSubmitCallback copies the wall's selectedOptionId
     * in.
     */
    private String user_selected_option_id;
    private String question_solution_img;
    private String question_solution_text;
    /**
     * percentageMsg and percentageStat are strings copied from the submission reply's result_data.
     */
    private String percentageMsg;
    private String percentageStat;
    /**
     * False when absent from the JSON; QuestionSubmitCallback sets it true once the server accepts
     * an answer.
     */
    private boolean question_submit_status;

    public String getUser_selected_option_id() {
        return user_selected_option_id;
    }

    public void setUser_selected_option_id(String user_selected_option_id) {
        this.user_selected_option_id = user_selected_option_id;
    }

    public String getQuestion_solution_text() {
        return question_solution_text;
    }

    public void setQuestion_solution_text(String question_solution_text) {
        this.question_solution_text = question_solution_text;
    }

    public String getQuestion_solution_img() {
        return question_solution_img;
    }

    public void setQuestion_solution_img(String question_solution_img) {
        this.question_solution_img = question_solution_img;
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


    public boolean isQuestion_submit_status() {
        return question_submit_status;
    }

    public void setQuestion_submit_status(boolean question_submit_status) {
        this.question_submit_status = question_submit_status;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public Option_data[] getOption_data() {
        return option_data;
    }

    public void setOption_data(Option_data[] option_data) {
        this.option_data = option_data;
    }

    public String getQuestion_correct_option_id() {
        return question_correct_option_id;
    }

    public void setQuestion_correct_option_id(String question_correct_option_id) {
        this.question_correct_option_id = question_correct_option_id;
    }

    public String getQuestion_statement() {
        return question_statement;
    }

    public void setQuestion_statement(String question_statement) {
        this.question_statement = question_statement;
    }

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_img() {
        return question_img;
    }

    public void setQuestion_img(String question_img) {
        this.question_img = question_img;
    }
}
