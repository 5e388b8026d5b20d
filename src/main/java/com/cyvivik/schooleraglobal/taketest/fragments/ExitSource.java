/*
 * Lists the ways a test attempt ends; `performRequest` sends its ordinal, so reordering changes
 * the value sent.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

enum ExitSource {
    CROSS_BUTTON,
    SUBMIT_BUTTON, ESCAPE, TIME_OUT;
}
