// Stand-in for Google Play services ads: com.google.android.gms.ads.InterstitialAd.
// No ad is ever loaded here, so isLoaded() is false and show() does nothing.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
