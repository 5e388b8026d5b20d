package com.cyvivik.schooleraglobal.iprofwall.handlers;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.util.Collections;

public class WallJsInterface {

    Context context;
    WallFragment wall;

    WallJsInterface(WallFragment mainActivity, Context context) {
        wall = mainActivity;
        this.context = context;
    }

    /**
     * Toggles the checked state of the option whose index the web page passes in. Checking one
     * unchecks the others: the question of the day takes one answer.
     */
    @JavascriptInterface
    public void showToast(String message) {

        // message must be a decimal index inside optionChecked. Otherwise parseInt or get throws.
        if (!wall.optionChecked.get(Integer.parseInt(message))) {
            Collections.fill(wall.optionChecked, Boolean.FALSE);
            wall.optionChecked.set(Integer.parseInt(message), new Boolean(true));
        } else {
            wall.optionChecked.set(Integer.parseInt(message), new Boolean(false));
        }
    }

    @JavascriptInterface
    public void reviewLater() {
    }

}
