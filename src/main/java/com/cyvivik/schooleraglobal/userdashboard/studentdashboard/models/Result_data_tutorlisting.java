package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import java.util.ArrayList;

/**
 * result_data of the tutor listing: the tutors of the requested page.
 */
public class Result_data_tutorlisting {
    private ArrayList<Recommended_tutor> recommended_tutor;

    public ArrayList<Recommended_tutor> getRecommended_tutor() {
        return recommended_tutor;
    }
}
