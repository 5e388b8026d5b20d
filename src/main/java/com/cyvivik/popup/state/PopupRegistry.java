package com.cyvivik.popup.state;

import android.app.Dialog;

/**
 * The pop-up that is on screen now, if any, so that the back key of the main screen closes it
 * first.
 */
public class PopupRegistry {
    public static Dialog activePopup;
}
