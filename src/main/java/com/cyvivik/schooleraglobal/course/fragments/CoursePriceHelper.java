package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;

import java.util.ArrayList;

/**
 * Responsible to provide methods which can help in displaying price on course see screen.
 * Course price is kept per HW_TYPE.
 * Paid flags are compared against the string "1".
 */

public class CoursePriceHelper {

    /**
     * @return Get instance of this helper.
     */
    public static CoursePriceHelper getInstance() {
        return new CoursePriceHelper();
    }

    private CoursePriceHelper() {

    }

    /**
     * If value is 1 or true then return true else false.
     *
     * @param val String value.
     * @return true if value is any one of 1 or true else false.
     */
    public boolean isTruthy(String val) {
        // A blank value short-circuits before equals, so null gives false. The match is
        // case-sensitive: "True" gives false.
        return !StringUtils.isBlank(val) && (val.equals(enabledValue) || val.equals("true"));
    }

    /**
     * Value used for enabled and paid flags.
     */
    public final String enabledValue = "1";

    /**
     * Calculate discount percent for price.
     *
     * @param mrp  Actual price.
     * @param cost Discounted of offer price.
     * @return Calculated price discounted percentage,
     */
    public float discountPercent(String mrp, String cost) {
        // Any parse failure, including null or blank input, leaves 0. Example: mrp "500", cost
        // "400" gives (100 / 500) * 100 = 20. A cost above mrp gives a negative percent. The
        // result is rounded to a whole number but returned as float.
        float discountPercentage = 0;
        try {
            float mPrice = Float.parseFloat(mrp);
            float cPrice = Float.parseFloat(cost);
            discountPercentage = Math.round(((mPrice - cPrice) / mPrice) * 100);
        } catch (Exception e) {
            //Just in case we have not number format value.
        }
        return discountPercentage;
    }

    /**
     * <p>Linear search in a list of {@link Price_Info} items.
     * Returns the first item whose Hw_type matches the id of the passed key.</p>
     *
     * @param key     Key to search for.
     * @param pricing List of price items fetched from server.
     * @return Matched item or Null
     */
    public Price_Info findPriceInfo(HW_TYPE key, ArrayList<Price_Info> pricing) {
        // A null list returns null. key must be non-null because key.getId() is read for each
        // item. Items with a blank type are skipped.
        if (pricing != null) {
            for (Price_Info info : pricing) {
                if (!StringUtils.isBlank(info.getHw_type())) {
                    if (info.getHw_type().equals(key.getId())
                            || info.getHw_type().equals(key.getId())
                            || info.getHw_type().equals(key.getId())) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Create text for Duration.
     *
     * @param duration Duration in digits.
     * @return Formatted text.
     */
    public String formatDuration(String duration) {
        // Blank input gives an empty string. Only exactly "1" is singular, so "01" reads "01
        // months".
        if (StringUtils.isBlank(duration)) {
            return "";
        }
        return duration.equals("1") ? duration + " month" : duration + " months";
    }

    /**
     * True only if an item of this type has is_paid exactly "1". Unlike isTruthy, "true" does not
     * count here. A null list gives false.
     */
    public boolean hasPaidPlan(ArrayList<Price_Info> pricing, HW_TYPE type) {
        if (pricing != null) {
            for (Price_Info info : pricing) {
                if (type.getId().equals(info.getHw_type()) && enabledValue.equals(info.getIs_paid())) {
                    return true;
                }
            }
        }
        return false;
    }
}
