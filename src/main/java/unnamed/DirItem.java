package unnamed;

import android.text.TextUtils;

/**
 * One row of the folder picker's tree (DirSelectionAdapter): a section header at depth 0, a
 * storage or network root, or a folder below one. Loading and "creating" rows are placeholders
 * shown while a listing or a new folder is on its way.
 */
public final class DirItem {
    public final DirSelectionAdapter adapter;
    public final DirItem parent;
    public String label;
    public final String path;
    public final int depth;
    public boolean expandable;
    public boolean expanded;
    public boolean loading;
    public boolean creating;
    public boolean renaming;
    /** The folder this row stands for; null for headers and placeholders. */
    public FileNode node;
    public FileNode fileNode;

    public DirItem(DirSelectionAdapter adapter, DirItem parent, String label, String path, int depth, boolean expandable, boolean expanded) {
        this.adapter = adapter;
        this.parent = parent;
        this.label = label;
        this.path = path;
        this.depth = depth;
        this.expandable = expandable;
        this.expanded = expanded;
        if (expandable && !TextUtils.isEmpty(path)) {
            this.node = FileNode.fromPath(path);
        }
        this.fileNode = this.node;
    }

    public boolean isLoading() {
        return this.loading;
    }

    /** Rows under an SMB, WebDAV, cloud or http location. */
    public boolean isNetwork() {
        return FileNode.isRemotePath(this.path);
    }
}
