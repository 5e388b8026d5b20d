/*
 * Groups the subject, user and quick-test lists that one response delivers. The getters return the
 * stored lists themselves, and any list that was never set reads null.
 */
package com.cyvivik.schooleraglobal.beatmyscore.models;

import java.util.ArrayList;

public class BmsResultDataModel {

    ArrayList<BmsSubjectModel> subjectList;
    ArrayList<BmsUserModel> userList;
    ArrayList<BmsQuickTestModel> testList;

    public ArrayList<BmsSubjectModel> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(ArrayList<BmsSubjectModel> subjectList) {
        this.subjectList = subjectList;
    }

    public ArrayList<BmsUserModel> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<BmsUserModel> userList) {
        this.userList = userList;
    }

    public ArrayList<BmsQuickTestModel> getTestList() {
        return testList;
    }

    public void setTestList(ArrayList<BmsQuickTestModel> testList) {
        this.testList = testList;
    }

    /**
     * Always returns the fixed text "bms", whatever the lists hold, so logging an instance shows
     * none of its content.
     */
    @Override
    public String toString() {
        return "bms";
    }
}
