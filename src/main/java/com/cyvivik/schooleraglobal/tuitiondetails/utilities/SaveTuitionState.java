/*
 * Keeps tuition-search choices in one shared object for the process: a city name and id, lists of
 * location ids and addresses, and Boolean check lists for location, medium, group and time.
 * Callers reach it through getInstance and change it through setters, and ClearAll resets most of
 * it for a new search.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.utilities;

import java.util.ArrayList;

public class SaveTuitionState {
    public static SaveTuitionState saveTuitionState = null;
    private ArrayList<String> loc_ids = new ArrayList<>();
    private ArrayList<String> loc_add = new ArrayList<>();
    private ArrayList<Boolean> locationHold;
    private ArrayList<Boolean> medinumHold;
    private ArrayList<Boolean> groupHold;
    private ArrayList<Boolean> timeHold;
    private String city = "";
    private String city_idx;

    private SaveTuitionState() {

    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * field is public and non-final, so code can also read or replace it directly.
     */
    public static SaveTuitionState getInstance() {
        if (saveTuitionState == null) {
            saveTuitionState = new SaveTuitionState();
            return saveTuitionState;
        } else
            return saveTuitionState;
    }

    /**
     * The Boolean list setters keep the caller's list itself, so later changes the caller makes
     * show up here too.
     */
    public  void setTimeData(ArrayList<Boolean> time){
        timeHold = time;
    }
    public  ArrayList<Boolean> getTimeData() {
        return timeHold;
    }

    public  void setGroupData(ArrayList<Boolean> group){
        groupHold = group;
    }
    public  ArrayList<Boolean> getGroupData() {
        return groupHold;
    }
    public  void setMediumData(ArrayList<Boolean> medium){
        medinumHold = medium;
    }
    public  ArrayList<Boolean> getMediumData() {
        return medinumHold;
    }
    public  void setLoactionObject(ArrayList<Boolean> checkStates){
        locationHold = checkStates;
    }
    public  ArrayList<Boolean> getLocationObject() {
        return locationHold;
    }
    /**
     * Appends rather than replaces, so the same id passed twice is stored twice until
     * ClearLocationIds empties the list.
     */
    public  void setLocationIds(String ids){
        loc_ids.add(ids);
    }
    public  ArrayList<String> getLocationIds() {
        return loc_ids;
    }
    public  void setLocationAdd(String add){
        loc_add.add(add);
    }
    public  ArrayList<String> getLocationAdd(){
        return loc_add;
    }
    public void ClearLocationIds(){
        loc_ids.clear();
    }
    public  void ClearLocationAdd(){
        loc_add.clear();
    }
    public void setCity(String c){
      city = c;
    }
    public void setCityid(String c){
        city_idx = c;
    }
    public String getCity(){
        return city;
    }
    public String getCityid(){
        return city_idx;
    }
    public  void ClearAll(){
        setCity("");
        setCityid(null);
        ClearLocationAdd();
        ClearLocationIds();
        setMediumData(null);
        setTimeData(null);
        setGroupData(null);
    }
}
