package unnamed;

import java.util.ArrayList;

/**
 * Main thread: the folder picker's new folder exists. The "creating" row under the parent is
 * replaced by the new folder's row, which becomes the edit row so the user can name it. A network
 * create whose request is no longer current only drops its loading row.
 */
public final class CreateFolderRunnable implements Runnable {
    public final DirSelectionAdapter adapter;
    public final boolean isNetwork;
    public final DirItem parent;
    public final int requestId;
    public final int position;
    public final FileNode node;
    public final String path;

    public CreateFolderRunnable(DirSelectionAdapter adapter, boolean isNetwork, DirItem parent, int requestId, int position,
                                FileNode node, String path) {
        this.adapter = adapter;
        this.isNetwork = isNetwork;
        this.parent = parent;
        this.requestId = requestId;
        this.position = position;
        this.node = node;
        this.path = path;
    }

    /** Takes the parent's "creating" placeholder row out of the list. */
    public static void removePlaceholder(DirSelectionAdapter adapter, DirItem parent) {
        ArrayList items = adapter.items;
        if (items == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            DirItem item = (DirItem) items.get(i);
            if (item != null && item.parent == parent && item.creating) {
                items.remove(i);
            }
        }
    }

    @Override
    public void run() {
        DirSelectionAdapter adapter = this.adapter;
        if (adapter.isDetached() || adapter.items == null) {
            return;
        }
        removePlaceholder(adapter, parent);
        adapter.setPendingCreate(null, false, 0);
        if (isNetwork && !adapter.isRequestCurrent(parent.path, requestId)) {
            adapter.notifyDataSetChanged();
            return;
        }
        int parentIndex = adapter.items.indexOf(parent);
        if (parentIndex < 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        String name = FileUtils.getFileName(FileUtils.removeTrailingSeparator(path));
        DirItem item = new DirItem(adapter, parent, name, path, parent.depth + 1, true, false);
        item.node = node;
        item.fileNode = node;
        adapter.insertItem(item, parentIndex + 1);
        adapter.notifyDataSetChanged();
        adapter.revealForRename(item);
    }
}
