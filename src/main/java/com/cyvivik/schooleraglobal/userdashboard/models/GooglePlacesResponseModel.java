package com.cyvivik.schooleraglobal.userdashboard.models;

import java.util.ArrayList;

/**
 * Answer of the Google Places web service: the suggestions of an autocomplete call, or the
 * location of one place from a details call. Coordinates are kept as text.
 */
public class GooglePlacesResponseModel {
    private ArrayList<Prediction> predictions;
    private Result result;

    public ArrayList<Prediction> getPredictions() {
        return predictions;
    }

    public Result getResult() {
        return result;
    }

    public static class Prediction {
        private String description;
        private String reference;

        public String getDescription() {
            return description;
        }

        public String getReference() {
            return reference;
        }
    }

    public static class Result {
        private Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
