// Stand-in for Google Play services analytics: com.google.android.gms.analytics.Tracker.
// Its members live in the obfuscated base class s, as the app calls them through both names.
package com.google.android.gms.analytics;

public class Tracker extends s {

    Tracker() {
    }
}
