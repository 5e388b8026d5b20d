/*
 * One answer option of a question of the day, with its id, statement and image as strings filled
 * by Gson from matching JSON keys; it is Serializable like the Question_of_day_data that holds it
 * in an array.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import java.io.Serializable;

public class Option_data implements Serializable {
    private String option_id;
    private String option_statement;
    private String option_img;

    public String getOption_statement() {
        return option_statement;
    }

    public void setOption_statement(String option_statement) {
        this.option_statement = option_statement;
    }

    public String getOption_img() {
        return option_img;
    }

    public void setOption_img(String option_img) {
        this.option_img = option_img;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }
}
