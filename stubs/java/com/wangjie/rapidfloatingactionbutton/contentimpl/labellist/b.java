// Stand-in for RapidFloatingActionButton: OnRapidFloatingActionContentLabelListListener under its
// obfuscated name com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.b: which item's
// label or icon was tapped.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

public interface b {
    void onRFACItemLabelClick(int position, RFACLabelItem item);

    void onRFACItemIconClick(int position, RFACLabelItem item);
}
