// Stand-in for the outside list-adapter library's callback interface
// lib.adapter.callback.AdapterCallback (not in the tree, not served): an adapter that its owner
// can reset. reset() is the one member the app uses (ContentListAdapter implements it).
package lib.adapter.callback;

public interface AdapterCallback {
    void reset();
}
