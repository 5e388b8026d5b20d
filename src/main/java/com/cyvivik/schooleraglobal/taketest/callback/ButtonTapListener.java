/*
 * Callback invoked with a tapped button's action and type strings.
 */
package com.cyvivik.schooleraglobal.taketest.callback;

public interface ButtonTapListener {
    void onButtonTap(String action, String type);
}
