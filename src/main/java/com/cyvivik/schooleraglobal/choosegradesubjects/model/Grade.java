package com.cyvivik.schooleraglobal.choosegradesubjects.model;

import java.util.List;

/**
 * A grade with its subjects.
 */
public class Grade {
    private List<Subjects> subjects;

    public List<Subjects> getSubjects() {
        return subjects;
    }
}
