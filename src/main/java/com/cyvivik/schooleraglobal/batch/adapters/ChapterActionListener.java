package com.cyvivik.schooleraglobal.batch.adapters;

import android.view.View;

/**
 * Callbacks from ChapterTocAdapter. onClick2 receives a chapter row whose tag is the zero-based
 * chapter index. onTagClick receives the two-digit chapter number from a free-chapter tag, e.g.
 * "03".
 */
public interface ChapterActionListener {
    void onClick2(View view);
    void onTagClick(String tag);

}
