/*
 * Handles each FileNode according to mode and reports progress after every item. Mode 1 moves a
 * local item into the recycle directory under a unique name, waits until the move is visible, and
 * records the new name with the original path in the database, undoing the move through rollback
 * when any step fails. Other modes delete the item; mode 0 also keeps items that are gone
 * afterwards and drops their database row when they sit directly under external storage, and mode
 * 2 empties the recycled table in onFinish unless cancelled. Failures surface as an
 * AccessException thrown without a throws clause.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jalsabex.app.R;

import java.io.File;
import java.util.ArrayList;

public final class RecycleTask extends FileItemTask {
    public final int mode;
    /**
     * Paths inside the recycle directory of items moved in mode 1.
     */
    public final ArrayList<String> resultPaths = new ArrayList<>();
    /**
     * Nodes for the original locations of moved items, built before the move.
     */
    public final ArrayList<FileNode> backupFiles = new ArrayList<>();
    /**
     * Items deleted in mode 0 that no longer exist afterwards.
     */
    public final ArrayList<FileNode> deferredFiles = new ArrayList<>();
    /**
     * Items finished so far; the numerator of the progress percentage.
     */
    public int processed;

    public RecycleTask(Context context,
                       DeleteFilesTask cancelTask,
                       DeleteFilesTask progressTask,
                       ArrayList<FileNode> items,
                       int mode) {
        super(context, items, cancelTask, progressTask);
        this.mode = mode;
    }

    /**
     * Wraps the localized failure message in an AccessException and throws it through sneakyThrow,
     * so callers need no throws clause.
     */
    public static void throwRecycleFailure() {
        try {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_recycle_fail));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void onFinish() {
        if (2 == mode) {
            final CancelSignal cancelSignal = (CancelSignal) elementName;

            if (!cancelSignal.isCancelled()) {
                try {
                    final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) TypedHolder.getInstance((Context) parent).value;

                    if (sqLiteDatabase != null) {
                        // The where clause 1 = 1 matches every row, emptying the recycled table;
                        // errors here are ignored.
                        sqLiteDatabase.delete("recycled", "1 = 1", null);
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }

    @Override
    public final void processItem(FileNode nodeItem) {
        CancelSignal cancelSignal = (CancelSignal) elementName;
        Context context = (Context) parent;
        String recycledFilePath = null;

        if (nodeItem == null) {
            return;
        }

        boolean localNode = nodeItem instanceof LocalFileNode;

        // Only local files can be moved into the recycle directory; anything else fails at once.
        if (1 == mode && !localNode) {
            throwRecycleFailure();
            return;
        }

        if (1 == mode && nodeItem instanceof LocalFileNode) {
            String sourcePath = null;

            try {
                // An AlbumNode lives on disk at its file, not at path.
                sourcePath = nodeItem instanceof AlbumNode ? ((AlbumNode) nodeItem).file.getPath() : nodeItem.path;
            } catch (Exception ignored) {
            }

            Boolean isDirectory = null;

            try {
                isDirectory = nodeItem.directory;
            } catch (Exception ignored) {
            }

            String name = null;

            try {
                name = FileUtils.getFileName(((LocalFileNode) nodeItem).path);
            } catch (Exception ignored) {
            }

            // Each lookup above swallows its own exception and leaves null, so this one check
            // turns any of them into a recycle failure.
            if (TextUtils.isEmpty(sourcePath) || isDirectory == null || TextUtils.isEmpty(name)) {
                throwRecycleFailure();
                return;
            }

            final boolean dir = isDirectory;

            LocalFileNode backupNode = null;

            if (sourcePath != null) {
                try {
                    // Node for the original location, kept for backupFiles before the item moves
                    // away.
                    backupNode = new LocalFileNode(new File(sourcePath));
                } catch (Exception ignored) {
                }
            }

            if (nodeItem instanceof AlbumNode) {
                if (sourcePath != null) {
                    try {
                        // An AlbumNode is swapped for a plain LocalFileNode on its file, so the
                        // move acts on the file itself.
                        nodeItem = new LocalFileNode(new File(sourcePath));
                    } catch (Exception ignored) {
                        nodeItem = null;
                    }
                } else {
                    nodeItem = null;
                }
            }

            final FileNode sourceNode = nodeItem;
            // The trailing separator marks a directory for makeUniqueFileName and is stripped
            // afterwards, then added back when resolving targetNode; for a directory named notes,
            // the name checked is the recycle directory, a separator, notes and a separator.
            final String recycledPath = FileUtils.stripTrailingSlashes(FileUtils.makeUniqueFileName(StorageUtils.recycleDir + File.separator + name + (dir ? File.separator : "")));

            if (!StorageUtils.ensureRecycleDir()) {
                throwRecycleFailure();
                return;
            }

            final LocalFileNode recycleRoot = new LocalFileNode(new File(StorageUtils.recycleDir));
            final FileNode targetNode = FileNode.getChildNode(recycleRoot, recycledPath + (!dir ? "" : File.separator));

            if (targetNode == null) {
                throwRecycleFailure();
                return;
            }

            boolean commitSuccess = true;

            // The check below treats copyInto as a move: it succeeds only once the source path no
            // longer exists.
            if (!(sourceNode != null && sourceNode.copyInto(targetNode, null, cancelSignal, null, null) && sourcePath != null)) {
                commitSuccess = false;
            }

            if (commitSuccess) {

                String targetPath;

                try {
                    targetPath = targetNode.getPath();
                } catch (Exception ignored) {
                    targetPath = null;
                }

                if (TextUtils.isEmpty(targetPath)) {
                    commitSuccess = false;
                } else {
                    File targetFile = new File(targetPath);
                    File originalItem = new File(sourcePath);

                    // Wait a short while for the moved item to show up at its new place.
                    boolean verified = false;
                    // Polls every 25 ms for up to 750 ms, roughly 30 checks, then checks once more
                    // after the loop.
                    long deadline = SystemClock.uptimeMillis() + 750L;

                    while (true) {
                        // The target must exist with the same directory-ness as the source, and
                        // the source must be gone.
                        if (targetFile.exists() && targetFile.isDirectory() == dir && !originalItem.exists()) {
                            verified = true;
                            break;
                        }
                        SystemClock.sleep(25L);
                        if (SystemClock.uptimeMillis() >= deadline) {
                            break;
                        }
                    }

                    if (!verified) {
                        verified = targetFile.exists() && targetFile.isDirectory() == dir && !originalItem.exists();
                    }

                    if (!verified) {
                        commitSuccess = false;
                    } else {
                        boolean dbOk;

                        if (context == null) {
                            dbOk = false;
                        } else {
                            // The row pairs the recycled file name with the original path; if it
                            // cannot be written, the move is undone before throwing.
                            dbOk = TypedHolder.getInstance(context).insertRecycled(FileUtils.getFileName(recycledPath), sourcePath);
                        }

                        if (!dbOk) {
                            rollback(targetNode, recycledPath, sourcePath);
                            throwRecycleFailure();
                            return;
                        }

                        try {
                            recycledFilePath = targetNode.getPath();
                        } catch (Exception ignored) {
                        }

                        if (!TextUtils.isEmpty(recycledFilePath)) {
                            resultPaths.add(recycledFilePath);
                        }

                        if (backupNode != null) {
                            backupFiles.add(backupNode);
                        }
                    }
                }
            }

            if (!commitSuccess) {
                rollback(targetNode, recycledPath, sourcePath);
                throwRecycleFailure();
                return;
            }
        } else {
            boolean handled = false;

            // Every mode other than a mode 1 move deletes here; only mode 0 then checks the result
            // and updates the recycle records.
            nodeItem.delete(cancelSignal, null);

            if (mode == 0) {
                try {
                    handled = !nodeItem.isExists();
                } catch (Exception ignored) {
                }

                if (handled) {
                    deferredFiles.add(nodeItem);
                }
            }

            // For items directly under external storage, the row is found by name, taken from
            // getName2 or else the last path segment, and deleted.
            if (mode == 0 && FileUtils.isDirectChildOfExternal(nodeItem)) {
                String recycledName = null;

                try {
                    recycledName = nodeItem.getName2();
                } catch (Exception ignored) {
                }

                try {
                    if (TextUtils.isEmpty(recycledName)) {
                        String path = null;

                        try {
                            path = nodeItem.getPath();
                        } catch (Exception ignored) {
                        }

                        recycledName = null;

                        if (!TextUtils.isEmpty(path)) {
                            recycledName = FileUtils.getFileName(path);
                        }
                    }

                    if (!TextUtils.isEmpty(recycledName)) {
                        TypedHolder.getInstance(context).deleteRecycled(recycledName);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        processed++;

        // Share of the item list handled so far, truncated: 3 of 8 items gives 0.375 times 100, so
        // 37; listener exceptions are ignored.
        int percent = (int)((processed / (double) ((ArrayList) serverSocket).size()) * 100);
        ProgressListener listener = (ProgressListener) attributes;
        if (listener != null) {
            try {
                listener.onProgress(percent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Tries to put the item back at sourcePath. It counts as recovered when the source exists
     * again and the recycled copy is gone, or when the target never appeared and the source is
     * still in place; otherwise, with a context and both paths present, the recycle row is written
     * again so an item left in the recycle directory keeps its record of the original path.
     */
    public final void rollback(FileNode targetNode, String recycledPath, String sourcePath) {
        boolean recovered = false;

        Context context = (Context) parent;

        try {
            if (targetNode != null && targetNode.isExists()) {
                File destinationFile = new File(sourcePath);
                File parentDir = destinationFile.getParentFile();

                if (parentDir != null && !parentDir.exists()) {
                    // Missing parent directories of the original path are created before copying
                    // back.
                    parentDir.mkdirs();
                }

                FileNode restoredNode = FileNode.fromPath(sourcePath);
                boolean needsRestore = restoredNode != null && !restoredNode.isExists();

                if (needsRestore) {
                    // Copies back only when nothing occupies the original path, so an existing
                    // file there is not overwritten.
                    targetNode.copyInto(restoredNode, null, null, null, null);
                }

                boolean restoredSuccessfully = destinationFile.exists();

                if (restoredSuccessfully) {
                    boolean stillPresent = targetNode.isExists();

                    if (!stillPresent) {
                        recovered = true;
                    }
                }
            } else if (sourcePath != null) {
                File destinationFile = new File(sourcePath);
                boolean destinationPresent = destinationFile.exists();

                if (destinationPresent) {
                    recovered = true;
                }
            }
        } catch (Throwable error) {
            // Throwables go to rethrowIfError; when that returns, the method carries on to the
            // database step as not recovered.
            ViewDialogUtils.rethrowIfError(error);
        }

        if (recovered) {
            return;
        }

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(recycledPath)) {
            return;
        }

        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }

        try {
            TypedHolder.getInstance(context).insertRecycled(FileUtils.getFileName(recycledPath), sourcePath);
        } catch (Exception ignored) {
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
