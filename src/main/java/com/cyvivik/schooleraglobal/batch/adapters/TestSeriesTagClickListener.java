package com.cyvivik.schooleraglobal.batch.adapters;

/**
 * Passes everything before the first " - " in the tag label to the adapter's action listener. For
 * "03 - ALGEBRA" that is "03".
 */
class TestSeriesTagClickListener implements me.kaede.tagview.b {
    final TestSeriesTocAdapter adapter;

    TestSeriesTagClickListener(TestSeriesTocAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(me.kaede.tagview.d tag, int position) {
        adapter.listener.onTagClick(tag.b.substring(0, tag.b.indexOf(" - ")));
    }
}
