package com.cyvivik.schooleraglobal.search.activities;

import android.view.View;
import android.widget.Toast;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.DialogUtils;
import com.ralbedor.iprofapp.R;

class SearchButtonListener implements View.OnClickListener {

    final SearchableActivity activity;

    SearchButtonListener(SearchableActivity activity){
        this.activity = activity;

    }


    @Override
    public void onClick(View v) {
        DialogUtils.hideKeyboard(activity);

        // Saving is refused once three saved searches exist. The count is read from UserPrefs on
        // every click, so this listener keeps no count of its own.
        if(UserPrefs.getSavedSearchCount(activity)>=3){
            // Display a message indicating the maximum search count is reached
            Toast.makeText(activity,activity.getResources().getString(R.string.saved_search_prompt),Toast.LENGTH_LONG).show();
        }else{
            // Hit the API to save the search
            activity.hitApiRequest(175,null);
        }
    }

}
