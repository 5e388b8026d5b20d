package com.cyvivik.schooleraglobal.profile.callback;

public interface SubmitListenerSetter {
    void setOnSubmitListner(int value);
}
