/*
 * Holds the Grade list and can prepend one subject to every grade in it.
 */
package com.cyvivik.schooleraglobal.choosegradesubjects.model;

import java.util.List;

public class Result_data {
    private List<Grade> list;

    public List<Grade> getList ()
    {
        return list;
    }

    /**
     * Inserts the same Subjects object at index 0 of each grade's list, so all grades share it.
     * Grades whose subject list is null are skipped, and list itself must be non-null.
     */
    public void addSubjectToAllGrades(Subjects subject) {
        for (Grade grade : list) {
            if (grade.getSubjects() != null)
                grade.getSubjects().add(0, subject);
        }
    }

    public void setList (List<Grade> list)
    {
        this.list = list;
    }
}
