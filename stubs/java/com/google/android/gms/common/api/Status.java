// Stand-in for Google Play services: com.google.android.gms.common.api.Status (a call's outcome).
package com.google.android.gms.common.api;

public class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }
}
