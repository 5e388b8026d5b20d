package com.cyvivik.schooleraglobal.userdashboard.constants;

/**
 * Constants of the tutor dashboard screens.
 */
public class DashbordConstants {

    /**
     * How a screen asked for a location: the device's current position, or a pick on the map.
     * The screen keeps the mode while the location permission or settings dialog is answered.
     */
    public static final String LOCATION_MODE_CURRENT = "location_mode_current";
    public static final String LOCATION_MODE_GOOGLE_MAP = "location_mode_google_map";
}
