/*
 * Numbers five database operations as codes 1 to 5: insert and fetch refine parameters, then
 * insert, fetch and delete call logs.
 */
package com.cyvivik.base.constants;

public interface DBConstants {
    public static final int DB_OPERATION_INSERT_REFINE_PARAMS = 1;
    public static final int DB_OPERATION_GET_REFINE_PARAMS = 2;
    public static final int DB_OPERATION_INSERT_CALL_LOGS = 3;
    public static final int DB_OPERATION_FETCH_CALL_LOGS = 4;
    public static final int DB_OPERATION_DELETE_CALL_LOGS = 5;
}
