/*
 * Static helpers that read the device position from GPSTracker, center a Google map on it,
 * reverse-geocode a coordinate into a comma-joined address, and test whether two string
 * coordinates lie within 500 meters. showCurrentLocation ties the first two together, so the map
 * must already exist before it is called.
 */
package com.cyvivik.base.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.cyvivik.schooleraglobal.gps.services.GPSTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtils {
    public static void showCurrentLocation(Context context, GoogleMap googleMap, boolean isLocationEnable) {

        // A null map stops here after a short toast, so no location lookup happens.
        if (googleMap == null) {
            Toast.makeText(context, "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        googleMap.setMyLocationEnabled(true);

        // The current position is read once for the latitude and again for the longitude, each
        // time through a new GPSTracker.
        moveMapCamera(context, googleMap, getCurrentLatLng(context).latitude, getCurrentLatLng(context).longitude, "Address", isLocationEnable);
    }


    public static LatLng getCurrentLatLng(Context context) {

        GPSTracker gpsTracker = new GPSTracker(context);
        double lat = gpsTracker.getLatitude();
        double lng = gpsTracker.getLongitude();
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
        return latLng;
    }

    public static void moveMapCamera(Context mContext, GoogleMap map, double latitude, double longitude, String title, boolean isLocationEnable) {

        LatLng citylatlong = new LatLng(latitude, longitude);
        // Only the coordinates decide the camera: it is placed at them with zoom 12 and a 30
        // degree tilt, and moved at once without animation.
        CameraPosition current = new CameraPosition.Builder()
                .target(new com.google.android.gms.maps.model.LatLng(latitude, longitude))
                .zoom(12.0F).tilt(30.0F).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(current));
    }


    public static String getAddressFromLatLng(LatLng mlatLng, Context context) {
        String address = "";
        double latitude = mlatLng.latitude;
        double longitude = mlatLng.longitude;
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());


            // At most one match is requested. The text joins its second address line, locality,
            // admin area and country with commas, and stays empty when nothing is found.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                String line2 = addresses.get(0).getAddressLine(1);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();
                address = line2 + "," + city + "," + state + "," + country;
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A geocoder I/O failure returns a fixed fallback label instead of an empty string.
            address = "Current Loaction";
        }
        return address;
    }

    public static boolean isWithinRadius(String shop_lat, String shop_lng, String mylat, String mylng) {
        float[] distance = new float[1];
        double radiusInMeters = 500.0;  // 500 meters (0.5 Kilometers)
        Location dest_location = new Location("");

        // Coordinates arrive as decimal strings, and a non-numeric one throws
        // NumberFormatException out of the method. A distance of exactly 500 meters still counts
        // as inside.
        Location.distanceBetween(Double.parseDouble(shop_lat), Double.parseDouble(shop_lng), Double.parseDouble(mylat), Double.parseDouble(mylng), distance);
        if (distance[0] > radiusInMeters) {
            return false;
        } else {
            return true;
        }
    }
}
