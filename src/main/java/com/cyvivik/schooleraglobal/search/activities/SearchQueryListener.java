package com.cyvivik.schooleraglobal.search.activities;

import android.support.v7.widget.SearchView;

/**
 * A submitted query runs the search in the activity; typing alone does nothing.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SearchableActivity activity;

    SearchQueryListener(SearchableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.search(query, "", "0");
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
