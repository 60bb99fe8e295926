/*
 * Models a file-like entry, local, SMB, WebDAV, cloud, album or virtual, whose state sits in
 * public fields that subclasses fill and screens read, while subclasses supply streams, listing,
 * rename, create, delete and reload. fromPath maps a path string to the matching subclass, and the
 * static helpers build children and siblings the way each parent kind needs. A copy or move runs
 * copyNodeTo, copyRecursive, copyNode: conflicts are settled through dialogs answered on the main
 * thread, folders recurse, and files go through copyStreamTo. For large SMB transfers,
 * copyStreamTo writes through a hidden partial file beside the target via prepareResume and
 * finishCopy, then moves it into place.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public abstract class FileNode
implements View.OnClickListener {
    /**
     * Read by isDirectory; the copy, breadcrumb, refreshType and updateIconRes code also branch on
     * the field directly.
     */
    public boolean directory;
    /**
     * Backs isExists; ensureResolved asks StateHolder nodes that report false here to
     * prepareForUse before the copy and delete helpers rely on it.
     */
    public boolean exists;
    public boolean pinned;
    public boolean reserved;
    public boolean expandable;
    public boolean active;
    public boolean hidden;
    public boolean selected;
    /**
     * Returned by getModifiedTime and its lastModified aliases, and part of getThumbnailKey, so a
     * new time gives the node a new thumbnail key.
     */
    public long modifiedTime;
    public boolean visible = true;
    /**
     * Set together with typeName, iconRes and thumbRes by refreshType.
     */
    public FileType fileType = FileType.NONE;
    public boolean autoClose = true;
    public boolean failed = false;
    public boolean ignoreErrors = false;
    public boolean cacheable = true;
    public boolean canCopy = true;
    public boolean canMove = true;
    public boolean canDelete = true;
    /**
     * Default result of getName and the label of the crumb setBreadcrumbs appends; refreshType and
     * updateIconRes take the type and extension from it.
     */
    public String name = "";
    public String parentPath = "";
    /**
     * Returned by getPath and its aliases; it keys the copy locks, the fresh lookup in discard and
     * the breadcrumb walk.
     */
    public String path = "";
    /**
     * Identity of the node: equals and hashCode use it, with any trailing separator removed,
     * together with the runtime class name.
     */
    public String canonicalPath = "";
    public String typeName = "";
    /**
     * Length in bytes; copyStreamTo takes it as the expected total unless a resume key supplies
     * one, and verifyCopySize and finishCopy compare a target's or partial's value against the
     * expected length.
     */
    public long size = 0L;
    /**
     * Stays at the file_large default until updateIconRes or refreshType replaces it; refreshType
     * then copies it into thumbRes.
     */
    public int iconRes = R.drawable.file_large;
    public int thumbRes = R.drawable.file_large;
    /**
     * checkAccess refuses the node when this is false, before openNode goes on to open it.
     */
    public boolean readable = true;
    public boolean writable = true;
    public boolean expanded = true;
    public boolean visibleInList = true;
    public boolean checkable = true;
    public boolean enabledInMenu = true;
    public int depth = 0;
    /**
     * Filled by setBreadcrumbs with the given parts followed by this node's own crumb; being
     * final, it is cleared and refilled, never replaced.
     */
    public final ArrayList breadcrumbs = new ArrayList<>();
    public boolean inProgress = false;
    public boolean enabled = true;
    public boolean locked = false;
    public boolean dirty = false;
    public boolean executable;
    public boolean fileMTypes;
    /** Flags and tags the screens keep on the node they show. */
    public boolean marked;
    public boolean special;
    public boolean loading;
    public boolean busy;
    public boolean searchable = true;
    public boolean syncNavigation;
    public boolean isNewlyOpened;
    public boolean autoRefresh = true;
    public boolean viewSwitchable = true;
    public boolean noReloadOnResume;
    public boolean needsScan;
    public boolean hasProperties = true;
    public boolean canOpen = true;
    public boolean isShareable = true;
    public boolean isRemote;
    public int category = -1;
    public int typeId;
    public int sortId;
    public String key;
    public String directoryId;
    public String networkPath;
    public String serverAddress;
    /** A node that stands for no real file (a server entry, an account root). */
    public boolean virtualNode;

    /**
     * copyStreamTo writes a fresh copy through the target's stream and the resume metadata through
     * the meta node's stream.
     */
    public abstract OutputStream openOutput() throws Exception;

    public abstract InputStream openInput() throws Exception;

    /**
     * copyNode calls this with true on folders; a null result fails that copy, and an empty list
     * after a move lets the source folder be deleted.
     */
    public abstract List listChildren(boolean refresh);

    public abstract void rename(String newName) throws Exception;

    public abstract void createFile() throws IOException, AccessException;

    public abstract void createFolder() throws IOException, AccessException;

    /**
     * The cleanup helpers pass null for both arguments; copyNode passes the operation's signal and
     * listener when clearing a target of the wrong kind.
     */
    public abstract void delete(CancelSignal cancelSignal, ProgressListener progressListener);

    public abstract void reload() throws Exception;

    /**
     * copyAndVerify runs this and then only checks that the target exists.
     */
    public abstract void performCopy(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, AudioSelection errorDispatcher) throws Exception;

    public abstract boolean copyInto(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, AudioSelection errorDispatcher);

    public abstract int getFlags();

    public abstract int getPermissions();

    /**
     * copyNode passes the source's modification time to it after a file copy and ignores any
     * failure.
     */
    public abstract void setSize(long time) throws IOException;

    public abstract void setSortOrder(ViewHolder holder);

    /**
     * Non-folders whose name FileUtils.isApkFile accepts go to FileHistory.openItem before any
     * access check; everything else must pass checkAccess, after which folders go to
     * listener.openDirectory and files to Intents.openFile.
     */
    public void openNode(Activity activity, ActivityHandler listener) {
        if (!this.isDirectory()) {
            ConcurrentHashMap.KeySetView pending = FileHistory.entries;
            String itemName = null;
            try {
                // A failing getName leaves itemName null, and that null is what the APK test
                // receives.
                itemName = this.getName();
            }
            catch (Exception exception) {
                // empty catch block
            }
            if (FileUtils.isApkFile(itemName)) {
                FileHistory.openItem(activity, this);
                return;
            }
        }
        // Throws AccessException for a gone or unreadable node; onClick shows its message as a
        // toast.
        this.checkAccess(this);
        if (this.isDirectory()) {
            // With no listener a folder cannot be shown, so the call ends quietly.
            if (listener == null) {
                return;
            }
            listener.openDirectory(this, true);
            return;
        }
        if (activity instanceof CacheListener) {
            CacheListener cacheListener = (CacheListener)activity;
        }
        if (activity instanceof ProgressListener) {
            ProgressListener progressListener = (ProgressListener)activity;
        }
        Intents.openFile(activity, this);
    }

    /**
     * Checks the given item, not necessarily this node, and fails on the first problem: existence
     * is tested before readability.
     */
    public void checkAccess(FileNode item) {
        try {
            if (!item.isExists()) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_gone));
            }
            if (!item.readable) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_no_read_permission));
            }
        }
        catch (Throwable t) {
            // sneakyThrow lets the checked AccessException leave without a throws clause on this
            // method.
            throw sneakyThrow(t);
        }
    }

    /**
     * Tests prefixes and exact strings in a fixed order and the first match wins:
     * "#category:1:all" must come before the general "#category:" prefix, and the LocalFileNode
     * fallback comes last. An empty or null path, or any Exception during construction, gives
     * null; other Throwables go to ViewDialogUtils.rethrowIfError and, if it returns, also give
     * null.
     */
    public static FileNode fromPath(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                if ("#category:1:all".equals(path)) {
                    return new AllImagesLoader(0, null);
                }
                if (path.startsWith("#category:")) {
                    // Everything after the 10-character "#category:" prefix must parse as an
                    // integer, so "#category:3" gives index 3; any other text throws
                    // NumberFormatException and the method returns null.
                    return new CategoryIndexItem(Integer.valueOf(path.substring(10)).intValue(), 0);
                }
                if (path.startsWith("album#")) {
                    return AlbumNode.parse(path);
                }
                if (FileUtils.isSmbPath(path)) {
                    try {
                        if (NetworkRootItem.isNetworkRootUri(path)) {
                            return new NetworkRootItem();
                        }
                        // On the main thread only a bare SmbFileNode is built; elsewhere
                        // SmbFileNode.openNode is used, and if it throws, the bare node is
                        // returned after all.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            return new SmbFileNode(path);
                        }
                        return SmbFileNode.openNode(path);
                    }
                    catch (Exception ex) {
                        return new SmbFileNode(path);
                    }
                }
                if (path.startsWith("webdav://")) {
                    return new WebDavNode(path);
                }
                if (path.startsWith("cloud://")) {
                    return new CloudFileNode(path, "");
                }
                if ("ProxyHome".equals(path)) {
                    return new HomeItem();
                }
                if ("browsertransport://".equals(path)) {
                    return new BrowserTransportNode();
                }
                if ("system://".equals(path)) {
                    return new SystemRootFolder();
                }
                // SAF-accessible paths are tested before the storage root and the HTTP check, so a
                // path that several tests would accept becomes a SafFile.
                if (SafFile.canAccess(path)) {
                    return new SafFile(new File(path));
                }
                String externalRoot = StorageUtils.externalRoot;
                // The root is compared with its trailing slashes stripped, so only the path
                // written without a trailing separator becomes InternalStorageRoot.
                if (path.equals(FileUtils.stripTrailingSlashes(externalRoot))) {
                    return new InternalStorageRoot();
                }
                if (HttpUrlSource.isHttpUrl(path)) {
                    return new HttpUrlSource(path);
                }
                if (path.equals("#3")) {
                    return new PlaceholderItem();
                }
                // Any other non-empty string, a relative one included, becomes a LocalFileNode.
                return new LocalFileNode(new File(path));
            }
        }
        catch (Exception ex) {
        }
        catch (Throwable t) {
            ViewDialogUtils.rethrowIfError(t);
        }
        return null;
    }

    /**
     * Only StateHolder nodes that report not existing are prepared; null is not an instance of
     * anything, so callers can pass a failed lookup unchecked.
     */
    public static void ensureResolved(FileNode node) {
        if (node instanceof StateHolder && !node.isExists()) {
            node.prepareForUse();
        }
    }

    /**
     * Null when reference has no parent path or name fails isValidName. When both reference and
     * its parent resolve to StateHolder, the parent creates the child itself; otherwise the
     * normalised parent path followed by name goes through fromPath.
     */
    public static FileNode resolveSibling(FileNode reference, String name) {
        FileNode parentReference;
        if (TextUtils.isEmpty(reference.getParentPath()) || !FileNode.isValidName(name)) {
            return null;
        }
        String parentPath = FileUtils.normalizeTrailingSeparator(reference.getParentPath());
        String canonicalPath = parentPath + name;
        if (reference instanceof StateHolder && (parentReference = FileNode.fromPath(reference.getParentPath())) instanceof StateHolder) {
            return ((StateHolder)parentReference).createChild(name, false);
        }
        return FileNode.fromPath(canonicalPath);
    }

    /**
     * Deletes the node if it exists, otherwise looks its path up afresh and deletes that node if
     * it exists. Every Exception is swallowed and a null node does nothing, so cleanup never
     * aborts the caller.
     */
    public static void discard(FileNode node) {
        try {
            FileNode.ensureResolved(node);
            if (node != null && node.isExists()) {
                node.delete(null, null);
                return;
            }
            // A node whose fields say it is gone may still be on storage, so a fresh lookup by
            // path gets a second chance to find it.
            String canonicalPath = node == null ? null : node.getPath();
            if (TextUtils.isEmpty(canonicalPath)) {
                return;
            }
            FileNode fallbackNode = FileNode.fromPath(canonicalPath);
            FileNode.ensureResolved(fallbackNode);
            if (fallbackNode != null && fallbackNode.isExists()) {
                fallbackNode.delete(null, null);
            }
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    /**
     * Used after a target of the wrong kind was deleted. StateHolder items are looked up again
     * through their parent by display name, with a trailing separator when a folder is wanted, so
     * the parent builds the right kind of child; other items, or a failed lookup, are rebuilt from
     * their path.
     */
    public static FileNode reloadNode(FileNode item, boolean asDirectory) {
        if (item instanceof StateHolder) {
            FileNode parent = FileNode.fromPath(item.getParentPath());
            String suffix = asDirectory ? File.separator : "";
            FileNode byName = FileNode.getChildNode(parent, item.getDisplayName() + suffix);
            if (byName != null) {
                return byName;
            }
        }
        return FileNode.fromPath(item.getPath());
    }

    /**
     * Null for a null parent or an invalid name. Albums with a bucket id build "bucketId/name"
     * through fromPath, and albums without one give null. StateHolder parents create the child
     * from the name with trailing slashes removed, told whether any were removed. Others join
     * their canonical path, trailing slashes stripped, with the name; an empty canonical path
     * gives null.
     */
    public static FileNode getChildNode(FileNode parent, String name) {
        if (parent != null && !TextUtils.isEmpty(name) && FileNode.isValidName(name)) {
            if (parent instanceof AlbumNode) {
                String albumId = ((AlbumNode)parent).bucketId;
                if (!TextUtils.isEmpty(albumId)) {
                    return FileNode.fromPath(StringUtils.newPathBuilder(albumId).append(File.separator).append(name).toString());
                }
            } else {
                if (parent instanceof StateHolder) {
                    String normalizedName = FileUtils.stripTrailingSlashes(name);
                    // isValidName lets a trailing separator through, which is how reloadNode asks
                    // a parent for a folder child: "docs/" arrives as "docs" with the flag true.
                    boolean wasTrimmed = !TextUtils.equals(normalizedName, name);
                    return ((StateHolder)parent).createChild(normalizedName, wasTrimmed);
                }
                String parentPath;
                try {
                    parentPath = parent.canonicalPath;
                }
                catch (Exception ignored) {
                    return null;
                }
                String normalizedParentPath = FileUtils.stripTrailingSlashes(parentPath);
                if (!TextUtils.isEmpty(normalizedParentPath)) {
                    return FileNode.fromPath(StringUtils.newPathBuilder(normalizedParentPath).append(File.separator).append(name).toString());
                }
            }
        }
        return null;
    }

    /**
     * After FileUtils.stripTrailingSlashes, rejects empty names, ".", "..", and names still
     * holding a separator, a backslash or a NUL, or starting with a separator. "docs/" passes as
     * "docs"; "/docs" and "a/b" fail.
     */
    public static boolean isValidName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String trimmed = FileUtils.stripTrailingSlashes(name);
        if (TextUtils.isEmpty(trimmed)) {
            return false;
        }
        // strip separators from both ends
        String stripped;
        if (TextUtils.isEmpty(trimmed)) {
            stripped = trimmed;
        } else {
            // Moves start forward and end backward over separator characters, so stripped differs
            // from trimmed exactly when a separator sits at either end, and that mismatch fails
            // the comparison below.
            int end = trimmed.length() - 1;
            int start = 0;
            while (start <= end && trimmed.charAt(start) == File.separatorChar) {
                start++;
            }
            if (start > end) {
                stripped = "";
            } else {
                while (end > start && trimmed.charAt(end) == File.separatorChar) {
                    end--;
                }
                stripped = trimmed.substring(start, end + 1);
            }
        }
        // 92 is the backslash
        return TextUtils.equals(trimmed, stripped) && !".".equals(trimmed) && !"..".equals(trimmed) && trimmed.indexOf(File.separatorChar) < 0 && trimmed.indexOf(92) < 0 && trimmed.indexOf(0) < 0;
    }

    public static boolean isRemotePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return FileUtils.isSmbPath(path) || HttpUrlSource.isHttpUrl(path) || path.startsWith("webdav://") || path.startsWith("cloud://");
    }

    /**
     * Final check of a finished copy: the target must exist, be a file and report exactly
     * expectedSize bytes, or the copy is reported as failed. StateHolder targets that report not
     * existing are prepared first.
     */
    public static void verifyCopySize(long expectedSize, FileNode destination) throws AccessException {
        FileNode.ensureResolved(destination);
        if (!destination.isExists() || destination.isDirectory() || destination.size != expectedSize) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
        }
    }
    
    /** The node for a path below parent, built the way parent builds its children. */
    public static FileNode create(FileNode parent, String path) {
        // StateHolder parents build the child from the last path segment alone, so the node is
        // made the way the parent makes its children.
        if (parent instanceof StateHolder) {
            return FileNode.getChildNode(parent, FileUtils.getFileName(FileUtils.stripTrailingSlashes(path)));
        }
        return FileNode.fromPath(path);
    }

    public String getName2() {
        return this.getName();
    }

    public String readName() {
        return this.getName();
    }

    public String getFullPath() {
        return this.getPath();
    }

    /** The address a remote location is recorded under: its path with the scheme. */
    public String getUri() {
        return this.getPath();
    }

    public String getPathString() {
        return this.getPath();
    }

    public String getAbsolutePath() {
        return this.getPath();
    }

    public String getFilePath() {
        return this.getPath();
    }

    public String getCanonicalPath() {
        return this.canonicalPath;
    }

    public String resolveCanonicalPath() {
        return this.canonicalPath;
    }

    /** The key a thumbnail of this node is cached under: path and modification time. */
    public String getThumbnailKey() {
        return this.getPath() + "#" + this.getModifiedTime();
    }

    public String getThumbnailPath() {
        return this.getPath();
    }

    public String getIconTag() {
        return this.getPath();
    }

    public boolean exists() {
        return this.isExists();
    }

    public long lastModified() {
        return this.getModifiedTime();
    }

    public long getLastModified() {
        return this.getModifiedTime();
    }

    public InputStream openInputStream() throws Exception {
        return this.openInput();
    }

    public void makeDirectory() throws IOException, AccessException {
        this.createFolder();
    }

    /**
     * A new node on every call; null when the parent path is empty, since fromPath returns null
     * for that.
     */
    public FileNode getParentNode() {
        return FileNode.fromPath(this.getParentPath());
    }

    public void setPathList(ArrayList parts) {
        this.setBreadcrumbs(parts);
    }

    public ArrayList getBreadcrumbs(SelectionCallback callback) {
        return this.buildPathParts(callback);
    }

    /** Throws AccessException (unchecked) when the node is gone or unreadable. */
    public void ensureAccessible() {
        this.checkAccess(this);
    }

    /** The menu a special node shows instead of the file menu; 0 for none. */
    public int getMenuRes() {
        return 0;
    }

    /** Reads the node's state from its storage again; failures leave it as it was. */
    public void reset() {
        try {
            this.reload();
        }
        catch (Exception ignored) {
            // empty catch block
        }
    }

    public static FileNode createNode(final String path) {
        return fromPath(path);
    }

    public boolean isExists() {
        return this.exists;
    }

    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public FileNode getLinkedNode() {
        return null;
    }

    /** A fresh node for the same path, carrying none of this one's loaded state. */
    public FileNode duplicate() {
        return FileNode.fromPath(this.getPath());
    }

    public List getCachedChildren() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.getName();
    }

    public int getChildCount() {
        return -1;
    }

    public void onRelease() {
    }

    public String getParentPath() {
        return this.parentPath;
    }

    public String getParentDir() {
        return this.parentPath;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isWritable() {
        return this.writable;
    }

    public boolean isDirectory() {
        return this.directory;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    /**
     * The base ignores append and opens a fresh output; copyStreamTo passes true when resuming
     * past 0, so only subclasses that honour the flag really continue a partial file.
     */
    public OutputStream openOutputResume(final boolean append) throws Exception {
        return this.openOutput();
    }

    public void onViewCreated(final Context context, final View view) {
    }

    public VersionedLabelKey readVersionKey() throws NoSuchAlgorithmException {
        return this.getVersionKey();
    }

    /**
     * With no key from the base, prepareResume finds no fingerprint and never resumes a transfer
     * for such nodes.
     */
    public VersionedLabelKey getVersionKey() throws NoSuchAlgorithmException {
        return null;
    }

    /**
     * ensureResolved and finishCopy call this on StateHolder nodes before existence or size is
     * read; the base does nothing.
     */
    public void prepareForUse() {
    }

    public void onCopyStart() {
    }

    /**
     * copyNodeTo calls this once for the top node, and copyRecursive then calls onCopyStart for
     * every node, so with this base version the top node's onCopyStart runs twice.
     */
    public void onCopyBegin(CancelSignal cancelSignal) {
        this.onCopyStart();
    }

    /**
     * Lists the segments from callback's root down to this node as crumbs, each carrying its
     * cumulative path; empty when callback, its root or this path is missing. Root "/sdcard" and
     * path "/sdcard/a/b" give ("a", "/sdcard/a") and ("b", "/sdcard/a/b").
     */
    public final ArrayList buildPathParts(SelectionCallback callback) {
        ArrayList parts = new ArrayList<>();
        if (callback == null) return parts;
        String rootPath = callback.rootPath;
        if (TextUtils.isEmpty(rootPath)) return parts;
        if (TextUtils.isEmpty(this.path)) return parts;
        String root = FileUtils.normalizeTrailingSeparator(rootPath);
        String childPath = this.directory ? FileUtils.normalizeTrailingSeparator(this.path) : this.path;
        // A path outside the root is not trimmed and is split as it stands, each segment appended
        // below the root.
        if (childPath.startsWith(root)) {
            childPath = FileUtils.stripTrailingSlashes(FileUtils.stripLeadingSlashes(childPath.substring(root.length())));
        }
        String cursor = FileUtils.stripTrailingSlashes(root);
        if (TextUtils.isEmpty(childPath)) return parts;
        // split takes a regular expression; the separator "/" has no special meaning there, so it
        // splits literally.
        String[] tokens = childPath.split(File.separator);
        int i = 0;
        while (i < tokens.length) {
            cursor = StringUtils.newPathBuilder(cursor).append(File.separator).append(tokens[i]).toString();
            parts.add(new BreadcrumbItem(tokens[i], cursor));
            ++i;
        }
        return parts;
    }

    /**
     * Replaces the crumbs with parts, where null or empty leaves none, and always appends this
     * node's own crumb last.
     */
    public final void setBreadcrumbs(ArrayList parts) {
        ArrayList crumbs = this.breadcrumbs;
        crumbs.clear();
        if (parts != null && parts.size() > 0) {
            crumbs.addAll(parts);
        }
        crumbs.add(new BreadcrumbItem(this.name, this.path));
    }

    /**
     * Equal only when the runtime class names match and the canonical paths match with trailing
     * separators removed, so "/a/b/" equals "/a/b", but a LocalFileNode never equals a SafFile for
     * the same path.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FileNode)) {
            return false;
        }
        if (!this.getClass().getName().equals(obj.getClass().getName())) {
            return false;
        }
        FileNode other = (FileNode)obj;
        if (this.canonicalPath == null) {
            if (other.canonicalPath != null) {
                return false;
            }
            return true;
        }
        if (!FileUtils.removeTrailingSeparator(this.canonicalPath).equals(FileUtils.removeTrailingSeparator(other.canonicalPath))) {
            return false;
        }
        return true;
    }

    /**
     * Combines the class name hash and the normalised path hash as h * 31 + key, matching equals,
     * so nodes differing only in a trailing separator hash alike; a null canonical path adds 0.
     */
    @Override
    public int hashCode() {
        int h = this.getClass().getName().hashCode();
        String key = this.canonicalPath == null ? null : FileUtils.removeTrailingSeparator(this.canonicalPath);
        h = h * 31 + (key == null ? 0 : key.hashCode());
        return h;
    }

    /**
     * Recomputes the type from directory and name, looks its label up by the enum constant's name,
     * then resets both icons; after changing name or directory this must run, or the old type and
     * icon remain.
     */
    public final void refreshType() {
        FileType updatedType = this.directory ? FileType.FOLDER : FileTypes.typeFromName(this.name);
        this.fileType = updatedType;
        String updatedTypeName = ResourceHelper.getStringByName(updatedType.toString());
        this.typeName = updatedTypeName;
        this.updateIconRes();
        this.thumbRes = this.iconRes;
    }

    /**
     * Decides whether a copy to or from SMB goes through a hidden partial file beside the target.
     * A ResumeState comes back only when the source has a version key with a non-empty label, the
     * target is SMB or a LocalFileNode with a file, and the total is at least 8388608 bytes (8
     * MiB). Copies not involving SMB return null at once; other SMB cases clear leftover partial
     * files and return null.
     */
    public final ResumeState prepareResume(FileNode target) throws Exception {
        boolean sourceIsSmb = this instanceof SmbFileNode;
        if (sourceIsSmb || target instanceof SmbFileNode) {
            VersionedLabelKey fingerprint;
            try {
                fingerprint = this.readVersionKey();
            }
            catch (Throwable t) {
                ViewDialogUtils.rethrowIfError(t);
                fingerprint = null;
            }
            if (!this.isDirectory() && fingerprint != null) {
                // The label is the fingerprint compared with the stored metadata, and the version
                // serves as the total length.
                String hash = fingerprint.label;
                long totalSize = fingerprint.version;
                // only large files going to SMB or directly accessible local storage can be resumed
                if (!TextUtils.isEmpty(hash) && (target instanceof SmbFileNode || target instanceof LocalFileNode && ((LocalFileNode)target).hasFile()) && totalSize >= 8388608L) {
                    // For a target shown as "movie.mkv" the partial is
                    // ".movie.mkv.fileone-partial" with metadata
                    // ".movie.mkv.fileone-partial.meta", both in the target's folder; copyNode
                    // skips such names when copying, but not moving, a folder.
                    String partialName = "." + target.getDisplayName() + ".fileone-partial";
                    FileNode partialNode = FileNode.resolveSibling(target, partialName);
                    FileNode metaNode = FileNode.resolveSibling(target, partialName.concat(".meta"));
                    if (partialNode != null && metaNode != null) {
                        FileNode.ensureResolved(partialNode);
                        FileNode.ensureResolved(metaNode);
                        long offset;
                        if (partialNode.isExists()) {
                            ResumeMeta stored = null;
                            try (InputStream metaInputStream = metaNode.openInput();
                                 ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                                byte[] buffer = new byte[128];
                                int read;
                                // Reads 128 bytes at a time and stops once more than 4096 are
                                // collected; such an oversized file fails the size test below and
                                // counts as no metadata.
                                while ((read = metaInputStream.read(buffer)) != -1 && output.size() <= 4096) {
                                    output.write(buffer, 0, read);
                                }
                                if (output.size() <= 4096) {
                                    // The metadata must be exactly three lines: marker, total size
                                    // and fingerprint, as written below; the -1 limit keeps a
                                    // trailing empty part, so a file ending in a newline has four
                                    // parts and is rejected.
                                    String[] lines = output.toString(StandardCharsets.UTF_8.name()).split("\\n", -1);
                                    if (lines.length == 3 && "FILEONE_RESUME_V2".equals(lines[0]) && !TextUtils.isEmpty(lines[2])) {
                                        stored = new ResumeMeta(Long.parseLong(lines[1]), lines[2]);
                                    }
                                }
                            }
                            catch (Exception ex) {
                                stored = null;
                            }
                            // Resumes only when stored size and fingerprint both match the source:
                            // a total of 10,000,000 with a 4,000,000-byte partial continues at
                            // 4,000,000. A negative offset or one beyond the total discards both
                            // files and restarts at 0.
                            if (stored != null && stored.size == totalSize && TextUtils.equals((String)stored.hash, hash)) {
                                offset = partialNode.size;
                                if (offset < 0L || offset > totalSize) {
                                    FileNode.discard(partialNode);
                                    FileNode.discard(metaNode);
                                    offset = 0L;
                                }
                            } else {
                                FileNode.discard(partialNode);
                                FileNode.discard(metaNode);
                                offset = 0L;
                            }
                        } else {
                            offset = 0L;
                        }
                        // A fresh start writes the metadata before any data, so an interrupted
                        // transfer leaves a record a later prepareResume can match.
                        if (offset == 0L) {
                            OutputStream metaOutput = metaNode.openOutput();
                            try {
                                metaOutput.write(("FILEONE_RESUME_V2\n" + totalSize + "\n" + hash).getBytes(StandardCharsets.UTF_8));
                                metaOutput.flush();
                            }
                            catch (Throwable throwable) {
                                if (metaOutput != null) {
                                    try {
                                        metaOutput.close();
                                    }
                                    catch (Throwable closeError) {
                                        throwable.addSuppressed(closeError);
                                    }
                                }
                                throw throwable;
                            }
                            metaOutput.close();
                        }
                        return new ResumeState(partialNode, metaNode, offset, fingerprint);
                    }
                    return null;
                }
            }
            // remove leftovers of an earlier partial transfer
            try {
                String partialName = "." + target.getDisplayName() + ".fileone-partial";
                FileNode partialNode = FileNode.resolveSibling(target, partialName);
                FileNode metaNode = FileNode.resolveSibling(target, partialName.concat(".meta"));
                // resolveSibling may return null here; ensureResolved and discard both accept
                // null.
                FileNode.ensureResolved(partialNode);
                FileNode.ensureResolved(metaNode);
                FileNode.discard(partialNode);
                FileNode.discard(metaNode);
            }
            catch (Throwable t) {
                // Throwables go to ViewDialogUtils.rethrowIfError; if it returns, the failed
                // cleanup is ignored and the copy goes on without resuming.
                ViewDialogUtils.rethrowIfError(t);
            }
        }
        return null;
    }

    /**
     * An offset of 0 or less opens from the start; larger ones skip ahead through openStreamAt.
     */
    public InputStream openStreamFrom(long startOffset) throws Exception {
        if (startOffset <= 0L) {
            return this.openInput();
        }
        return this.openStreamAt(startOffset);
    }

    /**
     * Skips toward startOffset; when skip makes no progress one byte is read instead, and end of
     * stream before the offset is an IOException. At offset 5 with skip returning 0, one byte is
     * read and 4 remain. On failure the stream is closed before the error is rethrown unchecked.
     */
    public InputStream openStreamAt(long startOffset) {
        try {
            InputStream inputStream = this.openInput();
            try {
                long remaining = startOffset;
                while (remaining > 0L) {
                    long skipped = inputStream.skip(remaining);
                    if (skipped <= 0L) {
                        int nextByte = inputStream.read();
                        if (nextByte == -1) {
                            throw new IOException("Unable to seek to resume offset");
                        }
                        skipped = 1L;
                    }
                    remaining -= skipped;
                }
                return inputStream;
            }
            catch (Exception exception) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception closeException) {
                        // empty catch block
                    }
                }
                throw exception;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Completes a resumed transfer: the source's key must still match the one captured at the
     * start and the partial's final length must equal its version, then the partial replaces
     * destination. Any mismatch discards partial and metadata and fails; after a successful move
     * only the metadata is left to discard.
     */
    public final void finishCopy(FileNode destination, ResumeState resume, boolean overwrite) throws Exception {
        FileNode metaNode = resume.meta;
        VersionedLabelKey sourceKey = resume.key;
        boolean continuationValid;
        // With no key there is nothing to compare, so the continuation counts as valid.
        if (sourceKey == null) {
            continuationValid = true;
        } else {
            try {
                continuationValid = sourceKey.equals(this.readVersionKey());
            }
            catch (Throwable t) {
                ViewDialogUtils.rethrowIfError(t);
                continuationValid = false;
            }
        }
        FileNode partialNode = resume.partial;
        if (!continuationValid) {
            FileNode.discard(partialNode);
            FileNode.discard(metaNode);
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
        }
        // The partial's length is read after the writing: a resumed partial's node still holds
        // the size that prepareResume read, the resume offset.
        if (partialNode instanceof LocalFileNode) {
            ((LocalFileNode)partialNode).updateFromFile(((LocalFileNode)partialNode).file);
        } else if (partialNode instanceof StateHolder) {
            partialNode.prepareForUse();
        }
        // A key version of 10,485,760 needs a partial of exactly that many bytes; a shorter one
        // means the source ended early.
        if (sourceKey != null && (!partialNode.isExists() || partialNode.size != sourceKey.version)) {
            FileNode.discard(partialNode);
            FileNode.discard(metaNode);
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
        }
        FileNode.ensureResolved(destination);
        if (destination.isExists()) {
            // Refusing here leaves partial and metadata in place, so a later attempt can still
            // resume.
            if (!overwrite) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
            }
            if (destination instanceof SmbFileNode && partialNode instanceof SmbFileNode) {
                SmbFileNode partialSmbNode = (SmbFileNode)partialNode;
                SmbFileNode destinationNode = (SmbFileNode)destination;
                if (partialSmbNode.hasValidPath() && destinationNode.hasValidPath()) {
                    String fromPath = partialSmbNode.path;
                    String toPath = destinationNode.path;
                    String fromParent = SmbFileNode.parentPathOf(fromPath);
                    String toParent = SmbFileNode.parentPathOf(toPath);
                    // Replacement happens only when both paths share a parent folder, compared
                    // ignoring case; otherwise it fails with error_rename_fail.
                    if (!TextUtils.isEmpty(fromParent) && fromParent.equalsIgnoreCase(toParent)) {
                        SmbCredentials credentials = partialSmbNode.getCredentialsForPath();
                        // Both paths are held through acquirePair while the client replaces one
                        // with the other.
                        try (LockHandle lockHandle = LockManager.acquirePair(partialSmbNode.path, destinationNode.path)) {
                            SmbUrl fromUrl = SmbUrl.parse(partialSmbNode.path);
                            SmbUrl toUrl = SmbUrl.parse(destinationNode.path);
                            SmbClient client = SessionRegistry.connect(fromUrl, credentials);
                            try {
                                client.renameReplace(fromUrl, toUrl);
                            }
                            finally {
                                // The client is marked closed whether the replace succeeds or
                                // throws.
                                client.closed = true;
                            }
                            // The destination takes over the partial's state in memory and the
                            // partial is marked gone, so verifyCopySize sees the moved file
                            // without a reload.
                            destinationNode.exists = true;
                            destinationNode.directory = partialSmbNode.directory;
                            destinationNode.size = partialSmbNode.size;
                            destinationNode.modifiedTime = partialSmbNode.modifiedTime;
                            partialSmbNode.exists = false;
                        }
                        FileNode.discard(metaNode);
                        return;
                    }
                }
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
            }
        }
        // Reached when the destination did not exist: an SMB partial is simply renamed to the
        // destination's name.
        if (destination instanceof SmbFileNode && partialNode instanceof SmbFileNode) {
            partialNode.rename(destination.getName());
            FileNode.discard(metaNode);
            return;
        }
        if (destination instanceof LocalFileNode && partialNode instanceof LocalFileNode) {
            LocalFileNode destinationNode = (LocalFileNode)destination;
            if (destinationNode.hasFile()) {
                LocalFileNode partialLocalNode = (LocalFileNode)partialNode;
                File partialFile = partialLocalNode.file;
                File targetFile = destinationNode.file;
                // The local move needs both nodes backed by files in the same parent folder; any
                // other layout fails the copy.
                if (!partialLocalNode.hasFile() || !destinationNode.hasFile() || partialFile == null || targetFile == null || partialFile.getParentFile() == null || targetFile.getParentFile() == null || !partialFile.getParentFile().equals(targetFile.getParentFile())) {
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
                }
                // ATOMIC_MOVE with REPLACE_EXISTING swaps the finished partial in at once,
                // overwriting an existing target.
                Files.move(partialFile.toPath(), targetFile.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
                partialLocalNode.exists = false;
                destinationNode.updateFromFile(targetFile);
                FileNode.discard(metaNode);
                return;
            }
        }
        // Other combinations of node kinds cannot complete a resumed copy.
        throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
    }

    /**
     * Copies this file's bytes into target, directly or through the partial prepareResume sets up,
     * reporting each chunk to progressListener. Cancellation, a wrong final length or a stream
     * error marks the copy cancelled; the target is then discarded unless the stream is abortable
     * or a partial is in use. On success a resumed copy is completed by finishCopy, then the
     * length is checked when an expected size is known.
     */
    public final void copyStreamTo(FileNode target, CancelSignal cancelSignal, ProgressListener progressListener, boolean overwrite) {
        try {
            long expectedSize = this.size;
            boolean cancelled = false;
            Exception failure = null;
            ResumeState resume = null;
            InputStream in = null;
            OutputStream out = null;
            // the larger buffer is only used between two local files
            int bufferSize;
            // 2097152 bytes is 2 MiB and 1048576 bytes is 1 MiB.
            if (target instanceof LocalFileNode) {
                bufferSize = this instanceof LocalFileNode ? 2097152 : 1048576;
            } else {
                bufferSize = 1048576;
            }
            try {
                resume = this.prepareResume(target);
                // copiedBytes starts at the resume offset so the length check compares whole-file
                // totals: resuming at 4,000,000 of 10,000,000 must copy 6,000,000 more bytes.
                long startPosition = resume == null ? 0L : resume.offset;
                long copiedBytes = startPosition;
                if (resume != null) {
                    VersionedLabelKey key = resume.key;
                    if (key != null) {
                        // When resuming, the key's version rather than the size field becomes the
                        // expected total.
                        expectedSize = key.version;
                    }
                }
                in = this.openStreamFrom(startPosition);
                // A resumed copy writes to the partial, appending only past offset 0; otherwise
                // the target's own output is used.
                out = resume == null ? target.openOutput() : resume.partial.openOutputResume(startPosition > 0L);
                if (startPosition > 0L && progressListener != null) {
                    try {
                        // Bytes already present are reported once as a single chunk, so progress
                        // totals include them.
                        progressListener.onProgress(startPosition);
                    }
                    catch (Exception progressException) {
                        // empty catch block
                    }
                }
                byte[] buffer = new byte[bufferSize];
                int bytesRead = in.read(buffer, 0, bufferSize);
                long lastProgressUpdate = 0L;
                while (bytesRead != -1) {
                    // Cancellation is tested before writing a chunk and again after reporting it,
                    // so at most one chunk is written after the signal fires.
                    if (cancelSignal != null && cancelSignal.isCancelled()) {
                        cancelled = true;
                        break;
                    }
                    out.write(buffer, 0, bytesRead);
                    copiedBytes += (long)bytesRead;
                    if (progressListener != null) {
                        try {
                            progressListener.onProgress(bytesRead);
                        }
                        catch (Exception progressException) {
                            // empty catch block
                        }
                        long now = System.currentTimeMillis();
                        // CacheTask gets the source size and path at most once per 500 ms;
                        // lastProgressUpdate starts at 0, so the first chunk always reports.
                        if (now - lastProgressUpdate >= 500L) {
                            try {
                                CacheTask.updateProgress(this.size, this.canonicalPath);
                            }
                            catch (Exception ignored) {
                                // empty catch block
                            }
                            lastProgressUpdate = now;
                        }
                    }
                    if (cancelSignal != null && cancelSignal.isCancelled()) {
                        cancelled = true;
                        break;
                    }
                    bytesRead = in.read(buffer, 0, bufferSize);
                }
                // A length mismatch fails only when the expected size is positive; with size 0 any
                // length is accepted.
                if (!cancelled && expectedSize > 0L && copiedBytes != expectedSize) {
                    cancelled = true;
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
                }
                if (!cancelled && out != null) {
                    out.flush();
                }
                if (progressListener != null) {
                    try {
                        CacheTask.updateProgress(this.size, this.canonicalPath);
                    }
                    catch (Exception progressException) {
                        // empty catch block
                    }
                }
            }
            catch (Exception exception) {
                // Any failure marks the copy cancelled so the finally block aborts or discards the
                // output, and it is rethrown after cleanup.
                failure = exception;
                cancelled = true;
                throw exception;
            }
            finally {
                Exception outError = null;
                // Abort runs before close, and its error outranks a close error when both occur.
                if (cancelled && out instanceof AbortableOutputStream) {
                    try {
                        ((AbortableOutputStream)out).abort();
                    }
                    catch (Exception exception) {
                        outError = exception;
                    }
                }
                Exception closeError = null;
                if (out != null) {
                    try {
                        out.close();
                    }
                    catch (Exception exception) {
                        closeError = exception;
                    }
                }
                if (outError == null) {
                    outError = closeError;
                }
                Exception inError = null;
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (Exception exception) {
                        inError = exception;
                    }
                }
                // A failure closing either stream turns a finished copy into a cancelled one, so
                // the target is discarded.
                if (!cancelled && (outError != null || inError != null)) {
                    cancelled = true;
                }
                // abortable streams clean up their own target
                boolean selfCleaning = out instanceof AbortableOutputStream;
                // With a resume in use the partial and metadata are kept for a later attempt, and
                // the real target is left alone.
                if (cancelled && !selfCleaning && resume == null) {
                    FileNode.discard(target);
                }
                // When an exception is already on its way out, close errors and the final checks
                // are skipped so the original failure reaches the caller; otherwise an output
                // error is thrown before an input error.
                if (failure == null) {
                    if (outError != null) {
                        throw outError;
                    }
                    if (inError != null) {
                        throw inError;
                    }
                    // finishCopy has to run before the length check, since it is what moves the
                    // partial's bytes onto target.
                    if (!cancelled && resume != null) {
                        this.finishCopy(target, resume, overwrite);
                    }
                    if (!cancelled && expectedSize > 0L) {
                        FileNode.verifyCopySize(expectedSize, target);
                    }
                }
            }
        }
        catch (Throwable t) {
            // Checked exceptions leave unchanged but undeclared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Folders get the folder icon. Files are matched on the lower-cased extension against fixed
     * lists first, then on the type FileTypes.guessType returns; anything unmatched keeps
     * filetype_unknown. For "Report.DOCX" the extension becomes "docx" and the document icon is
     * chosen.
     */
    public final void updateIconRes() {
        if (this.directory) {
            this.iconRes = ResourceHelper.getDrawableId(FileTypes.iconKey("folder"));
            return;
        }
        String fileName = this.name;
        ArrayList registeredTypes = FileTypes.registeredTypes;
        String extension = FileUtils.getFileExtension(fileName);
        String lowerExtension;
        if (extension != null && extension.length() != 0) {
            lowerExtension = extension.toLowerCase(Locale.ROOT);
        } else {
            lowerExtension = null;
        }
        String iconKey = "filetype_unknown";
        if (lowerExtension != null) {
            if ("pdf".equals(lowerExtension) || "fdf".equals(lowerExtension)) {
                iconKey = "filetype_pdf";
            } else if ("apk".equals(lowerExtension) || "apkm".equals(lowerExtension) || "apks".equals(lowerExtension) || "xapk".equals(lowerExtension)) {
                iconKey = "filetype_apk";
            } else {
                switch (lowerExtension) {
                    case "doc":
                    case "odt":
                    case "rtf":
                    case "wps":
                    case "docx":
                        iconKey = "filetype_document";
                        break;
                    case "csv":
                    case "ods":
                    case "xls":
                    case "xlsx":
                        iconKey = "filetype_spreadsheet";
                        break;
                    case "odp":
                    case "ppt":
                    case "pptx":
                        iconKey = "filetype_presentation";
                        break;
                    case "c":
                    case "f":
                    case "h":
                    case "s":
                    case "cc":
                    case "hh":
                    case "js":
                    case "pl":
                    case "py":
                    case "rc":
                    case "sh":
                    case "asm":
                    case "cpp":
                    case "css":
                    case "cxx":
                    case "def":
                    case "f77":
                    case "f90":
                    case "for":
                    case "hpp":
                    case "htm":
                    case "pas":
                    case "rss":
                    case "xht":
                    case "xsl":
                    case "diff":
                    case "html":
                    case "java":
                    case "xslt":
                    case "patch":
                    case "xhtml":
                        iconKey = "filetype_code";
                        break;
                    default:
                        // The fallback switches on the guessed type's ordinal, so reordering that
                        // enum's constants changes which icon a file gets.
                        switch (FileTypes.guessType(fileName).ordinal()) {
                            case 2:
                                iconKey = "filetype_apk";
                                break;
                            case 4:
                            case 5:
                            case 8:
                            case 27:
                            case 29:
                            case 30:
                                iconKey = "filetype_text";
                                break;
                            case 6:
                            case 7:
                            case 25:
                                iconKey = "filetype_document";
                                break;
                            case 9:
                            case 22:
                            case 28:
                                iconKey = "filetype_archive";
                                break;
                            case 13:
                            case 24:
                                iconKey = "filetype_image";
                                break;
                            case 14:
                                iconKey = "filetype_audio";
                                break;
                            case 15:
                            case 16:
                                iconKey = "filetype_video";
                                break;
                            case 21:
                            case 26:
                                iconKey = "filetype_code";
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        }
        this.iconRes = ResourceHelper.getDrawableId(FileTypes.iconKey(iconKey));
    }

    /**
     * Entry point of a copy or move: runs the begin hook with the cancel signal, then copies
     * starting at depth 0.
     */
    public final boolean copyNodeTo(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, boolean move, AudioSelection errorDispatcher) {
        this.onCopyBegin(cancelSignal);
        return this.copyRecursive(target, dispatcher, cancelSignal, progressListener, move, errorDispatcher, 0);
    }

    /**
     * Returns false without work when already cancelled; a null target fails the copy. The target
     * path stays locked while copyNode runs, including the whole recursion below it, and
     * cancellation is tested again once the lock is held.
     */
    public final boolean copyRecursive(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, boolean move, AudioSelection errorDispatcher, int level) {
        try {
            if (cancelSignal == null || !cancelSignal.isCancelled()) {
                if (target == null) {
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
                }
                // Depth counts folder levels below the top node, so a tree 101 levels deep fails
                // here rather than recursing further.
                if (level > 100) {
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
                }
                this.onCopyStart();
                try (LockHandle lockHandle = LockManager.acquire(target.getPath(), true)) {
                    if (cancelSignal == null || !cancelSignal.isCancelled()) {
                        return this.copyNode(target, dispatcher, cancelSignal, progressListener, move, errorDispatcher, level);
                    }
                }
            }
            return false;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies one node: asks through dispatcher's conflict dialog when the target exists, recurses
     * into folder children, copies files with copyStreamTo, and after a successful move deletes
     * the source. Returns true when something was copied. With an error dispatcher and a live
     * cancel signal, failures are shown in the paste error dialog and return false instead of
     * throwing.
     */
    public final boolean copyNode(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, boolean move, AudioSelection errorDispatcher, int level) throws IOException, InterruptedException, AccessException {
        try {
            FileNode.ensureResolved(target);
            // Without a dispatcher there is no one to ask, so an existing target is an error.
            if (target.isExists() && dispatcher == null) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
            }
            boolean replaceExisting;
            FileNode destination = target;
            if (target.isExists() && dispatcher != null) {
                boolean bothFolders;
                try {
                    bothFolders = this.isDirectory() && target.isDirectory();
                }
                catch (Exception e) {
                    bothFolders = false;
                }
                // 0 replaces the target, 3 cancels the whole operation, anything else skips this node
                int choice = 3;
                // A missing dialog or dead activity cancels the whole operation; on the main
                // thread the answer cannot be waited for, so the operation is cancelled too.
                if (dispatcher.primary != null && ActivityState.isAlive((Activity)dispatcher.secondary)) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        if (cancelSignal != null) {
                            cancelSignal.cancel();
                        }
                    } else {
                        // The worker thread blocks until the TaskRunnable2 posted to the UI thread
                        // counts the latch down.
                        CountDownLatch latch = new CountDownLatch(1);
                        boolean answered = false;
                        try {
                            Activity host = (Activity)dispatcher.secondary;
                            host.runOnUiThread(new TaskRunnable2(dispatcher, latch, this, target, 0));
                            latch.await();
                            answered = true;
                        }
                        catch (InterruptedException e) {
                            // Restores the interrupt flag, cancels, and posts a DialogAction to
                            // the dialog; choice stays 3, so the node is skipped.
                            Thread.currentThread().interrupt();
                            if (cancelSignal != null) {
                                cancelSignal.cancel();
                            }
                            Activity host = (Activity)dispatcher.secondary;
                            host.runOnUiThread(new DialogAction(5, (ConflictDialog)dispatcher.primary));
                        }
                        catch (RuntimeException e) {
                            if (cancelSignal != null) {
                                cancelSignal.cancel();
                            }
                        }
                        if (answered) {
                            if (dispatcher.primary != null && ActivityState.isAlive((Activity)dispatcher.secondary)) {
                                ConflictDialog dialog = (ConflictDialog)dispatcher.primary;
                                // Folder-onto-folder conflicts read resolutionNew, all others
                                // resolutionOld; an answer of 3 also cancels the operation.
                                choice = bothFolders ? dialog.resolutionNew : dialog.resolutionOld;
                                if (choice == 3 && cancelSignal != null) {
                                    cancelSignal.cancel();
                                }
                                // Unless the matching apply-all flag is set, the stored answer
                                // becomes 2 once read, so only an apply-all answer carries over
                                // unchanged to later conflicts.
                                if (bothFolders ? !dialog.applyAllNew : !dialog.applyAllOld) {
                                    if (bothFolders) {
                                        dialog.resolutionNew = 2;
                                    } else {
                                        dialog.resolutionOld = 2;
                                    }
                                }
                            } else if (cancelSignal != null) {
                                cancelSignal.cancel();
                            }
                        }
                    }
                } else if (cancelSignal != null) {
                    cancelSignal.cancel();
                }
                // Only choice 0 goes on; the target is then known to exist, and replaceExisting
                // lets finishCopy overwrite it.
                if (choice != 0) {
                    return false;
                }
                replaceExisting = true;
            } else {
                replaceExisting = false;
            }
            boolean createdFolder = false;
            try {
                boolean copied;
                // A missing target folder is created, a file in the way is deleted and a fresh
                // folder node is looked up and created, and an existing folder is merged into.
                if (this.isDirectory()) {
                    boolean merging;
                    if (!target.isExists()) {
                        target.createFolder();
                        createdFolder = true;
                        merging = false;
                    } else if (!target.isDirectory()) {
                        target.delete(cancelSignal, progressListener);
                        if (cancelSignal != null && cancelSignal.isCancelled()) {
                            return false;
                        }
                        destination = FileNode.reloadNode(target, true);
                        if (destination == null) {
                            throw new AccessException(ResourceHelper.getStringRes(R.string.error_mkdir_fail));
                        }
                        destination.createFolder();
                        createdFolder = true;
                        merging = false;
                    } else {
                        merging = true;
                    }
                    List children = this.listChildren(true);
                    if (children == null) {
                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
                    }
                    // copied starts true for a folder created here, and for an empty non-album
                    // source being moved into an existing folder, so the move step below can
                    // remove that source.
                    copied = move && merging && children.isEmpty() && !(this instanceof AlbumNode) ? true : createdFolder;
                    for (int index = 0; index < children.size(); index++) {
                        FileNode child = (FileNode)children.get(index);
                        if (child == null) {
                            continue;
                        }
                        // Plain copies skip hidden partial and metadata files left by interrupted
                        // transfers; moves carry them along.
                        if (!move) {
                            try {
                                String childName = child.getName();
                                if (!TextUtils.isEmpty(childName) && childName.startsWith(".")) {
                                    if (childName.endsWith(".fileone-partial")) {
                                        continue;
                                    }
                                    if (childName.endsWith(".fileone-partial.meta")) {
                                        continue;
                                    }
                                }
                            }
                            catch (Exception ignored) {
                                // empty catch block
                            }
                        }
                        // Children are named by display name under destination, which is the
                        // re-created folder node when a file stood in the way.
                        FileNode childTarget = FileNode.getChildNode(destination, child.getDisplayName());
                        if (childTarget == null) {
                            throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
                        }
                        if (child.copyRecursive(childTarget, dispatcher, cancelSignal, progressListener, move, errorDispatcher, level + 1)) {
                            copied = true;
                        }
                        // On cancel, a folder created here is deleted again when copying, not
                        // moving, even if some children already reached it.
                        if (cancelSignal != null && cancelSignal.isCancelled()) {
                            try {
                                if (createdFolder && !move && destination.isExists()) {
                                    destination.delete(null, null);
                                }
                            }
                            catch (Exception ignored) {
                                // empty catch block
                            }
                            return false;
                        }
                    }
                } else {
                    // A folder in the way of a file is deleted and replaced by a fresh file node;
                    // otherwise the target's parent folder is created when missing.
                    if (target.isExists() && target.isDirectory()) {
                        target.delete(cancelSignal, progressListener);
                        if (cancelSignal != null && cancelSignal.isCancelled()) {
                            return false;
                        }
                        destination = FileNode.reloadNode(target, false);
                        if (destination == null) {
                            throw new AccessException(ResourceHelper.getStringRes(R.string.error_copy_fail));
                        }
                    } else {
                        String targetParent = target.getParentPath();
                        if (!TextUtils.isEmpty(targetParent)) {
                            FileNode parentNode = FileNode.fromPath(targetParent);
                            FileNode.ensureResolved(parentNode);
                            if (parentNode != null && !parentNode.isExists()) {
                                parentNode.createFolder();
                            }
                        }
                    }
                    long sourceModified = this.getModifiedTime();
                    // copyStreamTo runs under a lock on the destination path and is told whether
                    // the user chose to replace.
                    try (LockHandle lockHandle = LockManager.acquire(destination.getPath(), true)) {
                        this.copyStreamTo(destination, cancelSignal, progressListener, replaceExisting);
                    }
                    if (cancelSignal != null && cancelSignal.isCancelled()) {
                        return false;
                    }
                    // A positive source time is passed to the destination through setSize; a
                    // failure there still counts the file as copied.
                    if (sourceModified > 0L) {
                        try {
                            destination.setSize(sourceModified);
                        }
                        catch (Exception ignored) {
                            // empty catch block
                        }
                    }
                    copied = true;
                }
                // A move removes the source only after success without cancellation: a folder only
                // when it ends up empty and is not an album, a file always.
                if (copied && move && (cancelSignal == null || !cancelSignal.isCancelled())) {
                    if (this.isDirectory()) {
                        List remaining = this.listChildren(true);
                        if (!(this instanceof AlbumNode) && remaining != null && remaining.isEmpty()) {
                            this.delete(null, null);
                        }
                    } else {
                        this.delete(null, null);
                    }
                }
                return copied;
            }
            catch (Exception e) {
                // Mirrors the cancel path: a folder this call created is removed again unless
                // moving.
                try {
                    if (createdFolder && !move && destination != null && destination.isExists()) {
                        destination.delete(null, null);
                    }
                }
                catch (Exception ignored) {
                    // empty catch block
                }
                // Without an error dialog, without a cancel signal, or once cancelled, the failure
                // propagates to the caller.
                if (errorDispatcher == null || cancelSignal == null || cancelSignal.isCancelled()) {
                    throw e;
                }
                boolean sourceIsFolder = false;
                try {
                    sourceIsFolder = this.isDirectory();
                }
                catch (Exception ignored) {
                    // empty catch block
                }
                // folder selects which of the dialog's answers applies: true for a folder source,
                // or for a file whose destination is a folder.
                boolean folder;
                if (!sourceIsFolder) {
                    boolean targetIsFolder;
                    if (destination != null) {
                        try {
                            targetIsFolder = destination.isDirectory();
                        }
                        catch (Exception ignored) {
                            targetIsFolder = false;
                        }
                    } else {
                        targetIsFolder = false;
                    }
                    folder = targetIsFolder;
                } else {
                    folder = true;
                }
                // The dialog is only waited on from a worker thread; on the main thread or without
                // a live dialog, the node is skipped with false.
                if (errorDispatcher.primary != null && ActivityState.isAlive((Activity)errorDispatcher.secondary) && Looper.myLooper() != Looper.getMainLooper()) {
                    CountDownLatch latch = new CountDownLatch(1);
                    try {
                        ((Activity)errorDispatcher.secondary).runOnUiThread(new DialogUpdateTask(errorDispatcher, latch, this, destination));
                        latch.await();
                    }
                    catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                        cancelSignal.cancel();
                        Activity host = (Activity)errorDispatcher.secondary;
                        host.runOnUiThread(new TaskRunnable4(7, (PasteErrorDialog)errorDispatcher.primary));
                        return false;
                    }
                    catch (RuntimeException runtimeException) {
                        return false;
                    }
                    if (errorDispatcher.primary != null && ActivityState.isAlive((Activity)errorDispatcher.secondary)) {
                        PasteErrorDialog dialog = (PasteErrorDialog)errorDispatcher.primary;
                        // Answer 3 cancels the whole operation; other answers only skip this node,
                        // since false is returned either way.
                        if ((folder ? dialog.folderChoice : dialog.fileChoice) == 3) {
                            cancelSignal.cancel();
                        }
                        // As with conflicts, a stored answer is kept only when its remember flag
                        // is set.
                        if (folder ? !dialog.rememberFolderChoice : !dialog.rememberFileChoice) {
                            if (folder) {
                                dialog.folderChoice = 2;
                            } else {
                                dialog.fileChoice = 2;
                            }
                        }
                    }
                }
                return false;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Success means only that target exists afterwards, not that its size matches; a null target
     * gives false.
     */
    public boolean copyAndVerify(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener progressListener, AudioSelection errorDispatcher) throws Exception {
        this.performCopy(target, dispatcher, cancelSignal, progressListener, errorDispatcher);
        return target != null && target.isExists();
    }

    /**
     * Walks the view's context chain to the first Activity, then opens this node with
     * MainActivity's browser as the folder listener.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        Context wrappedContext = context;
        Activity activity = null;
        while (wrappedContext instanceof ContextWrapper) {
            if (wrappedContext instanceof Activity) {
                activity = (Activity)wrappedContext;
                break;
            }
            Context nextContext = ((ContextWrapper)wrappedContext).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (nextContext == wrappedContext) break;
            wrappedContext = nextContext;
        }
        if (activity == null && wrappedContext instanceof Activity) {
            activity = (Activity)wrappedContext;
        }
        MainActivity mainActivity = null;
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity)context;
        } else if (activity instanceof MainActivity) {
            mainActivity = (MainActivity)activity;
        }
        // Clicks outside a MainActivity do nothing. Exceptions from openNode show their message.
        if (activity == null || mainActivity == null) {
            return;
        }
        try {
            this.openNode(activity, mainActivity.browser);
        }
        catch (Exception exception) {
            // Exceptions without a message are dropped without a toast.
            String message = exception.getMessage();
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves as it is; the RuntimeException return
        // type only lets callers write throw sneakyThrow(t) where the compiler needs a throw.
        throw (T) thrown;
    }
}
