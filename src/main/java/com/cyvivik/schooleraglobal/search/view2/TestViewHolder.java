/*
 * Caches a test row's title and question-count views so a reused row skips findViewById.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.widget.TextView;

class TestViewHolder {

    public TextView titleView;
    public TextView countView;
    final TestListAdapter adapter;
    TestViewHolder(TestListAdapter adapter) {
        this.adapter = adapter;
    }

}
