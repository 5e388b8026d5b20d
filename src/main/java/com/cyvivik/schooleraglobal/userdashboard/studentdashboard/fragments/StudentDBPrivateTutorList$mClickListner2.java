package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

/**
 * Receives the shortlist count after a shortlist change. update is "0" when the server sends no
 * count.
 */
public interface StudentDBPrivateTutorList$mClickListner2 {

    public void updatCount1(String update, String qType);
}
