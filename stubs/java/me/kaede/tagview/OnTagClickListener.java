// Stand-in for the tag-view library me.kaede.tagview: OnTagClickListener.
package me.kaede.tagview;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
