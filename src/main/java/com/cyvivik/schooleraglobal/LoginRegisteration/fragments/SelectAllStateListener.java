package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

/**
 * Interface notified when the selection of a list item changes, so that the
 * "select all" state can be refreshed.
 */
public interface SelectAllStateListener {
    /**
     * Recomputes the "select all" state from the current item selection.
     */
    public void updateSelectAllState();

}
