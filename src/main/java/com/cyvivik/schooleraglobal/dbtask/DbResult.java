package com.cyvivik.schooleraglobal.dbtask;

/**
 * This is class should be used as a result in all db operations.
 */

public class DbResult {

    /**
     * Used as a flag which identifies the type of operation fired
     */
    private int status;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
