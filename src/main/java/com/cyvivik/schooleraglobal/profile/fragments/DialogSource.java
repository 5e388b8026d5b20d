package com.cyvivik.schooleraglobal.profile.fragments;

/**
 * Defines an enum used to identify the dialog Source.
 *
 */
enum DialogSource {
    /**
     * The only source that opens the location-settings dialog.
     */
    REQUESTCALLBACK
}
