package com.cyvivik.schooleraglobal.userlist.userlist.activities;

/**
 * Told once the server has confirmed that the user joined a course or batch.
 */
public interface JoinConfirmListener {

    void onConfirm();
}
