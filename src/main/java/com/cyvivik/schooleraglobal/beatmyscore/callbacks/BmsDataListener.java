/*
 * Passes network responses on to the setup fragment. Every response is logged, and only successful
 * ones hand their raw data to the fragment as the opponent list.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.util.Log;

import com.cyvivik.base.events.response.UpdateViewListener;

class BmsDataListener implements UpdateViewListener{
    final BmsSetupFragment target;
    BmsDataListener(BmsSetupFragment target){this.target=target;}
    @Override
    public void updateView(String data,boolean success, int statusCode) {
        Log.d("bms data",data);
        if(success){
            target.onOpponentsLoaded(data);

        }
    }
}
