package com.cyvivik.schooleraglobal.payments.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * Reply to applying a coupon: the discount it gives, as a string parsed when read.
 */
public class ApplyCouponModel extends BaseResponse {
    private String coupon_amount;

    /**
     * A null or unparseable amount yields 0.
     */
    public float getCoupon_amount() {
        float amount = 0;
        try {
            amount = Float.parseFloat(coupon_amount);
        } catch (Exception e) {
        }
        return amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }
}
