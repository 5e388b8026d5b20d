package com.cyvivik.schooleraglobal.batch.adapters;

/**
 * Passes to the adapter's action listener everything before the first " - " in the tag label. For
 * "03 - ALGEBRA" that is "03".
 */
class FreeTagClickListener implements me.kaede.tagview.b {
    final ChapterTocAdapter adapter;
    FreeTagClickListener(ChapterTocAdapter chapterTocAdapter) {
        this.adapter = chapterTocAdapter;
    }

    @Override
    public void a(me.kaede.tagview.d tag, int position) {
        adapter.listener.onTagClick(tag.b.substring(0,tag.b.indexOf(" - ")));
    }
}
