package com.cyvivik.schooleraglobal.payments.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.List;

/**
 * The server cart: its items, the user's reward points and the least amount that must still be
 * paid after discounts. Numbers arrive as strings and are parsed when read.
 */
public class CartPurchaseListingModel extends BaseResponse {
    private List<CartPurchaseItemModel> result_data;
    private String reward_point;
    private String min_amount;

    public List<CartPurchaseItemModel> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<CartPurchaseItemModel> result_data) {
        this.result_data = result_data;
    }

    /**
     * A null or unparseable value yields 0.
     */
    public int getReward_point() {
        int points = 0;
        try {
            points = Integer.parseInt(reward_point);
        } catch (Exception e) {
        }
        return points;
    }

    public void setReward_point(String reward_point) {
        this.reward_point = reward_point;
    }

    /**
     * A null or unparseable value yields 0, so any discount is then applicable.
     */
    public float getMinAmount() {
        float minAmount = 0;
        try {
            minAmount = Float.parseFloat(min_amount);
        } catch (Exception e) {
        }
        return minAmount;
    }

    public void setMinAmount(String min_amount) {
        this.min_amount = min_amount;
    }
}
