package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class SystemRootFolder extends FileNode {

    public SystemRootFolder() {
        this.exists = true;
        this.directory = true;
        this.readable = true;
        this.writable = false;
        this.visibleInList = false;
        this.checkable = false;
        // The name, type label and icon come from resource lookups, and parentPath is "#" rather
        // than a filesystem path.
        this.name = ResourceHelper.getStringRes(R.string.android_system);
        this.path = "system://";
        this.canonicalPath = "system://";
        this.parentPath = "#";
        this.fileType = FileType.FOLDER;
        this.typeName = ResourceHelper.getStringByName(this.fileType.toString());
        this.iconRes = ResourceHelper.getDrawableId(FileTypes.getIconKey("harddisk"));
        this.locked = true;
        setPathList(null);
    }

    @Override
    public InputStream openInput() {
        return null;
    }

    @Override
    public OutputStream openOutput() {
        return null;
    }

    @Override
    public void delete(CancelSignal cancelSignal, ProgressListener progressListener) {
    }

    @Override
    public void rename(String newName) {
    }

    @Override
    public int getPermissions() {
        return 0;
    }

    @Override
    public void setSize(long size) {
    }

    @Override
    public int getFlags() {
        return 0;
    }

    /**
     * force is not consulted, so the list is rebuilt on each call. Failures are swallowed per
     * entry, so a cache that fails to load still yields just the "/" node.
     */
    @Override
    public List listChildren(boolean force) {
        ArrayList pathList = this.breadcrumbs;
        ArrayList<FileNode> result = new ArrayList<FileNode>();
        try {
            // The filesystem root comes first; if creating it throws, it is simply absent.
            FileNode rootNode = new LocalFileNode(new File("/"));
            rootNode.setPathList(pathList);
            result.add(rootNode);
        }
        catch (Exception ignored) {
        }
        List<StorageEntry> storageEntries = null;
        try {
            storageEntries = AppContextHolder.loadCachedList(FileManagerApplication.instance);
        }
        catch (Exception ignored) {
        }
        if (storageEntries != null) {
            for (StorageEntry storageEntry : storageEntries) {
                // Entries that are null, have no path, are marked excluded, or do not exist are
                // skipped; for example, a cache of three volumes with one excluded and one no
                // longer existing yields "/" plus one volume.
                if (storageEntry == null) continue;
                String path = storageEntry.path;
                if (path == null) continue;
                try {
                    if (storageEntry.excluded) continue;
                    LocalFileNode driveNode = new LocalFileNode(new File(path), storageEntry);
                    if (!driveNode.isExists()) continue;
                    driveNode.setPathList(pathList);
                    result.add(driveNode);
                }
                catch (Exception ignored) {
                    // volumes that cannot be opened are left out of the list
                }
            }
        }
        return result;
    }

    /**
     * Copying through this node reports false and performs nothing.
     */
    @Override
    public boolean copyInto(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, AudioSelection selection) {
        return false;
    }

    @Override
    public void performCopy(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, AudioSelection selection) {
    }

    @Override
    public void createFile() {
    }

    @Override
    public void createFolder() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void setSortOrder(ViewHolder viewHolder) {
    }
}
