/*
 * Callback contract for reporting the position of a selected item.
 */
package com.cyvivik.schooleraglobal.messaging.callbacks;

public interface SelectionListener {
    void onSelected(int position);
}
