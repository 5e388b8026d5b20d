package com.cyvivik.schooleraglobal.gps.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cyvivik.base.prefs.UserPrefs;

/**
 * The device's last known position from the GPS or the network provider. A position found is
 * kept with UserPrefs.setDeviceLocation, where UserPrefs.getLastLocation reads it.
 */
public class GPSTracker {

    private final Context context;
    private final LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    /**
     * True when the GPS or the network provider is switched on.
     */
    public boolean canGetLocation() {
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The newest known position of the enabled providers, or null when there is none or the
     * location permission is missing.
     */
    public Location getLocation() {
        if (canGetLocation()) {
            try {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (locationManager.isProviderEnabled(provider)) {
                        Location known = locationManager.getLastKnownLocation(provider);
                        if (known != null && (location == null || known.getTime() > location.getTime())) {
                            location = known;
                        }
                    }
                }
            } catch (SecurityException e) {
                location = null;
            }
        }
        if (location != null) {
            UserPrefs.setDeviceLocation(context, location);
        }
        return location;
    }

    /**
     * 0 when no position is known.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
