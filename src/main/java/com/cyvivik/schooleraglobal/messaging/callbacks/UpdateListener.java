/*
 * Single no-argument callback telling a listener that an update happened.
 */
package com.cyvivik.schooleraglobal.messaging.callbacks;

public interface UpdateListener {
    void onUpdate();
}
