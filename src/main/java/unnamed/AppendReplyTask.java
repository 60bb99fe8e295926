/*
 * Adds one child row under an anchor row of a NavigationAdapter, naming it from the FileNode, then
 * selects and scrolls to that row. It does nothing once the adapter is detached or has no items.
 * In replace mode it also needs the anchor's path and groupId to still be pending. The list may
 * have changed since the task was queued, so it re-finds the anchor when the stored index is
 * stale.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public final class AppendReplyTask implements Runnable {
    public final NavigationAdapter adapter;
    public final boolean replaceMode;
    public final SelectionCallback anchor;
    public final int groupId;
    public final int index;
    public final FileNode source;
    public final String sender;

    public AppendReplyTask(NavigationAdapter adapter, boolean replaceMode, SelectionCallback anchor, int groupId, int index, FileNode source, String sender) {
        this.adapter = adapter;
        this.replaceMode = replaceMode;
        this.anchor = anchor;
        this.groupId = groupId;
        this.index = index;
        this.source = source;
        this.sender = sender;
    }

    @Override
    public void run() {
        FileNode source = this.source;
        NavigationAdapter nav = this.adapter;
        if (!nav.isDetached() && nav.items != null) {
            boolean replaceMode = this.replaceMode;
            SelectionCallback anchor = this.anchor;
            // Outside replace mode the pending check is skipped entirely.
            if (!replaceMode || nav.isPendingRequest(anchor.path, this.groupId)) {
                int insertAt = this.index + 1;
                ArrayList items = nav.items;
                int index = this.index;
                // The stored index is reused only if it still holds this very anchor object
                // (identity, not equals). Otherwise the anchor is looked up again, and a removed
                // or collapsed anchor ends the task. Example: index 3 with the anchor now at 5
                // gives insertAt 6.
                if (index < 0 || index >= items.size() || items.get(index) != anchor) {
                    int indexOf = items.indexOf(anchor);
                    if (indexOf < 0 || !anchor.expanded) {
                        return;
                    }
                    insertAt = indexOf + 1;
                }
                if (replaceMode) {
                    // insertAt equal to size means no row follows the anchor, so nothing is
                    // replaced or inserted.
                    if (insertAt < 0 || insertAt >= items.size()) {
                        return;
                    }
                    SelectionCallback existing = (SelectionCallback) items.get(insertAt);
                    // Only a loading, pinned child of this same anchor is removed, so the new row
                    // takes its position.
                    if (existing.parent == anchor && existing.loading && existing.pinned) {
                        nav.items.remove(insertAt);
                    }
                }

                String name = null;
                // A read failure leaves name null, which is treated like an empty name below.
                try {
                    name = source.readName();
                } catch (Exception e) {
                }

                if (!TextUtils.isEmpty(name)) {
                    int depth = anchor.depth + 1;
                    String sender = this.sender;
                    SelectionCallback entry;
                    entry = new SelectionCallback(anchor, sender, name, depth, false, false);
                    if (replaceMode) {
                        entry.source = source;
                    }
                    nav.insertItem(entry, insertAt);
                    nav.selectedPosition = insertAt;
                    nav.selectPositionDeferred(insertAt);
                    nav.notifyDataSetChanged();
                    nav.scrollToChecked();
                } else if (replaceMode) {
                    nav.notifyDataSetChanged();
                }
            }
        }
    }
}
