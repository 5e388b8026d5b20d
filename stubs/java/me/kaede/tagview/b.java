// Stand-in for the tag-view library me.kaede.tagview: OnTagClickListener under its obfuscated
// name me.kaede.tagview.b. a(tag, position) = onTagClick.
package me.kaede.tagview;

public interface b {
    void a(d tag, int position);
}
