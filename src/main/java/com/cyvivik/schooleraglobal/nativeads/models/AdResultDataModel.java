/*
 * Wraps the list of ads under the field name Ads, which the getter returns as stored, possibly
 * null.
 */
package com.cyvivik.schooleraglobal.nativeads.models;

import java.util.List;

public class AdResultDataModel {
    List<AdModel> Ads;

    public List<AdModel> getAds() {
        return Ads;
    }

    public void setAds(List<AdModel> ads) {
        Ads = ads;
    }
}
