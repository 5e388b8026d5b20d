/*
 * Carries three lists, for languages, group or individual options, and time preferences; each
 * getter and setter stores and returns the given list itself.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.models;

import java.util.ArrayList;

public class Result_data {
    /**
     * Each field is named exactly like its element type, and in the method bodies the bare name
     * refers to the field.
     */
    private ArrayList<MasterLanguages> MasterLanguages;
    private ArrayList<GroupIndivisual> GroupIndivisual;
    private ArrayList<TimePreference> TimePreference;
    public ArrayList<GroupIndivisual> getGroupIndivisual() {
        return GroupIndivisual;
    }
    public void setGroupIndivisual(ArrayList<GroupIndivisual> GroupIndivisual) {
        this.GroupIndivisual = GroupIndivisual;
    }
    public ArrayList<MasterLanguages> getMasterLanguages() {
        return MasterLanguages;
    }
    public void setMasterLanguages(ArrayList<MasterLanguages> MasterLanguages) {
        this.MasterLanguages = MasterLanguages;
    }
    public ArrayList<TimePreference> getTimePreference() {
        return TimePreference;
    }
    public void setTimePreference(ArrayList<TimePreference> TimePreference) {
        this.TimePreference = TimePreference;
    }

}
