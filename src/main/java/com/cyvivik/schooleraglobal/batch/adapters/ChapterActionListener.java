package com.cyvivik.schooleraglobal.batch.adapters;

import android.view.View;

/**
 * Callbacks from ChapterTocAdapter. onChapterActionClick receives a chapter row whose tag is the zero-based
 * chapter index. onTagClick receives the two-digit chapter number from a free-chapter tag, e.g.
 * "03".
 */
public interface ChapterActionListener {
    void onChapterActionClick(View view);
    void onTagClick(String tag);

}
