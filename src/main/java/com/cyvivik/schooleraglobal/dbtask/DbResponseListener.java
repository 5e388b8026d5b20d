package com.cyvivik.schooleraglobal.dbtask;

/*
 * DB response listener.
 */

public interface DbResponseListener {
    /*
    This method would be called to deliver the db result to UI
     */
    void onDBResponse(DbResult dbResult);
}
