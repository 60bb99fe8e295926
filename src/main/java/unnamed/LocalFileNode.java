/*
 * Represents one path on the device's local file system as a browsable, copyable node, and keeps
 * its cached attributes (name, type, size, times, permissions, icon) in step with the java.io.File
 * it wraps. The constructors and updateFromFile fill those fields, and resolveDisplayInfo swaps in
 * friendly names and icons for the root, the known folders and the storage volumes. Changing
 * operations (delete, rename, the atomic move in copyInto) act on disk first. They then tell
 * BackgroundMediaDBService and FolderViewStore about the change and point the node at the new
 * file. SD card write access is probed once per volume and stored through ObjectUtils under a key
 * built from the volume, and checked failures inside overrides are rethrown unchecked through
 * sneakyThrow.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.content.Intent;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LocalFileNode extends FileNode {
    /**
     * Where a symbolic link points; when isLink is set and this is non-empty, getParentDir reports
     * the target's parent instead of parentPath.
     */
    public String linkTarget;
    public boolean isLink;
    /** For an item in the recycle bin: the size recorded when it was recycled. */
    public long cachedSize;
    /**
     * Value stored per volume when a write probe succeeds or markWritableOnSdCard runs;
     * isWritableOnSdCard treats a stored value as writable only when it equals this marker, so the
     * stored "can't" reads as not writable.
     */
    public final String writableMarker;
    /**
     * Set by resolveDisplayInfo for the main and removable storage roots; setSortOrder then shows
     * the usage card instead of a shortcut.
     */
    public boolean isStorageRoot;
    /**
     * Cached result of isWritableOnSdCard for this node's path, recomputed by refreshAccess and
     * forced true by markWritableOnSdCard.
     */
    public boolean canWriteToSdCard;
    /**
     * The wrapped file; the single-argument constructor accepts null, and then most operations
     * throw AccessException.
     */
    public File file;
    /** Marks a folder opened as a bookmark (the transfer screen's download folder). */
    public boolean starred;

    /**
     * Builds a node for a storage volume from its StorageEntry: the entry title, or else the last
     * part of its path, becomes the name unless resolveDisplayInfo picks another. An existing
     * volume is always typed FOLDER with the hard disk icon and is neither visible, checkable nor
     * deletable; a missing one keeps only path, name and parent and counts as a directory.
     */
    public LocalFileNode(File file, StorageEntry entry) {
        super();
        writableMarker = "can";
        this.isStorageRoot = false;
        if (file.exists()) {
            this.exists = true;
            this.name = TextUtils.isEmpty(entry.title) ? FileUtils.getFileName(entry.path) : entry.title;
            this.canonicalPath = file.getAbsolutePath();
            this.path = file.getAbsolutePath();
            this.key = this.path;
            this.parentPath = file.getParent();
            // Runs after path is set because it matches on this.path; with a removable entry it
            // also locks the node and marks it a storage root.
            this.resolveDisplayInfo(file, entry);
            this.directory = file.isDirectory();
            this.hidden = FileUtils.isHiddenFile(file);
            this.size = file.length();
            this.modifiedTime = file.lastModified();
            this.iconRes = ResourceHelper.getDrawableId(FileTypes.iconName("harddisk"));
            this.fileType = FileType.FOLDER;
            // Removable entries are labelled as removable disks, all others as volumes.
            this.typeName = entry.removable ? ResourceHelper.getStringRes(R.string.removable_disk) : ResourceHelper.getStringRes(R.string.volume);
            this.readable = file.canRead();
            this.writable = file.canWrite();
            this.executable = false;
            file.canExecute();
            this.visible = false;
            this.checkable = false;
            this.canDelete = false;
        } else {
            this.exists = false;
            this.path = file.getAbsolutePath();
            this.canonicalPath = file.getAbsolutePath();
            this.name = file.getName();
            this.parentPath = file.getParent();
            this.directory = true;
        }
        // Evaluated in both branches, so even a missing volume gets its cached or probed write
        // state.
        this.canWriteToSdCard = isWritableOnSdCard(file.getAbsolutePath());
        this.fileMTypes = true;
        this.file = file;
    }

    /**
     * Builds a node for any file. Existing files are filled by updateFromFile; for a missing one,
     * type and icon still come from its name, and directory ends up as isDirectory reports, which
     * is false for a path that does not exist. A null file leaves only directory set and counts as
     * SD card writable.
     */
    public LocalFileNode(File file) {
        super();
        writableMarker = "can";
        this.isStorageRoot = false;
        if (file != null && file.exists()) {
            this.updateFromFile(file);
        } else {
            this.exists = false;
            this.directory = true;
            if (file != null) {
                this.canonicalPath = file.getAbsolutePath();
                this.path = file.getAbsolutePath();
                this.name = file.getName();
                this.parentPath = file.getParent();
                this.directory = file.isDirectory();
                this.fileType = this.directory ? FileType.FOLDER : FileTypes.getFileType(this.name);
                this.typeName = ResourceHelper.getStringByName(this.fileType.toString());
                this.updateIconRes();
            }
        }

        // Short-circuits on null so no probe runs without a path.
        this.canWriteToSdCard = file == null || this.isWritableOnSdCard(file.getAbsolutePath());
        this.fileMTypes = true;
        this.file = file;
    }

    /**
     * Builds a version string from device, inode and change time, so it differs when the file is
     * replaced or its metadata changes. Device and inode are written as unsigned hex, the time
     * parts as signed hex; for example device 2051, inode 255, 16 seconds and 10 nanoseconds give
     * local-v1:803:ff:10:a.
     */
    public static String buildFileVersion(long device, long inode, long ctimeSeconds, long ctimeNanos) {
        return "local-v1:" + Long.toUnsignedString(device, 16) + ":" + Long.toUnsignedString(inode, 16) + ":" + Long.toString(ctimeSeconds, 16) + ":" + Long.toString(ctimeNanos, 16);
    }

    /**
     * Reports a finished deletion: a directory only loses its FolderViewStore entry, while a
     * non-empty file path goes to BackgroundMediaDBService with the totally-delete action. Any
     * exception from startService is swallowed, so a failed notification never turns a successful
     * delete into an error.
     */
    public static void totallyDeleteFile(String path, boolean isDirectory) {
        if (isDirectory) {
            FolderViewStore.getInstance(FileManagerApplication.instance).removeFolder(path);
        } else if (!TextUtils.isEmpty(path) && FileManagerApplication.instance != null) {
            Context instance = FileManagerApplication.instance;
            Intent intent = new Intent(instance, BackgroundMediaDBService.class);
            intent.putExtra("files", new String[] {path});
            intent.setAction("action.totally.delete.files");

            try {
                instance.startService(intent);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Deletes the wrapped file or folder tree. Cancellation is checked here only before anything
     * is removed; after that FileUtils.deleteRecursively gets the signal and listener. Path and
     * directory flag are copied first so the follow-up notification uses the values from before
     * deletion.
     */
    @Override
    public void delete(CancelSignal cancelSignal, ProgressListener listener) {
        try {
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                return;
            }
            if (this.file == null || !this.file.exists()) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }
            String path = this.path;
            boolean directory = this.directory;
            if (this.directory) {
                if (!FileUtils.deleteRecursively(this.file, cancelSignal, listener)) {
                    // A failed recursive delete may have removed part of the tree, so the media
                    // service is asked to reconcile that directory before the failure is thrown.
                    if (!TextUtils.isEmpty(path) && FileManagerApplication.instance != null) {
                        Context context = FileManagerApplication.instance;
                        Intent intent = new Intent(context, BackgroundMediaDBService.class);
                        intent.putExtra("directoryPath", path);
                        intent.setAction("action.reconcile.partial.directory.delete");

                        try {
                            context.startService(intent);
                        } catch (Exception ignored) {
                        }
                    }

                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_delete_fail));
                }
            } else if (!this.file.delete()) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_delete_fail));
            }

            // Only reached when every removal succeeded.
            totallyDeleteFile(path, directory);
        } catch (Throwable thrown) {
            // Lets AccessException and other checked errors escape although this override's
            // signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tells BackgroundMediaDBService that oldPath moved to newPath, with isDir taken from this
     * node's directory flag; nothing is sent if the application instance or either path is
     * missing, and a failing startService is ignored.
     */
    public final void notifyRenamed(String oldPath, String newPath) {
        if (FileManagerApplication.instance != null && !TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
            Context instance = FileManagerApplication.instance;
            Intent intent = new Intent(instance, BackgroundMediaDBService.class);
            intent.putExtra("oldPath", oldPath);
            intent.putExtra("newPath", newPath);
            if (this.directory) {
                intent.putExtra("isDir", true);
            } else {
                intent.putExtra("isDir", false);
            }

            intent.setAction("action.rename.files");

            try {
                instance.startService(intent);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Records write access for this node's whole volume, so later isWritableOnSdCard calls for any
     * path with the same volume key return true from the stored marker without probing.
     */
    public final void markWritableOnSdCard() {
        this.canWriteToSdCard = true;
        ObjectUtils.putString(FileManagerApplication.instance, "IS_CAN_WRITE_TO_SD_CARD" + VolumeUtils.getVolumeKey(this.path), this.writableMarker);
    }

    @Override
    public final boolean isExists() {
        // Asks the disk each time rather than the cached exists field, so it turns false once the
        // file is removed elsewhere.
        return this.file != null && this.file.exists();
    }

    // Picks the display name and icon for well-known folders and storage roots.
    public final void resolveDisplayInfo(File file, StorageEntry entry) {
        // Branch order decides the result: root, pictures, documents and downloads win over any
        // entry, a removable entry comes before the recycle bin, and the main storage branch also
        // takes any non-removable entry. Only the storage branches lock the node, which makes
        // rename refuse it; updateFromFile passes no entry, so there only the external root path
        // reaches the main storage branch.
        if (this.path != null && file != null) {
            if (this.path.equals("/")) {
                this.name = ResourceHelper.getStringRes(R.string.root_dir);
            } else if (this.path.equals(StorageUtils.picturesDir)) {
                this.name = ResourceHelper.getStringRes(R.string.picture);
            } else if (this.path.equals(StorageUtils.documentsDir)) {
                this.name = ResourceHelper.getStringRes(R.string.documents);
                this.thumbRes = R.drawable.folder_large;
            } else if (this.path.equals(StorageUtils.downloadsDir)) {
                this.name = ResourceHelper.getStringRes(R.string.download);
                this.thumbRes = R.drawable.phone_home_icon_download;
            } else if (entry != null && entry.removable) {
                this.name = TextUtils.isEmpty(entry.title) ? this.name : entry.title;
                this.thumbRes = ResourceHelper.getDrawableId(FileTypes.iconName("icon_mobile_sdcard"));
                this.isStorageRoot = true;
                this.locked = true;
            } else if (this.path.equals(StorageUtils.recycleDir)) {
                this.name = ResourceHelper.getStringRes(R.string.recyclebin);
            } else if (entry != null && !entry.removable || this.path.equals(FileUtils.stripTrailingSlashes(StorageUtils.externalRoot))) {
                this.name = ResourceHelper.getStringRes(R.string.main_storage);
                this.thumbRes = ResourceHelper.getDrawableId(FileTypes.iconName("harddisk"));
                this.isStorageRoot = true;
                this.locked = true;
            } else {
                this.name = file.getName();
                this.thumbRes = R.drawable.file_large;
            }

        }
    }

    public boolean hasFile() {
        return this.file != null;
    }

    /**
     * Reads through a 1 MiB buffer; a null file gives AccessException, a missing one
     * FileNotFoundException from FileInputStream.
     */
    @Override
    public InputStream openInput() throws FileNotFoundException, AccessException {
        if (this.file == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
        } else {
            return new BufferedInputStream(new FileInputStream(this.file), 1048576);
        }
    }

    @Override
    public InputStream openStreamAt(long offset) {
        try {
            if (this.file == null) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }
            FileInputStream stream = new FileInputStream(this.file);
            try {
                // Negative offsets are clamped to zero; moving the channel position moves the
                // stream, so buffering starts at the offset.
                stream.getChannel().position(Math.max(0L, offset));
                return new BufferedInputStream(stream, 1048576);
            } catch (Exception e) {
                try {
                    // The raw stream is closed before rethrowing so a failed seek does not leave
                    // the descriptor open.
                    stream.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public OutputStream openOutput() throws FileNotFoundException, AccessException {
        if (this.file == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
        } else {
            // Writes go through WriteStream, which receives both this node and its file.
            return new WriteStream(this, file);
        }
    }

    @Override
    public OutputStream openOutputResume(boolean append) throws FileNotFoundException, AccessException {
        if (this.file == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
        } else {
            // Only append mode opens the file directly, appending through a 1 MiB buffer; false
            // falls back to openOutput.
            return (OutputStream)(!append ? this.openOutput() : new BufferedOutputStream(new FileOutputStream(this.file, append), 1048576));
        }
    }

    @Override
    public String getParentDir() {
        // For a link, the parent of its target wins; an empty parent falls back to the stored
        // parentPath.
        if (this.isLink && !TextUtils.isEmpty(this.linkTarget)) {
            String parent = FileUtils.getParentDirectory(this.linkTarget);
            if (!TextUtils.isEmpty(parent)) {
                return parent;
            }
        }

        return this.parentPath;
    }

    @Override
    public final String getDisplayName() {
        // Derived from the path, not from name, so any friendly name from resolveDisplayInfo is
        // not used here.
        return FileUtils.getFileName(this.path);
    }

    @Override
    public int getPermissions() {
        return 0;
    }

    @Override
    public final int getFlags() {
        // Returns 2 for the documents and downloads folders and 0 for everything else.
        return !this.path.equals(StorageUtils.documentsDir) && !this.path.equals(StorageUtils.downloadsDir) ? 0 : 2;
    }

    /**
     * Lists the folder's entries as nodes, filtering through FileFilter2 unless hidden entries are
     * wanted. A null array from listFiles, which java.io.File returns when the directory cannot be
     * read, becomes an exception. Paths SafFile.canAccess accepts are wrapped as SafFile, the rest
     * as LocalFileNode, and each child gets this node's breadcrumbs.
     */
    @Override
    public List listChildren(boolean showHidden) {
        try {
            if (this.file == null) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_folder_gone));
            } else if (!this.file.exists()) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_folder_gone));
            } else {
                ArrayList children = new ArrayList();
                ArrayList pinned = new ArrayList();
                File[] files;
                if (showHidden) {
                    files = this.file.listFiles();
                } else {
                    FileFilter2 filter = new FileFilter2();
                    files = this.file.listFiles(filter);
                }

                if (files == null) {
                    throw new Exception("Permission Deny");
                } else {
                    int count = files.length;

                    for(int i = 0; i < count; ++i) {
                        File child = files[i];
                        if (child != null) {
                            FileNode node;
                            if (SafFile.canAccess(child.getPath())) {
                                node = new SafFile(child);
                            } else {
                                node = new LocalFileNode(child);
                            }

                            node.setPathList(this.breadcrumbs);
                            children.add(node);
                        }
                    }

                    if (pinned.size() > 0) {
                        children.addAll(0, pinned);
                    }

                    // The pictures folder also lists the camera folder when it is not already a child.
                    if (this.file.getAbsolutePath().equals(StorageUtils.picturesDir)) {
                        LocalFileNode cameraNode = (LocalFileNode)FileNode.fromPath(StorageUtils.dcimDir);
                        // Skips a missing camera folder and the case where it is the pictures
                        // folder itself.
                        if (cameraNode != null && cameraNode.isExists() && !this.file.getAbsolutePath().equals(cameraNode.path)) {
                            String cameraPath = cameraNode.path;
                            boolean alreadyListed = false;
                            if (!TextUtils.isEmpty(cameraPath)) {
                                Iterator iterator = children.iterator();

                                while(iterator.hasNext()) {
                                    FileNode node = (FileNode)iterator.next();
                                    if (node != null && cameraPath.equals(node.getPathString())) {
                                        alreadyListed = true;
                                        break;
                                    }
                                }
                            }

                            if (!alreadyListed) {
                                children.add(cameraNode);
                            }
                        }
                    }

                    return children;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates the wrapped path as one directory with mkdir, so the parent must already exist and
     * an existing path fails; on success the cached attributes are refreshed.
     */
    @Override
    public void createFile() throws AccessException {
        if (this.file == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_mkdir_fail));
        } else if (!this.file.mkdir()) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_mkdir_fail));
        } else {
            this.updateFromFile(this.file);
        }
    }

    /**
     * An existing directory is just reloaded and an existing plain file is an error; otherwise
     * mkdirs also creates any missing parents.
     */
    @Override
    public void createFolder() throws AccessException {
        if (this.file == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_fail));
        } else if (this.file.exists()) {
            if (!this.file.isDirectory()) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
            } else {
                this.updateFromFile(this.file);
            }
        } else if (!this.file.mkdirs()) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_fail));
        } else {
            this.updateFromFile(this.file);
        }
    }

    /**
     * Moves this node to target. onCopyBegin runs first and throws if the tree holds any symbolic
     * link. Copying onto itself returns false, and a directory may not go below its own path,
     * checked after both paths pass through normalizeTrailingSeparator. For a local target whose
     * file does not exist yet an atomic rename is tried; if it throws, or the target is of another
     * kind, copyNodeTo does the work with its flag set to true.
     */
    @Override
    public final boolean copyInto(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener listener, AudioSelection selection) {
        try {
            this.onCopyBegin(cancelSignal);
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                return false;
            } else if (!this.isExists()) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            } else if (target != null && !TextUtils.isEmpty(target.getPathString())) {
                if (this.equals(target)) {
                    return false;
                } else if (this.directory && FileUtils.normalizeTrailingSeparator(target.getPathString()).startsWith(FileUtils.normalizeTrailingSeparator(this.path))) {
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_cant_dest_child));
                } else {
                    // Try an atomic move first; fall back to copying.
                    if (target instanceof LocalFileNode) {
                        File targetFile = ((LocalFileNode)target).file;
                        if (targetFile != null && !targetFile.exists() && this.file != null && !targetFile.exists()) {
                            try {
                                Files.move(this.file.toPath(), targetFile.toPath(), new CopyOption[]{StandardCopyOption.ATOMIC_MOVE});
                            } catch (IOException | UnsupportedOperationException | SecurityException e) {
                                return this.copyNodeTo(target, dispatcher, cancelSignal, listener, true, selection);
                            }

                            // After an atomic move the folder view store and media service learn
                            // the new path, and this node is pointed at the moved file so later
                            // calls act on it.
                            String oldPath = this.path;
                            String newPath = target.path;
                            if (this.directory) {
                                FolderViewStore.getInstance(FileManagerApplication.instance).renameFolder(oldPath, newPath);
                            }

                            this.notifyRenamed(oldPath, newPath);
                            this.file = targetFile;
                            this.updateFromFile(targetFile);
                            return true;
                        }
                    }

                    boolean copied = this.copyNodeTo(target, dispatcher, cancelSignal, listener, true, selection);
                    return copied;
                }
            } else {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds this node into a StorageItemViewHolder, so the holder must be of that type. Storage
     * roots fill the usage card; other nodes fill a shortcut whose background is chosen for
     * downloads, documents or any other folder.
     */
    @Override
    public void setSortOrder(ViewHolder viewHolder) {
        StorageItemViewHolder holder = (StorageItemViewHolder)viewHolder;
        View shortcutContent = holder.shortcutContent;
        View storageContent = holder.storageContent;
        if (this.isStorageRoot) {
            StorageSpace space = FileUtils.computeStorageStats(null, this);
            long total = space.totalBytes;
            long free = space.freeBytes;
            // Used share is 100 minus the free percentage, truncated: 16 GB free of 64 GB gives a
            // ratio of 0.25 and 75. A zero total leaves the ring at 0 instead of dividing by zero.
            int usedPercent = 0;
            if (total > 0L) {
                float freeRatio = ((float)free * 1.0F / (float)total);
                usedPercent = (int)(100.0F - freeRatio * 100.0F);
            }
            // Used bytes are total minus free, so the text reads used / total.
            String usedText = FileUtils.formatSize(1, total - free);
            String totalText = FileUtils.formatSize(1, total);
            String freeText = FileUtils.formatSize(1, free);
            storageContent.setVisibility(View.VISIBLE);
            shortcutContent.setVisibility(View.GONE);
            holder.storageTitle.setText(this.name);
            holder.spaceText.setText((new StringBuilder(usedText)).append(" / ").append(totalText).toString());
            holder.storageAvailable.setText(ResourceHelper.getStringRes(R.string.storage_available_short) + "  " + freeText);
            holder.storageRing.setProgress(usedPercent);
        } else {
            TextView label = holder.labelText;
            ImageView icon = holder.icon;
            storageContent.setVisibility(View.GONE);
            shortcutContent.setVisibility(View.VISIBLE);
            shortcutContent.setBackgroundResource(StorageUtils.downloadsDir.equals(this.path) ? R.drawable.phone_home_download_card : (StorageUtils.documentsDir.equals(this.path) ? R.drawable.phone_home_documents_card : R.drawable.phone_home_shortcut_card));
            // Dp values become pixels by multiplying with density and adding 0.5 before
            // truncating, which rounds: 5 dp at density 2.75 gives 14.25 and a 14 px padding.
            float density = icon.getContext().getResources().getDisplayMetrics().density;
            // Downloads and documents draw their icon without the shortcut background or padding.
            if (this.isSpecialFolder()) {
                icon.setBackgroundResource(0);
                icon.setPadding(0, 0, 0, 0);
            } else {
                icon.setBackgroundResource(R.drawable.phone_home_shortcut_icon_bg);
                int padding = (int)(5.0F * density + 0.5F);
                icon.setPadding(padding, padding, padding, padding);
            }

            // Those two folders also get a 25.5 dp icon instead of 34 dp, a label moved down by 1
            // dp and no chevron.
            float sizeDp = this.isSpecialFolder() ? 25.5F : 34.0F;
            int size = (int)(sizeDp * density + 0.5F);
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            icon.setLayoutParams(layoutParams);
            icon.setImageResource(this.thumbRes);
            label.setText(this.name);
            label.setTranslationY(this.isSpecialFolder() ? density * 1.0F : 0.0F);
            if (holder.chevron != null) {
                holder.chevron.setVisibility(this.isSpecialFolder() ? 8 : 0);
            }
        }

    }

    /**
     * Renames within the same parent. Locked nodes, names AppUtils.validateFileName rejects (it
     * returns -1 for an acceptable name), missing files and files without a parent are refused
     * first.
     */
    @Override
    public void rename(String newName) throws AccessException {
        if (this.locked) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_cant_rename));
        } else {
            int errorRes = AppUtils.validateFileName(newName);
            if (errorRes != -1) {
                throw new AccessException(ResourceHelper.getStringRes(errorRes));
            } else if (!this.isExists()) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            } else if (this.file.getParentFile() == null) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
            } else {
                File target = new File(this.file.getParentFile(), newName);
                // A change only in letter case, such as Photo.jpg to photo.jpg, is detected
                // separately because the target can then appear to exist already.
                boolean caseOnly = !this.file.getName().equals(newName) && NameUtils.isCaseOnlyRename(this.file.getName(), newName);
                // hasCaseInsensitiveSibling rejects names clashing with another entry regardless
                // of case; an existing target only blocks a rename that changes more than case.
                if (AppHelpers.hasCaseInsensitiveSibling(this.file, newName) || target.exists() && !caseOnly) {
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
                } else {
                    if (caseOnly) {
                        // Case-only rename: move through a temporary name first.
                        File temp = new File(this.file.getParentFile(), ".cre_" + System.currentTimeMillis() + "_" + newName);
                        // If either step fails and the temporary file is still there, it is
                        // renamed back so the original name returns before the error.
                        if (!this.file.renameTo(temp) || !temp.renameTo(target)) {
                            if (temp.exists()) {
                                temp.renameTo(this.file);
                            }

                            throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
                        }
                    } else if (!this.file.renameTo(target)) {
                        // A target that appeared after the earlier check is reported as already
                        // existing rather than as a generic failure.
                        if (target.exists()) {
                            throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
                        }

                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
                    }

                    // getPath still gives the old path here because the fields change only in
                    // updateFromFile below.
                    String oldPath = this.getPath();
                    String newPath = target.getAbsolutePath();
                    if (this.directory) {
                        FolderViewStore.getInstance(FileManagerApplication.instance).renameFolder(oldPath, newPath);
                    }

                    this.notifyRenamed(oldPath, newPath);
                    this.file = target;
                    this.updateFromFile(target);
                }
            }
        }
    }

    /**
     * Returns a size and version string for a regular file, or null for a directory, a null file,
     * or when no source gives usable data. Os.stat is tried first and accepted only with a
     * non-zero inode, a non-negative size and a non-zero change time. Each failure goes to
     * ViewDialogUtils.rethrowIfError, and if that returns, the next source is tried; either
     * success also refreshes size and modifiedTime.
     */
    @Override
    public VersionedLabelKey readVersionKey() {
        if (this.file != null && this.file.isFile()) {
            try {
                StructStat stat = Os.stat(this.file.getAbsolutePath());
                if (stat.st_ctim != null && stat.st_size >= 0L && stat.st_ino != 0L && (stat.st_ctim.tv_sec != 0L || stat.st_ctim.tv_nsec != 0L)) {
                    this.size = stat.st_size;
                    this.modifiedTime = this.file.lastModified();
                    return new VersionedLabelKey(stat.st_size, buildFileVersion(stat.st_dev, stat.st_ino, stat.st_ctim.tv_sec, (long)stat.st_ctim.tv_nsec));
                }
            } catch (Throwable e) {
                ViewDialogUtils.rethrowIfError(e);
            }

            try {
                // The fallback reads the unix attribute view without following links.
                Map<String, Object> attributes = Files.readAttributes(this.file.toPath(), "unix:dev,ino,ctime,size", new LinkOption[]{LinkOption.NOFOLLOW_LINKS});
                Object device = attributes.get("dev");
                Object inode = attributes.get("ino");
                Object ctime = attributes.get("ctime");
                Object size = attributes.get("size");
                if (device instanceof Number && inode instanceof Number && ctime instanceof FileTime && size instanceof Number) {
                    long ctimeNanos = ((FileTime)ctime).to(TimeUnit.NANOSECONDS);
                    this.size = ((Number)size).longValue();
                    this.modifiedTime = this.file.lastModified();
                    // floorDiv and floorMod keep the nanosecond part between 0 and 999999999 even
                    // before the epoch: -1 ns becomes -1 seconds and 999999999 ns.
                    return new VersionedLabelKey(this.size, buildFileVersion(((Number)device).longValue(), ((Number)inode).longValue(), Math.floorDiv(ctimeNanos, 1000000000L), Math.floorMod(ctimeNanos, 1000000000L)));
                }
            } catch (Throwable e) {
                ViewDialogUtils.rethrowIfError(e);
            }
        }
        return null;
    }

    /**
     * Sets the last-modified time on disk when there is a file, and the cached modifiedTime in
     * every case.
     */
    @Override
    public final void setSize(long time) {
        if (this.file != null) {
            this.file.setLastModified(time);
        }

        this.modifiedTime = time;
    }

    /**
     * Rejects only this node itself when it is a symbolic link; onCopyBegin checks the whole tree.
     */
    @Override
    public final void onCopyStart() {
        try {
            if (this.file != null && FileUtils.isSymbolicLink(this.file)) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_symbolic_link_transfer_unsupported));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onCopyBegin(CancelSignal cancelSignal) {
        try {
            if (this.file != null) {
                // An explicit stack walks the tree depth first without recursion, so deep trees
                // cannot overflow the call stack. Cancelling ends the walk without an error, and
                // folders whose listFiles gives null are skipped.
                ArrayDeque pending = new ArrayDeque();
                pending.push(this.file);

                // Walk the whole tree and refuse symbolic links anywhere in it.
                while(!pending.isEmpty() && (cancelSignal == null || !cancelSignal.isCancelled())) {
                    File current = (File)pending.pop();
                    if (current != null && FileUtils.isSymbolicLink(current)) {
                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_symbolic_link_transfer_unsupported));
                    }

                    if (current.isDirectory()) {
                        File[] children = current.listFiles();
                        if (children != null) {
                            int count = children.length;

                            for(int i = 0; i < count; ++i) {
                                File child = children[i];
                                if (child != null) {
                                    pending.push(child);
                                }
                            }
                        }
                    }
                }

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void performCopy(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener listener, AudioSelection selection) throws AccessException {
        // Delegates to copyAndVerify and discards its result.
        this.copyAndVerify(target, dispatcher, cancelSignal, listener, selection);
    }

    public String getPath(){
        return this.path;
    }

    /**
     * Copies without moving: the node must be visible, which updateFromFile grants only to
     * readable nodes other than the root. The same self and own-subtree checks as in copyInto run
     * before copyNodeTo, here with its flag set to false.
     */
    @Override
    public final boolean copyAndVerify(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener listener, AudioSelection selection) throws AccessException {
        if (!this.visible) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_no_read_permission));
        } else if (this.file != null && this.file.exists()) {
            if (target == null) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            } else if (this.equals(target)) {
                return false;
            } else if (this.directory && FileUtils.normalizeTrailingSeparator(target.getPathString()).startsWith(FileUtils.normalizeTrailingSeparator(this.path))) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_cant_dest_child));
            } else {
                return this.copyNodeTo(target, dispatcher, cancelSignal, listener, false, selection);
            }
        } else {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
        }
    }

    /**
     * Creates the wrapped path as a new empty file; a null file or an existing path fails, and
     * success refreshes the cached attributes.
     */
    @Override
    public void reload() throws IOException, AccessException {
        if (this.file == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_new_file_fail));
        } else if (this.file.createNewFile()) {
            this.updateFromFile(this.file);
        } else {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_create_new_file_fail));
        }
    }

    /**
     * Refreshes every cached attribute from disk and runs after each create, rename or move. Name
     * and icon come from resolveDisplayInfo with no entry; the root gets no delete, visible or
     * checkable rights, and non-directories take their type from the resolved name. A null file
     * changes nothing and is only reported through Log2.
     */
    public void updateFromFile(File file) {
        if (file != null) {
            this.exists = true;
            this.canonicalPath = file.getAbsolutePath();
            this.path = file.getAbsolutePath();
            // The node's key is its path: the classic list keeps a folder's view mode under it.
            this.key = this.path;
            this.parentPath = file.getParent();
            this.resolveDisplayInfo(file, null);
            this.readable = file.canRead();
            this.writable = file.canWrite();
            file.canExecute();
            this.canDelete = this.writable && !this.isBuildInFolder0();
            this.visible = this.readable && !this.isBuildInFolder0();
            this.checkable = this.readable && this.writable && !this.isBuildInFolder0();
            this.directory = file.isDirectory();
            this.hidden = FileUtils.isHiddenFile(file);
            this.size = file.length();
            this.modifiedTime = file.lastModified();
            this.fileType = this.directory ? FileType.FOLDER : FileTypes.getFileType(this.name);
            this.typeName = ResourceHelper.getStringByName(this.fileType.toString());
            this.updateIconRes();
            if (!this.path.equals(StorageUtils.recycleDir)) {
                this.isBuildInFolder0();
            }

        } else {
            Log2.report("file == null");
        }
    }

    /**
     * True only for the downloads and documents folders, which setSortOrder styles differently.
     */
    public final boolean isSpecialFolder() {
        return StorageUtils.downloadsDir.equals(this.path) || StorageUtils.documentsDir.equals(this.path);
    }

    /**
     * Only the file system root counts; updateFromFile uses it to withhold rights.
     */
    public final boolean isBuildInFolder0() {
        return this.path.equals("/");
    }

    // Probes the volume once with a temporary file and caches the result per volume.
    /** Reads the node's SD card write access again, after a document tree grant for its volume was taken. */
    public void refreshAccess() {
        // Accepts either the cached or probed volume write state or access through SafFile; a node
        // without a file keeps its previous value.
        if (this.file == null) {
            return;
        }
        this.canWriteToSdCard = this.isWritableOnSdCard(this.file.getAbsolutePath()) || SafFile.canAccess(this.path);
    }

    /**
     * False for hidden files and for files below a folder holding a .nomedia marker (the recycle
     * bin has one), which the media store must not list.
     */
    public boolean isMediaScannable() {
        if (this.file == null || this.hidden || this.file.getName().startsWith(".")) {
            return false;
        }
        // Every ancestor up to the file system root is checked, so a marker anywhere above the
        // file excludes it.
        for (File dir = this.file.getParentFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, ".nomedia").exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true without probing when StorageUtils.recentFiles is null or empty, or when the
     * path has no volume key; otherwise a stored value decides by matching writableMarker. With
     * nothing stored, only removable volume paths are probed: the nearest existing directory must
     * lie in the volume, and a hidden file is created there.
     */
    public final boolean isWritableOnSdCard(String path) {
        if (StorageUtils.recentFiles != null && StorageUtils.recentFiles.size() != 0) {
            String volumeKey = VolumeUtils.getVolumeKey(path);
            if (TextUtils.isEmpty(volumeKey)) {
                return true;
            } else {
                String stored = ObjectUtils.getString(FileManagerApplication.instance, "IS_CAN_WRITE_TO_SD_CARD" + volumeKey, "");
                if (TextUtils.isEmpty(stored)) {
                    File probeDir = null;
                    if (VolumeUtils.isRemovableVolumePath(path)) {
                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(volumeKey)) {
                            File candidate = new File(path);
                            // A file or missing path starts from its parent, then the loop climbs
                            // until something exists, so /vol/a/b/new.txt with only /vol/a present
                            // probes in /vol/a.
                            if (!candidate.exists() || !candidate.isDirectory()) {
                                candidate = candidate.getParentFile();
                            }

                            while(candidate != null && !candidate.exists()) {
                                candidate = candidate.getParentFile();
                            }

                            if (candidate != null) {
                                String candidatePath = FileUtils.removeTrailingSeparator(candidate.getAbsolutePath());
                                String volumePath = FileUtils.removeTrailingSeparator(volumeKey);
                                if (!TextUtils.isEmpty(candidatePath) && !TextUtils.isEmpty(volumePath)) {
                                    // The directory must be the volume itself or below it;
                                    // otherwise probeDir stays null and the answer is false with
                                    // nothing stored.
                                    if (TextUtils.equals(candidatePath, volumePath) || candidatePath.startsWith(FileUtils.normalizeTrailingSeparator(volumePath))) {
                                        probeDir = candidate;
                                    }
                                }
                            }
                        }
                    }

                    if (probeDir == null) {
                        return false;
                    }

                    // The probe is named with a leading dot and the current time in milliseconds,
                    // and is deleted right after a successful create.
                    File probe = new File(probeDir, "." + (new Date()).getTime());

                    try {
                        if (probe.createNewFile()) {
                            probe.delete();
                            ObjectUtils.putString(FileManagerApplication.instance, "IS_CAN_WRITE_TO_SD_CARD" + volumeKey, this.writableMarker);
                            return true;
                        }
                    } catch (IOException e) {
                        // Only an IOException stores the negative result; when createNewFile
                        // simply returns false nothing is stored, so the next call probes again.
                        ObjectUtils.putString(FileManagerApplication.instance, "IS_CAN_WRITE_TO_SD_CARD" + volumeKey, "can't");
                    }

                    return false;
                } else {
                    return stored.equals(this.writableMarker);
                }
            }
        } else {
            return true;
        }
    }

    // Rethrows checked exceptions from overrides whose signatures do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so no throws clause is needed while the
        // original throwable, checked or not, propagates unchanged; callers write throw
        // sneakyThrow(...) so flow analysis sees the method end there.
        throw (T) thrown;
    }
}
