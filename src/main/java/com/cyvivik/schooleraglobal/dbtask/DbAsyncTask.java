package com.cyvivik.schooleraglobal.dbtask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable.CallLogsTableNew;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable.RefineParameterTable;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.CallLogsModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.RefineParamModel;

import java.util.ArrayList;

/**
 * This class provides async db operation to insert, fetch, delete data.
 */

public class DbAsyncTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private DbResponseListener listener;
    private DbResult result;
    private int type;

    private Object param;


    /**
     * @param context  - helps in creating of db objects.
     * @param listener - deliver the db result to UI
     * @param param    - request params for db operation
     * @param type     - Type of db operation to be done
     */
    public DbAsyncTask(Context context, DbResponseListener listener, Object param, int type) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.result = new DbResult();
        this.result.setStatus(type);
        this.param = param;

    }

    /**
     * This method run the operations which are to be executed in async mode.
     *
     * @param voids
     * @return
     */
    @Override
    protected Void doInBackground(Void... voids) {

        try {
            switch (type) {

                case 3:
                    result.setData(new CallLogsTableNew(context).insertData((CallLogsModel) param));
                    break;

                case 4:
                    ArrayList<CallLogsModel> arrCallLogs = new CallLogsTableNew(context).getCallLogs();
                    result.setData(arrCallLogs);
                    break;

                case 5:
                    result.setData(new CallLogsTableNew(context).deleteCallLog((String)param));
                    break;

                case 2:
                    RefineParamModel model = new RefineParameterTable(context).getSingleRecord((String)param);
                    result.setData(model);
                    break;

                case 1:
                    result.setData(new RefineParameterTable(context).insertData((RefineParamModel)param));
                    break;
            }

        } catch (Exception e) {
            Log.e("Controller error", String.valueOf(e.getMessage()));
            result.setData(null);
        }

        return null;
    }

    /**
     * This method as well as onPostExecute gets called in UI thread.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * This method gets called in UI thread.
     * This method would deliver the DB result to UI thread.
     *
     * @param aVoid
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        listener.onDBResponse(result);
    }
}
