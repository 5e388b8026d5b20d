/*
 * Serializable data holder for one subscription validity option: plan type, validity label, price,
 * saving price, selection flag, trial days, an id and a saving description. equals compares the
 * validityId alone. isFreeTrial is derived from the price rather than stored.
 */
package com.cyvivik.schooleraglobal.subscription.models;

import java.io.Serializable;

public class SubscriptionValidityModel implements Serializable {

    private int trialDays;
    private String validityId;
    private String planType;
    private String courseValidity;
    private int coursePrice;
    private int courseSavingPrice;
    private boolean isSelected;
    private String savingDesc;

    /**
     * Sets only five fields. trialDays stays 0, and validityId and savingDesc stay null, until
     * their setters run.
     */
    public SubscriptionValidityModel(int courseSavingPrice,String planType, String courseValidity, int coursePrice, boolean isSelected) {
        this.courseSavingPrice = courseSavingPrice;
        this.planType = planType;
        this.courseValidity = courseValidity;
        this.coursePrice = coursePrice;
        this.isSelected = isSelected;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public boolean isFreeTrial()
    {
       // A price of 0 marks the free trial; any other price, including a negative one, returns
       // false.
       return coursePrice == 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Only validityId is compared. The other model's id must be non-null, or
        // getValidityId().equals throws NullPointerException; a null id on this object just yields
        // false.
        if(obj instanceof SubscriptionValidityModel){
            SubscriptionValidityModel model = (SubscriptionValidityModel) obj;
            return model.getValidityId().equals(this.validityId);
        }
        return false;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getCourseValidity() {
        return courseValidity;
    }

    public String getSavingDesc() {
        return savingDesc;
    }

    public void setSavingDesc(String savingDesc) {
        this.savingDesc = savingDesc;
    }

    public void setCourseValidity(String courseValidity) {
        this.courseValidity = courseValidity;
    }

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public int getCourseSavingPrice() {
        return courseSavingPrice;
    }

    public void setCourseSavingPrice(int courseSavingPrice) {
        this.courseSavingPrice = courseSavingPrice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getValidityId() {
        return validityId;
    }

    public void setValidityId(String validityId) {
        this.validityId = validityId;
    }
}
