package com.cyvivik.schooleraglobal.batch.adapters;

import android.view.View;

/**
 * Callbacks from TestSeriesTocAdapter. onChapterClick receives the take-test or locked button, whose tag
 * is the 1-based adapter position. onTagClick receives the two-digit chapter number from a
 * free-chapter tag.
 */
public interface TestSeriesActionListener {
    void onChapterClick(View view);

    void onTagClick(String tag);

}
