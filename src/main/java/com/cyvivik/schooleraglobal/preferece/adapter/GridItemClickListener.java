/*
 * Forwards a tap on a grid cell to the owning GroupedGridAdapter's selection listener, pairing the
 * group index fixed when the grid was bound with the tapped cell's position.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final int groupIndex;
    final GroupedGridAdapter owner;

    GridItemClickListener(GroupedGridAdapter adapter, int index) {
        this.owner = adapter;
        this.groupIndex = index;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int childIndex, final long itemId) {

        this.owner.selectionListener.selectChildItem(this.groupIndex, childIndex);
    }
}
