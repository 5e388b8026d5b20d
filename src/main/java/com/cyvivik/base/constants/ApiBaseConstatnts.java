/*
 * Holds the base web addresses that requests are built from: two API server roots, a live API
 * root, and the in-house ad request and ad statistics endpoints.
 */
package com.cyvivik.base.constants;

public interface ApiBaseConstatnts {


    public static final String BASE_V6_SERVER_URL = "https://global-api.example/app/webroot/v10/";

    static final String BASE_FUSION_URL = "https://fusion-api.example:3000/";
    public static final String PRODUCTION_URL_CYVIVIK_LIVE = "https://live-api.example/2_6/";

  public static final String IN_HOUSE_NATIVE_AD_EVENT_TRACKING_URL = "https://ads.example/ad_update_stat.php";

    public static final String IN_HOUSE_NATIVE_AD_URL = "https://ads.example/ad_request.php";



}
