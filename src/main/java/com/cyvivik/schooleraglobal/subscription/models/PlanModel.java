/*
 * Plain data holder for one plan: a type and description, six feature flags, and a map keyed by
 * Integer with Double values. Fields are package-private, with getters and setters. The map is
 * stored and returned by reference, so a change made through getH is seen by every holder of the
 * same map.
 */
package com.cyvivik.schooleraglobal.subscription.models;

import java.util.HashMap;

public class PlanModel {
    String planType;
    String description;
    boolean unlimitedAccess;
    boolean unlimiteVideos;
    boolean freeTest;
    boolean hardawareOffers;
    boolean unlimitedContent;
    boolean websiteAccess;
    /**
     * Starts as an empty map, but the constructor replaces it with its argument, so a null
     * argument leaves it null.
     */
    HashMap<Integer, Double> H = new HashMap<>();


    /**
     * The arguments come in a different order from the fields and mix booleans with strings.
     * Swapped boolean parameters still compile, so check each position against the assignments
     * below.
     */
    public PlanModel(boolean unlimitedContent, boolean hardawareOffers, boolean unlimitedAccess, String planType, String description, boolean unlimiteVideos, boolean freeTest, boolean websiteAccess, HashMap<Integer, Double> pricesByDuration) {
        this.unlimitedContent = unlimitedContent;
        this.hardawareOffers= hardawareOffers;
        this.unlimitedAccess=unlimitedAccess;
        this.planType=planType;
        this.description=description;
        this.unlimiteVideos=unlimiteVideos;
        this.freeTest= freeTest;
        this.websiteAccess= websiteAccess;
        this.H = pricesByDuration;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public HashMap<Integer, Double> getH() {
        return H;
    }

    /**
     * Replaces the reference rather than copying entries.
     */
    public void setH(HashMap<Integer, Double> pricesByDuration) {
        this.H = pricesByDuration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUnlimitedAccess() {
        return unlimitedAccess;
    }

    public void setUnlimitedAccess(boolean unlimitedAccess) {
        this.unlimitedAccess = unlimitedAccess;
    }

    public boolean isUnlimiteVideos() {
        return unlimiteVideos;
    }

    public void setUnlimiteVideos(boolean unlimiteVideos) {
        this.unlimiteVideos = unlimiteVideos;
    }

    public boolean isFreeTest() {
        return freeTest;
    }

    public void setFreeTest(boolean freeTest) {
        this.freeTest = freeTest;
    }

    public boolean isHardawareOffers() {
        return hardawareOffers;
    }

    public void setHardawareOffers(boolean hardawareOffers) {
        this.hardawareOffers = hardawareOffers;
    }

    public boolean isUnlimitedContent() {
        return unlimitedContent;
    }

    public void setUnlimitedContent(boolean unlimitedContent) {
        this.unlimitedContent = unlimitedContent;
    }

    public boolean isWebsiteAccess() {
        return websiteAccess;
    }

    public void setWebsiteAccess(boolean websiteAccess) {
        this.websiteAccess = websiteAccess;
    }
}
