/*
 * Enumerates subscription tiers; each constant stores a lowercase string that getSubsriptionType
 * returns wherever a plain text name is needed.
 */
package com.cyvivik.schooleraglobal.subscription.constansts;

public enum SubscriptionType {
    UNSUBSCRIBE("unsubscribe"),
    BASIC("basic"),
    PREMIUM("premium"),
    HARDWARE("hardware");

    private String mUserType;

    SubscriptionType(String mUserType) {
        this.mUserType = mUserType;
    }

    public String getSubsriptionType() {
        return this.mUserType;
    }
}
