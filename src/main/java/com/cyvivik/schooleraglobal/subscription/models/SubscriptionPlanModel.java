package com.cyvivik.schooleraglobal.subscription.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One subscription plan of the plans call (result_data.subscriptions); Serializable so the chosen
 * plan can be handed to the cart fragment in a Bundle. monthWisePlanDetail and freePrice hold the
 * text of the validity the user tapped.
 */
public class SubscriptionPlanModel implements Serializable {

    private String subscription_id;
    private String type;
    private String description;
    private String pricePerMonth;
    private ArrayList<Feature> features = new ArrayList<>();
    private ArrayList<SubscriptionValidityModel> validity = new ArrayList<>();
    private String monthWisePlanDetail;
    private String freePrice;

    public String getSubscription_id() {
        return subscription_id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getPricePerMonth() {
        return pricePerMonth;
    }

    public ArrayList<Feature> getFeatures() {
        return features;
    }

    public ArrayList<SubscriptionValidityModel> getValidity() {
        return validity;
    }

    /**
     * The plan's free-trial validity (price 0), or null when the plan has none.
     */
    public SubscriptionValidityModel getTrialValidityModel() {
        for (SubscriptionValidityModel model : validity) {
            if (model.isFreeTrial()) {
                return model;
            }
        }
        return null;
    }

    public String getMonthWisePlanDetail() {
        return monthWisePlanDetail;
    }

    public void setMonthWisePlanDetail(String monthWisePlanDetail) {
        this.monthWisePlanDetail = monthWisePlanDetail;
    }

    public String getFreePrice() {
        return freePrice;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }

    /**
     * A feature line of the plan card; an unavailable one is shown struck through.
     */
    public static class Feature implements Serializable {

        private String feature;
        private Boolean available;

        public String getFeature() {
            return feature;
        }

        public Boolean getAvailable() {
            return available;
        }
    }
}
