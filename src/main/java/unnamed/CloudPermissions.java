package unnamed;

/**
 * What the signed-in account may do with one cloud item, as the provider reports it. The derived
 * flags are the ones a file node shows: readable and writable for files and folders, and the
 * copy, move and delete abilities that FileNode calls visibleInList, checkable and enabledInMenu.
 */
public final class CloudPermissions {
    /** Everything allowed: items of providers that report no per-item permissions. */
    public static final CloudPermissions DEFAULT =
            new CloudPermissions(true, true, true, true, true, true, true, true, true);
    /** Nothing allowed. */
    public static final CloudPermissions EMPTY =
            new CloudPermissions(false, false, false, false, false, false, false, false, false);
    /** Nothing allowed; the same as EMPTY. */
    public static final CloudPermissions NONE = EMPTY;

    public final boolean canDownload;
    public final boolean canListChildren;
    public final boolean canEdit;
    public final boolean canAddChildren;
    public final boolean canCopy;
    public final boolean canMove;
    public final boolean canRename;
    public final boolean canTrash;
    /** The app may open the item (for Drive: the file was picked for, or created by, this app). */
    public final boolean authorized;

    public final boolean fileReadable;
    public final boolean folderReadable;
    public final boolean fileWritable;
    public final boolean folderWritable;
    public final boolean visibleInList;
    public final boolean checkable;
    public final boolean enabledInMenu;

    public CloudPermissions(boolean canDownload, boolean canListChildren, boolean canEdit, boolean canAddChildren,
                            boolean canCopy, boolean canMove, boolean canRename, boolean canTrash,
                            boolean authorized) {
        this.canDownload = canDownload;
        this.canListChildren = canListChildren;
        this.canEdit = canEdit;
        this.canAddChildren = canAddChildren;
        this.canCopy = canCopy;
        this.canMove = canMove;
        this.canRename = canRename;
        this.canTrash = canTrash;
        this.authorized = authorized;
        this.fileReadable = canDownload;
        this.folderReadable = canListChildren;
        this.fileWritable = canEdit;
        this.folderWritable = canAddChildren;
        this.visibleInList = canCopy;
        this.checkable = canMove;
        this.enabledInMenu = canTrash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CloudPermissions)) {
            return false;
        }
        CloudPermissions other = (CloudPermissions) object;
        return canDownload == other.canDownload && canListChildren == other.canListChildren
                && canEdit == other.canEdit && canAddChildren == other.canAddChildren && canCopy == other.canCopy
                && canMove == other.canMove && canRename == other.canRename && canTrash == other.canTrash
                && authorized == other.authorized;
    }

    @Override
    public int hashCode() {
        int bits = 0;
        boolean[] flags = {canDownload, canListChildren, canEdit, canAddChildren, canCopy, canMove, canRename,
                canTrash, authorized};
        for (boolean flag : flags) {
            bits = bits * 2 + (flag ? 1 : 0);
        }
        return bits;
    }
}
