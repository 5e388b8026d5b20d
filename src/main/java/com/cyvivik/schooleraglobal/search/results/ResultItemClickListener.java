/*
 * Opens the course behind a tapped result row. It first shifts the list position back by one when
 * SearchResultsFragment has a suggested keyword, because that fragment then adds a header row
 * above the results.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

        private final SearchResultsFragment searchResultsFragment;

        ResultItemClickListener(SearchResultsFragment searchResultsFragment) {
            this.searchResultsFragment = searchResultsFragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the "did you mean" header takes the first row
            if (!StringUtils.isBlank(this.searchResultsFragment.suggestedKeyword)) {
                // Example: with the header present, tapping the first course row gives position 1,
                // which becomes 0, the first course record. Tapping the header itself gives 0,
                // which becomes -1.
                position -= 1;
            }
            // A position of -1 can only come from the header row, so no course is opened.
            if (position != -1) {
                this.searchResultsFragment.openCourse(this.searchResultsFragment.courseRecords.get(position));
            }
        }
    }
