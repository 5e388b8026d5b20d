/*
 * Carries a points-redemption response as strings and converts the discount and redeemed points to
 * numbers on read, while the remaining points stay a string.
 */
package com.cyvivik.schooleraglobal.payments.models;

import com.cyvivik.base.models.BaseResponse;

public class RedeemForPurchaseModel extends BaseResponse {
    private String discount_amount, redeemed_points, remain_points;


    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    /**
     * A null or unparsable value, e.g. "abc", is swallowed and read as 0; "12.5" gives 12.5.
     */
    public float getDiscount_amount() {
        float discount = 0;
        try {
            discount = Float.parseFloat(discount_amount);
        } catch (Exception e) {
        }
        return discount;
    }

    /**
     * Same fallback: "150" gives 150, while null, "abc" or "1.5" give 0.
     */
    public int getRedeemed_points() {
        int redeemPoints = 0;
        try {
            redeemPoints = Integer.parseInt(redeemed_points);
        } catch (Exception e) {
        }
        return redeemPoints;
    }

    public void setRedeemed_points(String redeemed_points) {
        this.redeemed_points = redeemed_points;
    }

    public String getRemain_points() {
        return remain_points;
    }

    public void setRemain_points(String remain_points) {
        this.remain_points = remain_points;
    }
}
