/*
 * Holds payment session data such as the course list, landing page, contact details, price,
 * subscription and validity ids and a subscription flag in static fields shared by the whole
 * process. Some accessors are static and others are instance methods, but all of them read and
 * write the same static fields, so every instance returned by getInstance sees identical values.
 * Replacing the instance therefore never resets any stored value; each field keeps whatever was
 * last set until a setter overwrites it.
 */
package com.cyvivik.schooleraglobal.payments.utilities;

import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;

import java.util.List;

public class MobikwikPaymentSingleton {

    private static MobikwikPaymentSingleton instance;
    private static List<CartPurchaseItemModel> courseList;
    /**
     * Reads 0 until setLanding_page is called; booleans and Strings here likewise start as false
     * and null.
     */
    private static int landing_page;
    /**
     * The price is kept as a String, so any number parsing or formatting is left to the caller.
     */
    private static String email, phone, price, subscriptionId, validityId;
    private static boolean isForSubscription;


    public static void initInstance(){
        if (instance == null) {
            // Create the instance

            instance = new MobikwikPaymentSingleton();
        }

    }

    // Get the only object available
    public static MobikwikPaymentSingleton getInstance() {
        if (instance == null) {
            // Create the instance

            instance = new MobikwikPaymentSingleton();
        }
        return instance;
    }

    /**
     * Swaps in a new object only when one already exists; since no field belongs to an instance,
     * values set before the call are still returned afterwards.
     */
    public static void clearInstance(){
        if(instance!=null) {
            instance = new MobikwikPaymentSingleton();
        }
    }

    public List<CartPurchaseItemModel> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CartPurchaseItemModel> courseList) {
        // this.courseList names the static field, so the list set through one instance is visible
        // through every other.
        this.courseList = courseList;
    }

    public int getLanding_page() {
        return landing_page;
    }

    public void setLanding_page(int landing_page) {
        MobikwikPaymentSingleton.landing_page = landing_page;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        MobikwikPaymentSingleton.email = email;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        MobikwikPaymentSingleton.phone = phone;
    }

    public static String getPrice() {
        return price;
    }

    public static void setPrice(String price) {
        MobikwikPaymentSingleton.price = price;
    }

    public static boolean isForSubscription() {
        return isForSubscription;
    }

    public static void setIsForSubscription(boolean isForSubscription) {
        MobikwikPaymentSingleton.isForSubscription = isForSubscription;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getValidityId() {
        return validityId;
    }

    public void setValidityId(String validityId) {
        this.validityId = validityId;
    }
}
