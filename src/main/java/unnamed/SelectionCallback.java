package unnamed;

import android.text.TextUtils;

import com.jalsabex.filemanager.manager.NavigationManager;

/**
 * One row of the navigation tree: a section header (level 0), a storage, collection or network
 * entry (level 1) or a folder below one (level 2 and deeper). Rows keep a link to their parent
 * row and resolve their file node from the path on first use.
 */
public final class SelectionCallback {
    public final SelectionCallback parent;
    public String title;
    public String name;
    public String label;
    public final String path;
    public final int level;
    public final int depth;
    /** True for rows that can be opened to show child rows. */
    public boolean expandable;
    public boolean hasChildren;
    public boolean expanded;
    public boolean enabled = true;
    public boolean selected;
    public boolean loading;
    public boolean pinned;
    public boolean placeholder;
    /** Id of the load request that fills this row's children. */
    public int id;
    public int kind;
    public int type;
    public String key;
    public String rootLabel;
    public String rootPath;
    public SideNavItem sideItem;
    public SideNavItem sideNavItem;
    public SideNavItem item;
    public FileNode node;
    public FileNode source;

    public SelectionCallback(SelectionCallback parent, String title, String path, int level, boolean expandable, boolean expanded) {
        this.parent = parent;
        this.title = title;
        this.name = title;
        this.label = title;
        this.path = path;
        this.level = level;
        this.depth = level;
        this.expandable = expandable;
        this.hasChildren = expandable;
        this.expanded = expanded;
    }

    /** The row's node, built from its path the first time it is asked for. */
    public FileNode getNode() {
        if (this.node == null) {
            this.node = this.source;
        }
        if (this.node == null && !TextUtils.isEmpty(this.path)) {
            this.node = FileNode.fromPath(this.path);
        }
        return this.node;
    }

    public FileNode getFileItem() {
        return this.getNode();
    }

    public String getKey() {
        return this.key;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Rows of the collection section (NavigationAdapter's menu reads the local and network sections
     * the same way). A network place is made removable too, so the side item's flag took it for one.
     */
    public boolean isCollection() {
        SelectionCallback top = this;
        while (top.parent != null) {
            top = top.parent;
        }
        return NavigationManager.getInstance().collectionLabel.equals(top.getKey());
    }
}
