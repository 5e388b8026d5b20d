/*
 * Single-method callback contract that hands an implementer one int value.
 */
package com.cyvivik.schooleraglobal.profile.dialog;

public interface SubmitListenerSetter {
    void setOnSubmitListner(int value);
}
