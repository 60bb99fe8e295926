/*
 * Runs a copy or move of a list of files into a target folder as a recoverable background task,
 * and handles what happens after it ends or fails. The constructor records the non-null sources
 * and their paths, initWorker builds the FileSearchTask that does the work, and onProgress turns
 * reported byte counts into a percentage. When the task finishes, fails or is cleaned up,
 * scheduleTransfer runs once to notify the media database and scanner, push undo entries and
 * release the cached source list. handleError also stores a TaskRecord of the remaining sources
 * for a later retry, and for permission failures on protected paths may queue a privileged batch
 * instead. The remaining methods supply the title, icon, subtitle and retry status shown for the
 * task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public final class PasteRetryTask extends AbstractTask2 implements RecoverTask {
    /**
     * Non-null sources in the caller's order; sourcePaths holds the non-empty paths of these same
     * items, so the two lists can differ in length.
     */
    public final ArrayList<FileNode> sourceItems = new ArrayList();
    public final ArrayList<String> sourcePaths = new ArrayList();
    /**
     * Set by the first scheduleTransfer call, so its notifications, undo entries and cache release
     * happen at most once per task.
     */
    public boolean started;
    public FileNode targetFile;
    /**
     * Id of the stored retry TaskRecord, or null when none is stored; getFilePath returns it, and
     * handleError reuses it as the id of a newer record.
     */
    public String retryPath;
    public int operationType;
    public final boolean keepSource;
    /**
     * Computed from the original source list, null entries included, and passed to
     * TaskUtils.release when the sources' cache is let go.
     */
    public final long cacheKey;
    /**
     * Canonical paths of the copy task's matches, filled by scheduleTransfer when it is asked to
     * log failures.
     */
    public final HashSet<String> failedPaths = new HashSet<>();

    public PasteRetryTask(Context context, TaskCallback2 callback, ArrayList<FileNode> sources, FileNode target, int mode, boolean keepSource, boolean recoverable) {
        super(context, callback);
        // Null sources are dropped; sources without a readable path stay as items but are left out
        // of sourcePaths, so retries consider only items with a known path.
        int i = 0;
        for(int count = sources.size(); i < count; ++i) {
            Object o = sources.get(i);
            FileNode source = (FileNode)o;
            if (source != null) {
                sourceItems.add(source);
                String path = pathOf(source);
                if (!TextUtils.isEmpty(path)) {
                    sourcePaths.add(path);
                }
            }
        }

        this.targetFile = target;
        this.operationType = mode;
        this.cacheKey = TaskUtils.keyFor(mode, sources);
        this.keepSource = keepSource;
        // needsNetwork belongs to the superclass; here it carries the recoverable flag.
        this.needsNetwork = recoverable;
    }

    @Override
    public final void initWorker() {
        int stringId = R.string.in_copy;
        // Move title when operationType is nonzero and maps to ordinal 0; operationType 0 always
        // gets the copy title.
        if (operationType != 0 && StringUtil.ordinalOf(operationType) == 0) {
            stringId = R.string.in_move;
        }

        FileSearchTask copyTask = new FileSearchTask(this.context, this.sourceItems, this, this);
        // Every result list is created up front because scheduleTransfer, buildRetryBatch and
        // handleError read them after the work ends, and scheduleTransfer calls isEmpty on
        // previewFiles without a null check.
        copyTask.matches = new ArrayList();
        copyTask.folders = new ArrayList();
        copyTask.renamedMatches = new ArrayList();
        copyTask.pendingFolders = new ArrayList();
        copyTask.previewFiles = new ArrayList();
        copyTask.aliases = new ArrayList();
        // The dispatcher and filter need an Activity; with any other host context they stay unset.
        Context host = (Context) copyTask.parent;
        if (host instanceof Activity) {
            String title = host.getString(stringId);
            copyTask.root = new ActionDispatcher((Activity) host, title);
            copyTask.filter = new AudioSelection((Activity) host, title);
        }

        copyTask.sortMode = this.operationType;
        copyTask.baseFile = this.targetFile;
        // Stored in task, which the later result handling inspects with instanceof FileSearchTask.
        this.task = copyTask;
    }

    /** Bytes copied so far; with totalSize (measured by ResultDispatchTask) they give the percent. */
    public long copiedBytes;

    /** The copy reports the bytes of each chunk written. */
    @Override
    public final void onProgress(long bytes) {
        copiedBytes += bytes;
        // E.g. 50 bytes copied of 200 gives 25; with no measured total it reports 0 instead of
        // dividing by zero.
        long total = totalSize;
        super.onProgress(total > 0 ? copiedBytes * 100 / total : 0);
    }

    @Override
    public final void onFinish() {
        // Failures in the post-processing are swallowed so the superclass still finishes.
        try {
            scheduleTransfer(false, false);
        } catch (Exception ignored) {
        }

        super.onFinish();
    }

    @Override
    public final void onCompleted(boolean fromUserToggle) {
    }

    @Override
    public final Exception handleError(Exception error) {
        // When sources are kept, only post-processing with failure logging runs and the error is
        // returned unchanged; no retry record is stored.
        if (this.keepSource) {
            try {
                scheduleTransfer(true, false);
            } catch (Exception ignored) {
            }

            return error;
        } else {
            String errorMessage = error == null ? null : error.getMessage();
            int mode = operationType;
            // operationType 0 is treated as mode 2 here, as in buildRetryBatch and
            // scheduleTransfer.
            if (mode == 0) {
                mode = 2;
            }

            try {
                // This runs before the retry record is built; because scheduleTransfer acts only
                // once, a later call from onFinish or cleanup does nothing.
                scheduleTransfer(true, false);
            } catch (Exception ignored) {
            }

            // Tasks targeting a data path never get a retry record, which matches the reason
            // getBlockReason gives for them.
            if (!FileUtils.isDataPath(getTargetPath())) {
                try {
                    TaskRecord record = buildRetryBatch();
                    // With no remaining work, the stored record is deleted and its id forgotten;
                    // otherwise the new record takes over the previous id when there is one, and
                    // the id returned by addTaskRecord is kept.
                    if (record == null) {
                        AppUtils2.removeTaskRecord(context, retryPath);
                        retryPath = null;
                    } else {
                        TaskRecord updated;
                        if (!TextUtils.isEmpty(retryPath)) {
                            updated = record.withId(retryPath);
                        } else {
                            updated = record;
                        }

                        retryPath = AppUtils2.addTaskRecord(context, updated);
                    }
                } catch (Exception ignored) {
                }
            }

            // Only permission-denied errors reach the privileged path. The target is checked first
            // and, for a move (mode 1), each source until one is protected; a check that throws
            // counts as not protected.
            if (ViewDialogUtils.containsPermissionDenied(errorMessage)) {
                boolean accessBlocked = false;
                if (targetFile != null) {
                    String targetPath = pathOf(targetFile);
                    if (!TextUtils.isEmpty(targetPath)) {
                        try {
                            if (ParcelWriter.isProtectedPath(targetPath)) {
                                accessBlocked = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (!accessBlocked && mode == 1 && sourceItems != null) {
                    for(int i = 0; i < sourceItems.size(); ++i) {
                        Object o = sourceItems.get(i);
                        FileNode source = (FileNode)o;
                        if (source != null) {
                            String path = pathOf(source);
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    if (ParcelWriter.isProtectedPath(path)) {
                                        accessBlocked = true;
                                        break;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                if (accessBlocked) {
                    Intent privilegeIntent = IntentFactory.createAccessIntent();
                    // If an activity can handle the access intent, the sources not yet completed
                    // are queued as a redo batch and an ErrorInfo is returned; otherwise the
                    // result is a need-root message with code 3 and a delete-failure hint.
                    if (context != null && AppUtils.hasActivityFor(context, privilegeIntent)) {
                        ArrayList<FileNode> pendingItems;
                        // Without a FileSearchTask nothing counts as done, so every source with a
                        // path is pending.
                        if (!(task instanceof FileSearchTask)) {
                            pendingItems = filterItems(new HashSet());
                        } else {
                            FileSearchTask copyTask = (FileSearchTask)task;
                            // Completed items come from renamedMatches for a move and previewFiles
                            // otherwise; e.g. 3 sources with 1 of them in that list leave 2
                            // pending items.
                            ArrayList<FileNode> candidates = mode == 1 ? copyTask.renamedMatches : copyTask.previewFiles;
                            HashSet<String> completedPaths = new HashSet();
                            if (candidates != null) {
                                for(int i = 0; i < candidates.size(); ++i) {
                                    Object o = candidates.get(i);
                                    FileNode candidate = (FileNode)o;
                                    String path = pathOf(candidate);
                                    if (!TextUtils.isEmpty(path)) {
                                        completedPaths.add(path);
                                    }
                                }
                            }

                            pendingItems = filterItems(completedPaths);
                        }

                        // With nothing left to do, the original error is returned and no batch is
                        // queued.
                        if (pendingItems.isEmpty()) {
                            return error;
                        }

                        ErrorInfo privilegeError = new ErrorInfo(errorMessage);

                        FileNode privilegedTarget = targetFile;
                        int deleteMode = StringUtil.ordinalOf(mode);
                        DeleteBatchTask privilegedDelete = new DeleteBatchTask();
                        privilegedDelete.items = new ArrayList();

                        for(int i = 0; i < pendingItems.size(); ++i) {
                            Object o = pendingItems.get(i);
                            FileNode pendingItem = (FileNode)o;
                            if (pendingItem != null) {
                                privilegedDelete.items.add(pendingItem);
                            }
                        }

                        privilegedDelete.target = privilegedTarget;
                        privilegedDelete.mode = deleteMode;
                        // The batch is pushed as a redo entry and marked active; the returned
                        // ErrorInfo carries only the original message.
                        UndoManager.pushRedo(privilegedDelete);
                        UndoManager.markActive();
                        return privilegeError;
                    }

                    int messageRes = R.string.error_need_root_or_update;
                    String privilegeMessage = getString(messageRes);
                    int hintRes = R.string.error_delete_fail;
                    String retryHint = getString(hintRes);
                    return new ErrorWithHint(privilegeMessage, 3, retryHint);
                }
            }

            return error;
        }
    }

    // Collects the source paths that were not completed and still exist, so the task can be retried.
    public final TaskRecord buildRetryBatch() {
        // Returns null without a target path or without any source paths.
        String targetPath = getTargetPath();
        if (!TextUtils.isEmpty(targetPath) && !sourcePaths.isEmpty()) {
            int mode = operationType;
            if (mode == 0) {
                mode = 2;
            }

            HashSet<String> doneItems = new HashSet();
            FileSearchTask copyTask = task instanceof FileSearchTask ? (FileSearchTask) task : null;
            ArrayList<FileNode> completed = copyTask == null ? null : (mode == 1 ? copyTask.renamedMatches : copyTask.previewFiles);
            if (completed != null) {
                for(int i = 0; i < completed.size(); ++i) {
                    Object o = completed.get(i);
                    FileNode completedItem = (FileNode)o;
                    String path = pathOf(completedItem);
                    if (!TextUtils.isEmpty(path)) {
                        doneItems.add(path);
                    }
                }
            }

            ArrayList<String> remaining = new ArrayList();

            for(int i = 0; i < sourcePaths.size(); ++i) {
                String sourcePath = (String)sourcePaths.get(i);
                // Each source path is kept once, and only if it is not completed and still
                // present: remote paths are assumed to exist, local ones are checked with
                // File.exists, and a check that throws counts as missing.
                if (!TextUtils.isEmpty(sourcePath) && !doneItems.contains(sourcePath) && !remaining.contains(sourcePath)) {
                    boolean exists;
                    if (!TextUtils.isEmpty(sourcePath)) {
                        if (FileNode.isRemotePath(sourcePath)) {
                            exists = true;
                        } else {
                            try {
                                exists = (new File(sourcePath)).exists();
                            } catch (Exception ignored) {
                                exists = false;
                            }
                        }
                    } else {
                        exists = false;
                    }

                    if (exists) {
                        remaining.add(sourcePath);
                    }
                }
            }

            // null means nothing is left to retry, which handleError takes as the signal to delete
            // any stored record.
            if (remaining.isEmpty()) {
                return null;
            } else {
                int operation = StringUtil.ordinalOf(mode);
                int total = sourcePaths.size();
                int completedCount = doneItems.size();
                // The record has no id yet and carries the source and completed counts; e.g. 3
                // sources, 1 completed and 1 deleted from disk give 1 remaining path, total 3,
                // completed 1.
                return new TaskRecord((String)null, 2, operation, -1, targetPath, remaining, System.currentTimeMillis(), total, completedCount);
            }
        } else {
            return null;
        }
    }

    public final String getTargetPath() {
        // Any exception from getPath is reported as a missing target.
        try {
            return targetFile == null ? null : targetFile.getPath();
        } catch (Exception ignored) {
            return null;
        }
    }

    public final ArrayList<FileNode> filterItems(HashSet<String> doneItems) {
        ArrayList<FileNode> result = new ArrayList();
        if (sourceItems != null) {
            for(int i = 0; i < sourceItems.size(); ++i) {
                Object o = sourceItems.get(i);
                FileNode item = (FileNode)o;
                String path = pathOf(item);
                // Items without a path are dropped along with those whose path is in doneItems, so
                // an empty set returns every source that has a path.
                if (item != null && !TextUtils.isEmpty(path) && !doneItems.contains(path)) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    public final void scheduleTransfer(boolean logFailure, boolean cleanupCache) {
        // started is set before any work, so a call that throws part-way is not repeated.
        // logFailure records the matches' canonical paths in failedPaths, and cleanupCache allows
        // the cache release for copies that produced preview files.
        if (!started) {
            started = true;
            FileSearchTask copyTask = task instanceof FileSearchTask ? (FileSearchTask) task : null;
            boolean targetDataPath = FileUtils.isDataPath(getTargetPath());
            // With a data-path target, the call only marks the task as started.
            if (!targetDataPath) {
                if (logFailure && copyTask != null && copyTask.matches != null) {
                    for(int i = 0; i < copyTask.matches.size(); ++i) {
                        Object o = copyTask.matches.get(i);
                        FileNode failed = (FileNode)o;
                        String failedPath = null;
                        try {
                            if (failed != null) {
                                failedPath = failed.canonicalPath;
                            }
                        } catch (Exception ignored) {
                        }

                        if (!TextUtils.isEmpty(failedPath)) {
                            failedPaths.add(failedPath);
                        }
                    }
                }

                int mode = operationType;
                if (mode == 0) {
                    mode = 2;
                }

                ArrayList<FileNode> renamedItems = copyTask == null ? new ArrayList() : copyTask.renamedMatches;
                boolean hasRenamedItems = renamedItems != null && !renamedItems.isEmpty();
                // For a move with renamed results, the media database is told about the moved
                // items, and each local one is passed on its own to
                // MediaScannerConnection.scanFile, with scan errors ignored.
                if (mode == 1 && targetFile != null && hasRenamedItems) {
                    FileNode moveTarget = targetFile;
                    MediaDbUpdater moveNotifier = new MediaDbUpdater();
                    moveNotifier.app = FileManagerApplication.instance;
                    moveNotifier.action = "action.paste.file.by.move";
                    ArrayList<FileNode> movedItems = new ArrayList();
                    if (renamedItems != null) {
                        for(int i = 0; i < renamedItems.size(); ++i) {
                            Object o = renamedItems.get(i);
                            FileNode moved = (FileNode)o;
                            if (moved != null) {
                                movedItems.add(moved);
                            }
                        }
                    }

                    moveNotifier.paths = movedItems;
                    moveNotifier.root = moveTarget;
                    moveNotifier.start();
                    for(int i = 0; i < renamedItems.size(); ++i) {
                        Object o = renamedItems.get(i);
                        FileNode renamed = (FileNode)o;
                        String renamedPath = pathOf(renamed);
                        if (context != null && renamed instanceof LocalFileNode && !TextUtils.isEmpty(renamedPath)) {
                            try {
                                MediaScannerConnection.scanFile(this.context, new String[]{renamedPath}, (String[])null, (android.media.MediaScannerConnection.OnScanCompletedListener)null);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // Non-zero ordinal: notify the scanner when the target is local, then, unless
                // sources are kept, push an undo entry for the created folders.
                if (StringUtil.ordinalOf(mode) != 0) {
                    if (targetFile instanceof LocalFileNode) {
                        ArrayList<FileNode> failedItems = copyTask == null ? new ArrayList() : copyTask.matches;
                        MediaScanThread copyNotifier = new MediaScanThread();
                        copyNotifier.context = FileManagerApplication.instance;
                        copyNotifier.action = "action.paste.file.by.copy";
                        ArrayList<FileNode> copiedSources = new ArrayList();
                        if (sourceItems != null) {
                            for(int i = 0; i < sourceItems.size(); ++i) {
                                Object o = sourceItems.get(i);
                                FileNode source = (FileNode)o;
                                if (source != null) {
                                    copiedSources.add(source);
                                }
                            }
                        }

                        ArrayList<FileNode> notifyItems = new ArrayList();
                        if (failedItems != null) {
                            for(int i = 0; i < failedItems.size(); ++i) {
                                Object o = failedItems.get(i);
                                FileNode failed = (FileNode)o;
                                if (failed != null) {
                                    notifyItems.add(failed);
                                }
                            }
                        }

                        // The scan thread is given the copy task's matches, with null entries
                        // dropped.
                        copyNotifier.items = notifyItems;
                        copyNotifier.start();
                    }

                    if (!keepSource) {
                        ArrayList cacheDirs = copyTask != null ? copyTask.folders : null;
                        if (cacheDirs != null && !cacheDirs.isEmpty()) {
                            FileNode cleanupTarget = targetFile;
                            UndoManager.pushUndo(new UndoTask(cacheDirs, cleanupTarget, 0));
                        }

                        // The cache key is released here only when cleanupCache is set and the
                        // copy produced preview files.
                        if (cleanupCache && copyTask != null && !copyTask.previewFiles.isEmpty()) {
                            TaskUtils.release(cacheKey);
                        }
                    }
                } else {
                    // Ordinal 0: when sources are not kept and something was renamed, an undo
                    // batch is pushed if aliases or pending folders exist, and then the cache is
                    // released in either case.
                    ArrayList<CacheDirectory> cacheAliases = copyTask != null ? copyTask.aliases : null;
                    ArrayList<FileNode> folders = copyTask == null ? new ArrayList() : copyTask.pendingFolders;
                    boolean hasCopiedCache = cacheAliases != null && !cacheAliases.isEmpty() || folders != null && !folders.isEmpty();
                    if (!keepSource && hasRenamedItems) {
                        if (hasCopiedCache) {
                            FileNode copySource = targetFile;
                            CopyBatchTask undoTask = new CopyBatchTask();
                            undoTask.items = new ArrayList();
                            undoTask.cacheDirs = new ArrayList();
                            if (folders != null) {
                                for(int i = 0; i < folders.size(); ++i) {
                                    Object o = folders.get(i);
                                    FileNode folder = (FileNode)o;
                                    if (folder != null) {
                                        undoTask.items.add(folder);
                                    }
                                }
                            }

                            undoTask.target = copySource;
                            if (cacheAliases != null) {
                                for(int i = 0; i < cacheAliases.size(); ++i) {
                                    Object o = cacheAliases.get(i);
                                    CacheDirectory alias = (CacheDirectory)o;
                                    // Only aliases reporting isValid() go into the undo batch.
                                    if (alias != null && alias.isValid()) {
                                        undoTask.cacheDirs.add(alias);
                                    }
                                }
                            }

                            UndoManager.pushUndo(undoTask);
                        }

                        TaskUtils.release(cacheKey);
                    }
                }
            }
        }
    }

    @Override
    public final String getDescription() {
        // A single non-null source with a target gives the single-file message with both names,
        // each empty when unavailable; every other case, including a null first item or no target,
        // gives the multiple-file message.
        if (sourceItems != null && sourceItems.size() >= 1 && sourceItems.get(0) != null && targetFile != null) {
            if (sourceItems.size() > 1) {
                int messageRes = R.string.copy_error_msg_multiple_file;
                return getString(messageRes);
            } else {
                FileNode source = (FileNode)sourceItems.get(0);
                String sourceName;

                try {
                    sourceName = source == null ? null : source.getName2();
                } catch (Exception ignored) {
                    sourceName = null;
                }

                if (sourceName == null) {
                    sourceName = "";
                }

                String targetLabel = "";
                try {
                    if (targetFile != null) {
                        String targetName = targetFile.getName2();
                        if (targetName != null) {
                            targetLabel = targetName;
                        }
                    }
                } catch (Exception ignored) {
                }

                return getString(R.string.copy_error_msg_single_file, sourceName, targetLabel);
            }
        } else {
            return getString(R.string.copy_error_msg_multiple_file);
        }
    }

    @Override
    public final int getIconResId() {
        // operationType 0 and 2 always show the copy icon; other types show the many-file icon for
        // several sources, the first source's icon for one, and -1 when there is none or it cannot
        // be read.
        if (operationType != 0 && operationType != 2) {
            if (sourceItems != null && sourceItems.size() >= 1) {
                if (sourceItems.size() > 1) {
                    return ResourceHelper.getDrawableId(FileTypes.typeOf("manyfile"));
                } else {
                    FileNode first = sourceItems.get(0);
                    if (first != null) {
                        try {
                            return first.iconRes;
                        } catch (Exception ignored) {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
            } else {
                return -1;
            }
        } else {
            return R.drawable.ic_dialog_copy_outline;
        }
    }

    @Override
    public final String getSourceName() {
        // Returns the first source's parent path, an empty string when that is unavailable, and
        // null only when there are no sources.
        if (sourceItems != null && sourceItems.size() >= 1) {
            FileNode first = (FileNode)sourceItems.get(0);
            String fileName = null;

            try {
                if (first != null) {
                    fileName = first.getParentPath();
                }

                if (fileName == null) {
                    fileName = "";
                }

                return fileName;
            } catch (Exception ignored) {
                return "";
            }
        } else {
            return null;
        }
    }

    @Override
    public final String getDefaultSubtitle() {
        String targetPath = getTargetPath();
        if (!TextUtils.isEmpty(targetPath)) {
            return targetPath;
        } else {
            // Without a target path, falls back to the parent directory of the first source path,
            // then to null.
            return sourcePaths.isEmpty() ? null : FileUtils.getParentDirectory((String)sourcePaths.get(0));
        }
    }

    @Override
    public final String getBlockReason() {
        // An empty result means retry is allowed, and a stored retryPath allows it at once.
        // Otherwise the checks run in order (data-path target, missing target path, no source
        // paths, nothing remaining), and the first that fails supplies the message;
        // buildRetryBatch, which touches the file system, runs only when the earlier checks pass.
        return !TextUtils.isEmpty(this.retryPath) ? "" : (FileUtils.isDataPath(this.getTargetPath()) ? "缓存任务不支持从任务中心重试" : (TextUtils.isEmpty(this.getTargetPath()) ? "目标位置不可用，不能安全重试" : (this.sourcePaths.isEmpty() ? "任务来源不完整，不能安全重试" : (this.buildRetryBatch() == null ? "没有可安全重试的剩余项" : ""))));
    }

    @Override
    public final String getDestinationName() {
        String targetPath = getTargetPath();
        return TextUtils.isEmpty(targetPath) ? "" : targetPath;
    }

    @Override
    public final String getTitle() {
        boolean isMove = operationType != 0 && StringUtil.ordinalOf(operationType) == 0;

        String fileName;
        // Several sources show an item count, one shows its name, and none shows a count of 0.
        if (sourceItems.size() > 1) {
            int res = R.string.unit_item;
            fileName = getString(res, sourceItems.size());
        } else if (sourceItems.size() == 1) {
            FileNode file = sourceItems.get(0);

            try {
                fileName = file == null ? null : file.getName2();
                if (fileName == null) {
                    fileName = "";
                }
            } catch (Exception ignored) {
                fileName = "";
            }
        } else {
            fileName = getString(R.string.unit_item, 0);
        }

        int titleRes;
        if (isMove) {
            titleRes = R.string.move_title;
        } else {
            titleRes = R.string.copy_title;
        }

        return getString(titleRes, fileName);
    }

    @Override
    public final void cleanup() {
        // Post-processing with failure logging and cache release runs only if nothing ran it
        // before; the stored retry record is then removed either way.
        scheduleTransfer(true, true);
        AppUtils2.removeTaskRecord(this.context, this.retryPath);
        this.retryPath = null;
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }

    @Override
    public final String getFilePath() {
        // The retry record id serves as the task's file path.
        return this.retryPath;
    }

    @Override
    public final void setFilePath(String retryPath) {
        this.retryPath = retryPath;
    }

    @Override
    public final void reset() {
        // Clears sources, target and type, so afterwards getTargetPath returns null and getTitle
        // shows a count of 0; retryPath and started keep their values.
        super.reset();
        if (this.sourceItems != null) {
            this.sourceItems.clear();
        }

        this.sourcePaths.clear();
        this.targetFile = null;
        this.operationType = 0;
    }

    public static String pathOf(FileNode file) {
        // A null file and a getPath that throws both yield null, which callers treat like an empty
        // path.
        try {
            return file == null ? null : file.getPath();
        } catch (Exception ignored) {
            return null;
        }
    }
}
