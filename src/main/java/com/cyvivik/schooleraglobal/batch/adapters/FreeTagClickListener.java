/*
 * Turns a click on a free-chapter tag into onTagClick with the text before the first " - ", so "03
 * - Motion" gives "03".
 */
package com.cyvivik.schooleraglobal.batch.adapters;

class FreeTagClickListener implements me.kaede.tagview.OnTagClickListener {
    final ChapterTocAdapter adapter;
    FreeTagClickListener(ChapterTocAdapter chapterTocAdapter) {
        this.adapter = chapterTocAdapter;
    }

    @Override
    public void onTagClick(me.kaede.tagview.Tag tag, int position) {
        adapter.listener.onTagClick(tag.text.substring(0,tag.text.indexOf(" - ")));
    }
}
