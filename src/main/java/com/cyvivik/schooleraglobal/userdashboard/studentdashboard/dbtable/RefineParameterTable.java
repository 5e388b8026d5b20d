/*
 * Keeps saved search refinement parameters in a local SQLite table. Each instance takes the
 * writable database from the application's database helper. insertData asks isRecordExists whether
 * a row with the model's tutor type is present, then updates those rows or inserts a new one, both
 * from getContentValues. getSingleRecord reads one row back into a model, and the other methods
 * clear or count the table.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.RefineParamModel;

public class RefineParameterTable {

    protected SQLiteDatabase mWritableDatabase;
    public static final String TABLE_REFINE_PARAM = "refine_param_table";

    public static final String COLUMN_RECORD_ID = " record_id";
    public static final String COLUMN_TUTOR_TYPE = " tutor_type";
    public static final String COLUMN_LATITUDE = "latitude ";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_CATEGORY = " category";
    public static final String COLUMN_SUBCATEGORY = " subcategory";
    public static final String COLUMN_PROGRAM = " program";
    public static final String COLUMN_SUBJECTS = " subjects ";
    public static final String COLUMN_GENDER = " gender";
    public static final String COLUMN_LOCATION = " location";
    public static final String COLUMN_FEE = " fee";
    public static final String COLUMN_TIMING = " timing";
    public static final String COLUMN_SUB_ID = " sub_id";
    /**
     * The column order fixes the indexes that getSingleRecord reads: record id at 0, then tutor
     * type at 1 through subject id at 12. The spaces padding some names are ignored by SQL in this
     * statement.
     */
    public static final String CREATE_REFINE_PARAM_TABLE = "create table if not exists "+ TABLE_REFINE_PARAM +"("
            +COLUMN_RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
            +COLUMN_TUTOR_TYPE +" text ,"
            +COLUMN_LATITUDE +" text ,"
            +COLUMN_LONGITUDE +" text ,"
            +COLUMN_CATEGORY +" text,"
            +COLUMN_SUBCATEGORY +" text ,"
            +COLUMN_PROGRAM +" text ,"
            +COLUMN_SUBJECTS +" text ,"
            +COLUMN_GENDER +" text,"
            +COLUMN_LOCATION +" text,"
            +COLUMN_FEE +" text,"
            +COLUMN_TIMING +" text,"
            + COLUMN_SUB_ID
            + " text );";

    public static final String DROP_REFINE_PARAM_TABLE_QUERY = "DROP TABLE IF EXISTS "+TABLE_REFINE_PARAM+";";

    /**
     * The database is opened once per instance and shared by every method below.
     */
    public RefineParameterTable(Context context) {
        mWritableDatabase = CyvivikApplication.getDatabaseHelper(context).getWritableDatabase();
    }

    protected ContentValues getContentValues(RefineParamModel data) {
        // The record id is left out, so an insert takes the next autoincrement key and an update
        // keeps the row's existing key.
        final ContentValues cv = new ContentValues();
        cv.put(COLUMN_TUTOR_TYPE, data.getTutorType());
        cv.put(COLUMN_LATITUDE, data.getLatitude());
        cv.put(COLUMN_LONGITUDE, data.getLongitude());
        cv.put(COLUMN_CATEGORY, data.getCategory());
        cv.put(COLUMN_SUBCATEGORY, data.getSubcategory());
        cv.put(COLUMN_PROGRAM, data.getProgram());
        cv.put(COLUMN_SUBJECTS, data.getSubjects());
        cv.put(COLUMN_GENDER, data.getGender());
        cv.put(COLUMN_LOCATION, data.getLocation());
        cv.put(COLUMN_FEE, data.getFee());
        cv.put(COLUMN_TIMING, data.getTiming());
        cv.put(COLUMN_SUB_ID, data.getSubjectId());
        return cv;
    }

    /**
     * Returns the first row of an unordered query over the whole table as a model. It returns null
     * when the table is empty or the read throws.
     */
    public RefineParamModel getSingleRecord(String whereCondition){
        Cursor cursor = null;
        RefineParamModel paramModel = new RefineParamModel();
        try {
            cursor = mWritableDatabase.query(TABLE_REFINE_PARAM, null, null, null, null, null, null);
            if(cursor.getCount() > 0){
                cursor.moveToNext();
                // These positions follow the column order in CREATE_REFINE_PARAM_TABLE.
                paramModel.setRecordId(cursor.getInt(0));
                paramModel.setTutorType(cursor.getString(1));
                paramModel.setLatitude(cursor.getString(2));
                paramModel.setLongitude(cursor.getString(3));
                paramModel.setCategory(cursor.getString(4));
                paramModel.setSubcategory(cursor.getString(5));
                paramModel.setProgram(cursor.getString(6));
                paramModel.setSubjects(cursor.getString(7));
                paramModel.setGender(cursor.getString(8));
                paramModel.setLocation(cursor.getString(9));
                paramModel.setFee(cursor.getString(10));
                paramModel.setTiming(cursor.getString(11));
                paramModel.setSubjectId(cursor.getString(12));
                return paramModel;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeCursor(cursor);
        }
        return null;
    }

    public final int deleteAll(){
        int retVal = 0;
        try{
            // Removes every row and returns the count, or 0 if the delete throws.
            retVal = mWritableDatabase.delete(TABLE_REFINE_PARAM,null,null);
        }catch (Exception e){
            Log.e(TABLE_REFINE_PARAM,"deleteAll()",e);
        }
        return  retVal;
    }

    /**
     * Returns Integer 1 when the check and the write ran without throwing, and -1 otherwise. For
     * example, saving tutor type "A" into an empty table inserts a row. Saving "A" again with a
     * new fee overwrites that row's columns instead of adding a second row.
     */
    public final Object insertData(RefineParamModel data){
        Object retVal = -1;
        try{
            String[] columnName = {COLUMN_TUTOR_TYPE};
            String[] columnValue = {data.getTutorType()};
            // The existence check matches on tutor type only. The update that follows is limited to
            // rows with the same tutor type.
            if(isRecordExists(columnName,columnValue)){
                // Every column except the record id is overwritten from the model, in each row
                // with this tutor type.
                mWritableDatabase.update(TABLE_REFINE_PARAM,getContentValues(data),COLUMN_TUTOR_TYPE + "=?",columnValue);
            }else {
                mWritableDatabase.insert(TABLE_REFINE_PARAM,null,getContentValues(data));
            }
            retVal = 1;
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TABLE_REFINE_PARAM,"insertData()",e);
        }
        return retVal;
    }

    public final int getRowsCount(){
        int count = -1;
        final String query = "select count(*) as " +"rowsCount" +"  from " +TABLE_REFINE_PARAM;
        Cursor cursor = null;
        try{
            cursor = mWritableDatabase.rawQuery(query,null);
            // COUNT(*) always returns one row, so -1 remains only if the query throws, and an
            // empty table gives 0.
            if(cursor.moveToNext()){
                count = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        }catch (Exception e){
            Log.e(TABLE_REFINE_PARAM,"getRowsCount()",e);
        }finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Close cursor -
     *
     * @param mcursor
     */
    protected final void closeCursor(final Cursor mcursor) {
        // A null cursor is accepted because a query that throws leaves it unassigned, so finally
        // blocks can call this without a check.
        if (mcursor != null && !mcursor.isClosed()) {
            mcursor.close();
        }
    }

    /**
     * Builds a WHERE clause of name=? terms joined by AND, with the values bound, for example
     * "tutor_type=?;" for one column. columnValue needs at least as many entries as columnName. It
     * returns true if any row matches, and false when none does or the query fails.
     */
    public boolean isRecordExists(String[] columnName, String[] columnValue) {

        Cursor cursor = null;
        try {
            String unitSelect = "SELECT *FROM " + TABLE_REFINE_PARAM + " WHERE ";
            String checkQuery = "";
            String[] checkArgs = new String[columnName.length];

            for (int i = 0; i < columnName.length; i++) {
                checkArgs[i] = columnValue[i];
                if (i == (columnName.length - 1))
                    checkQuery += columnName[i] + "=?;";
                else
                    checkQuery += columnName[i] + "=? AND ";
            }
            String query = unitSelect + checkQuery;
            cursor = mWritableDatabase.rawQuery(query, checkArgs);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception ee) {

            Log.e("GetSetDatabase", ee.getMessage());

        } finally {
            closeCursor(cursor);
        }

        return false;
    }

    /**
     * Removes every row, like deleteAll, but returns the count as a long, or 0 if the delete
     * throws.
     */
    public final long deleteRecordFromMessageTable()
    {
        long returnStatus = 0;
        try
        {
            System.out.println("deleteRecordFromSyncTable ->");
            returnStatus = mWritableDatabase.delete(TABLE_REFINE_PARAM, null,null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return returnStatus;
    }
}
