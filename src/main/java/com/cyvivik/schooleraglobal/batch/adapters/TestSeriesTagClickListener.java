/*
 * Passes the text before the first " - " of a clicked free-chapter tag, e.g. "03", to
 * TestSeriesActionListener.onTagClick.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

class TestSeriesTagClickListener implements me.kaede.tagview.OnTagClickListener {
    final TestSeriesTocAdapter adapter;

    TestSeriesTagClickListener(TestSeriesTocAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTagClick(me.kaede.tagview.Tag tag, int position) {
        adapter.listener.onTagClick(tag.text.substring(0, tag.text.indexOf(" - ")));
    }
}
