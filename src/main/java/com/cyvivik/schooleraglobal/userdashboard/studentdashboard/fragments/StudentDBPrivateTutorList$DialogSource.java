package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

/**
 * Parameter type of the two dialog helpers. REQUESTCALLBACK is its only value.
 */
enum StudentDBPrivateTutorList$DialogSource {
    REQUESTCALLBACK,
}
