/*
 * Runs a file deletion through a RecycleTask worker and, on finish, error or cleanup, starts
 * follow-up work: a background move of recycled files in mode 1, or a media-database purge of
 * local directories in modes 0 and 2. The constructor collects the non-null nodes and their
 * non-empty absolute paths, and these lists feed titles, icons, retry records and removed-path
 * reporting. The running and permanentDeleting flags let each follow-up start at most once per
 * instance. In mode 1, handleError keeps a TaskRecord for files still present, identified by
 * lastPath, so the delete can be retried.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DeleteFilesTask extends AbstractTask2 implements RecoverTask {
    /**
     * Non-null nodes passed to the constructor, in their original order.
     */
    public final ArrayList files = new ArrayList();
    /**
     * Absolute paths of those nodes that resolved to non-empty strings, so it can be shorter than
     * files and indexes do not line up.
     */
    public final ArrayList paths = new ArrayList();
    /**
     * Used as 0 for permanent delete, 1 for move to trash and 2 for clearing the recycle bin, as
     * the toast and block reason messages show.
     */
    public final int mode;
    /**
     * Set once startMoveToTrash has launched its move; later calls then return false.
     */
    public boolean running;
    /**
     * Set once startPermanentDelete has launched its thread; later calls then return false.
     */
    public boolean permanentDeleting;
    /**
     * Id returned by AppUtils2.addTaskRecord for the stored retry record; null or empty means no
     * record is held.
     */
    public String lastPath;

    public DeleteFilesTask(Context context, TaskCallback2 taskCallback2, ArrayList arrayList, int mode) {
        super(context, taskCallback2);
        for (Object obj : arrayList) {
            FileNode objectNode = (FileNode) obj;
            if (objectNode != null) {
                files.add(objectNode);
                String path = pathOf(objectNode);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        }
        this.mode = mode;
    }

    @Override
    public final void initWorker() {
        // Builds the worker over the collected nodes; later steps read its backupFiles,
        // deferredFiles and resultPaths lists.
        this.task = new RecycleTask(this.context, this, this, this.files, this.mode);
    }

    @Override
    public final void onFinish() {
        // Nothing happens for an empty file list unless the mode is 2. Modes 0 and 2 clear undo
        // history and purge local directories, mode 1 moves recycled files and shows the toast
        // only if that move actually started. Afterwards all original paths are reported as
        // removed and any retry record is dropped.
        if (this.files != null) {
            if (this.files.size() >= 1 || mode == 2) {
                if (mode == 2 || mode == 0) {
                    UndoManager.clear();
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : this.files) {
                        FileNode objectNode = (FileNode) obj;
                        if (objectNode instanceof LocalFileNode) {
                            try {
                                if (objectNode.directory) {
                                    arrayList.add(objectNode);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    startPermanentDelete(arrayList);
                } else if (1 == mode && startMoveToTrash() && this.context != null) {
                    try {
                        Toast.makeText(this.context, getString(R.string.moved_to_trash), Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                    }
                }
                this.tags.add("ProxyHome");
                this.removedPaths.addAll(this.paths);
                // With the job done the stored retry record is removed and lastPath cleared, so
                // getBlockReason stops treating it as held.
                AppUtils2.removeTaskRecord(this.context, this.lastPath);
                this.lastPath = null;
            }
        }
    }

    @Override
    public final Exception handleError(Exception exc) {
        ArrayList arrayList = this.files;
        if (arrayList == null || arrayList.isEmpty()) {
            return exc;
        }

        if (mode == 1) {
            startMoveToTrash();
            // The tag is added only if the move has started, whether in this call or an earlier
            // one.
            if (running) {
                tags.add("ProxyHome");
            }
            if (mode == 1) {
                try {
                    TaskRecord findRetryRequest = findRetryRequest();
                    // No remaining file to retry drops the old record; otherwise the new request
                    // is given the existing id via withId when one is held, and the returned id is
                    // kept.
                    if (findRetryRequest == null) {
                        AppUtils2.removeTaskRecord(this.context, this.lastPath);
                        this.lastPath = null;
                    } else {
                        this.lastPath = AppUtils2.addTaskRecord(this.context,
                                !TextUtils.isEmpty(this.lastPath) ? findRetryRequest.withId(this.lastPath) : findRetryRequest);
                    }
                } catch (Exception e) {
                }
            }
        } else if (mode == 0 && startPermanentDelete(collectMediaItems())) {
            tags.add("ProxyHome");
        }

        // Only the first node whose path passes isSafePath decides the outcome; the loop breaks
        // right after it.
        if (ViewDialogUtils.isPermissionError(exc)) {
            for (Object obj : arrayList) {
                FileNode fileNode = (FileNode) obj;
                if (fileNode != null) {
                    String path = pathOf(fileNode);
                    boolean isSafePath = false;
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            isSafePath = ParcelWriter.isSafePath(path);
                        } catch (Exception e) {
                        }
                    }
                    if (isSafePath) {
                        Intent create = IntentFactory.create();
                        if (context != null && AppUtils.hasActivityFor(context, create)) {
                            String errorMessage = exc == null ? null : exc.getMessage();
                            ArrayList deletableFiles;
                            // Without a RecycleTask worker nothing is excluded, so every node with
                            // a path is offered for redo.
                            if (!(this.task instanceof RecycleTask)) {
                                deletableFiles = filterFiles(new HashSet());
                            } else {
                                RecycleTask recycleTask = (RecycleTask) this.task;
                                HashSet hashSet = new HashSet();
                                ArrayList arrayList2;
                                // Files the worker already handled, backupFiles in mode 1 and
                                // deferredFiles otherwise, are excluded from the redo batch.
                                if (mode == 1) {
                                    arrayList2 = new ArrayList(recycleTask.backupFiles);
                                } else {
                                    arrayList2 = new ArrayList(recycleTask.deferredFiles);
                                }
                                for (Object obj2 : arrayList2) {
                                    String pathOf = pathOf((FileNode) obj2);
                                    if (!TextUtils.isEmpty(pathOf)) {
                                        hashSet.add(pathOf);
                                    }
                                }
                                deletableFiles = filterFiles(hashSet);
                            }
                            // If every file was already handled there is nothing to redo, so the
                            // original exception is returned.
                            if (deletableFiles.isEmpty()) {
                                return exc;
                            }
                            ErrorInfo fileOneError = new ErrorInfo(errorMessage);
                            // Queues a DeleteBatchTask over the remaining files and marks it
                            // active, then returns an ErrorInfo carrying the original message
                            // instead of the exception.
                            UndoManager.pushRedo(new DeleteBatchTask(deletableFiles, null, mode));
                            UndoManager.markActive();
                            exc = fileOneError;
                            break;
                        }
                        // Reached when the context is null or no activity handles the intent.
                        exc = new ErrorWithHint(getString(R.string.error_need_root_or_update), 3, getString(R.string.error_delete_fail));
                        break;
                    }
                }
            }
        }

        // A mode 1 failure after the move started is reported as a partial recycle unless it was
        // already turned into ErrorInfo; a null exception gives an empty message.
        if (mode == 1 && running && !(exc instanceof ErrorInfo)) {
            exc = new ErrorWithHint(exc == null ? "" : exc.getMessage(), 2, getString(R.string.recycle_partial_failure));
        }
        return exc;
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }

    @Override
    public final String getBlockReason() {
        if (!TextUtils.isEmpty(lastPath)) {
            return "";
        }
        if (mode == 0) {
            return "彻底删除是不可逆操作，失败后不自动重试";
        }
        if (mode == 2) {
            return "清空回收站是批量清理操作，失败后不自动重试";
        }
        if (paths.isEmpty()) {
            return "任务来源不完整，不能安全重试";
        }
        if (findRetryRequest() == null) {
            return "源文件已不存在或状态不明确，不能安全重试";
        }
        return "";
    }

    @Override
    public final String getSourceName() {
        // Uses the parent directory of the first collected path; null when no path was collected.
        if (paths.isEmpty()) {
            return null;
        }
        return FileUtils.getParentDirectory((String) paths.get(0));
    }

    @Override
    public final String getFilePath() {
        return lastPath;
    }

    @Override
    public final void setFilePath(String path) {
        this.lastPath = path;
    }

    @Override
    public final void onCompleted(boolean showProgress) {
        // No-op
    }

    @Override
    public final void reset() {
        super.reset();
        if (files != null) {
            files.clear();
        }
        paths.clear();
    }

    @Override
    public final void cleanup() {
        try {
            if (mode == 1) {
                if (mode == 1 && files != null && !files.isEmpty() && task instanceof RecycleTask) {
                    startMoveToTrash();
                }
            } else if (mode == 0 && startPermanentDelete(collectMediaItems())) {
                tags.add("ProxyHome");
            }
        } catch (Exception e) {
        }
        super.cleanup();
    }

    @Override
    public final String getDescription() {
        // The single-file message is used only when exactly one node was collected; a failing name
        // lookup leaves the name empty.
        if (files == null || files.size() != 1) {
            return getString(R.string.delete_error_msg_multiple_file);
        }
        FileNode fileNode = (FileNode) files.get(0);
        String str = "";
        if (fileNode != null) {
            try {
                str = fileNode.getName2();
            } catch (Exception e) {
            }
        }
        return getString(R.string.delete_error_msg_single_file, str);
    }

    @Override
    public final int getIconResId() {
        // -1 means no icon and is returned for no files, a null node or a failing lookup; several
        // files share the manyfile type icon.
        if (files == null || files.size() < 1) {
            return -1;
        }
        if (files.size() > 1) {
            return ResourceHelper.getDrawableId(FileTypes.getTypeKey("manyfile"));
        }
        FileNode fileNode = (FileNode) files.get(0);
        if (fileNode == null) {
            return -1;
        }
        try {
            return fileNode.iconRes;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final String getTitle() {
        if (files == null || files.size() < 1) {
            return "";
        }
        if (files.size() > 1) {
            return getString(R.string.delete_msg_multiple_file, files.size());
        }
        FileNode fileNode = (FileNode) files.get(0);
        String str = "";
        if (fileNode != null) {
            try {
                str = fileNode.getName2();
            } catch (Exception e) {
            }
        }
        return getString(R.string.delete_msg_single_file, str);
    }

    @Override
    public final String getPrefix() {
        return getString(R.string.in_delete);
    }

    /**
     * Builds a retry request in mode 1 only, from collected paths that are not in the worker's
     * backupFiles, not repeated and still exist. For example paths a, b, c with a backed up and c
     * gone give a request for b alone, recording 3 total paths and 1 backed-up path. Returns null
     * when nothing qualifies.
     */
    public final TaskRecord findRetryRequest() {
        if (mode != 1 || paths.isEmpty()) {
            return null;
        }
        HashSet hashSet = new HashSet();
        if (task instanceof RecycleTask) {
            RecycleTask recycleTask = (RecycleTask) task;
            for (Object obj : new ArrayList(recycleTask.backupFiles)) {
                String pathOf = pathOf((FileNode) obj);
                if (!TextUtils.isEmpty(pathOf)) {
                    hashSet.add(pathOf);
                }
            }
        }
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : paths) {
            String str = (String) obj2;
            if (!TextUtils.isEmpty(str) && !hashSet.contains(str) && !arrayList.contains(str) && !TextUtils.isEmpty(str)) {
                // A path that cannot be resolved or whose existence check throws is skipped.
                try {
                    FileNode fromPath = FileNode.fromPath(str);
                    if (fromPath == null) {
                        continue;
                    }
                    if (!fromPath.isExists()) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                arrayList.add(str);
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return new TaskRecord(null, 3, -1, 1, null, arrayList, System.currentTimeMillis(), this.paths.size(), hashSet.size());
    }

    /**
     * Distinct non-empty paths of the files the worker handled, in first-seen order: backupFiles
     * in mode 1, deferredFiles otherwise; empty without a RecycleTask worker.
     */
    public final ArrayList collectPaths() {
        ArrayList arrayList = new ArrayList();
        if (this.task instanceof RecycleTask) {
            RecycleTask recycleTask = (RecycleTask) this.task;
            ArrayList arrayList2;
            if (mode == 1) {
                arrayList2 = new ArrayList(recycleTask.backupFiles);
            } else {
                arrayList2 = new ArrayList(recycleTask.deferredFiles);
            }
            HashSet hashSet = new HashSet();
            for (Object obj : arrayList2) {
                String pathOf = pathOf((FileNode) obj);
                if (!TextUtils.isEmpty(pathOf) && hashSet.add(pathOf)) {
                    arrayList.add(pathOf);
                }
            }
        }
        return arrayList;
    }

    /**
     * Local directories among the worker's deferredFiles, the nodes handleError and cleanup pass
     * to startPermanentDelete; nodes whose directory check throws are left out.
     */
    public final ArrayList collectMediaItems() {
        ArrayList arrayList = new ArrayList();
        if (this.task instanceof RecycleTask) {
            RecycleTask recycleTask = (RecycleTask) this.task;
            for (Object obj : new ArrayList(recycleTask.deferredFiles)) {
                FileNode fileNode = (FileNode) obj;
                if (fileNode instanceof LocalFileNode) {
                    try {
                        if (fileNode.directory) {
                            arrayList.add(fileNode);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Keeps, in order, nodes with a non-empty path not in the exclusion set; a null file list
     * gives an empty result.
     */
    public final ArrayList filterFiles(HashSet hashSet) {
        ArrayList arrayList = new ArrayList();
        if (files != null) {
            for (Object obj : files) {
                FileNode fileNode = (FileNode) obj;
                String pathOf = pathOf(fileNode);
                if (fileNode != null && !TextUtils.isEmpty(pathOf) && !hashSet.contains(pathOf)) {
                    arrayList.add(fileNode);
                }
            }
        }
        return arrayList;
    }

    /**
     * Pairs each source node with the worker's result path at the same index and starts a
     * MoveFilesTask over the pairs, then pushes an undo entry listing the result paths. Sources
     * are the worker's backupFiles, or all local nodes when it has none. Extra items on the longer
     * list are ignored: 3 sources and 2 result paths give 2 pairs. Returns false when already
     * running or no valid pair exists.
     */
    public final boolean startMoveToTrash() {
        PathPair pathPair;
        if (running) {
            return false;
        }
        RecycleTask recycleTask = null;
        if (this.task instanceof RecycleTask) {
            recycleTask = (RecycleTask) this.task;
        }
        List<FileNode> backupFiles = null;
        if (recycleTask == null) {
            backupFiles = null;
        } else {
            backupFiles = new ArrayList(recycleTask.backupFiles);
        }
        ArrayList arrayList;
        ArrayList arrayList2;
        if (backupFiles != null && !backupFiles.isEmpty()) {
            arrayList = new ArrayList(backupFiles);
        } else {
            arrayList2 = new ArrayList();
            if (files != null) {
                for (Object obj : files) {
                    FileNode objectNode = (FileNode) obj;
                    if (objectNode instanceof LocalFileNode) {
                        arrayList2.add(objectNode);
                    }
                }
            }
            arrayList = arrayList2;
        }
        if (recycleTask == null) {
            arrayList2 = new ArrayList();
        } else {
            arrayList2 = new ArrayList(recycleTask.resultPaths);
        }
        // Without result paths there is nothing to pair, so no move starts.
        if (!arrayList2.isEmpty()) {
            pathPair = new PathPair(1);
            int min = Math.min(arrayList.size(), arrayList2.size());
            for (int i = 0; i < min; i++) {
                FileNode objectNode2 = (FileNode) arrayList.get(i);
                String str = (String) arrayList2.get(i);
                if (objectNode2 != null && !TextUtils.isEmpty(str)) {
                    pathPair.sources.add(objectNode2);
                    pathPair.names.add(str);
                }
            }
            if (pathPair.sources.isEmpty() || pathPair.names.isEmpty()) {
                pathPair = null;
            }
        } else {
            pathPair = null;
        }
        if (pathPair == null) {
            return false;
        }
        ArrayList names = pathPair.names;
        // Set before the move starts so a later call from cleanup or handleError returns false.
        running = true;
        new MoveFilesTask(pathPair.sources, names).start();
        UndoEntry undoEntry = new UndoEntry();
        undoEntry.paths = new ArrayList();
        undoEntry.paths.clear();
        for (Object obj2 : names) {
            String str2 = (String) obj2;
            if (!TextUtils.isEmpty(str2)) {
                undoEntry.paths.add(str2);
            }
        }
        UndoManager.pushUndo(undoEntry);
        return true;
    }

    /**
     * Launches one MediaScanThread with the totally-delete action over the non-null nodes; returns
     * false and starts nothing when a purge already ran on this instance or the list is empty.
     */
    public final boolean startPermanentDelete(ArrayList arrayList) {
        if (permanentDeleting || arrayList.isEmpty()) {
            return false;
        }
        permanentDeleting = true;
        MediaScanThread totalDeleteTask = new MediaScanThread();
        // The application-wide instance is used as the thread's context, not the task's own
        // context.
        totalDeleteTask.context = FileManagerApplication.instance;
        totalDeleteTask.action = "action.totally.delete.files";
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            FileNode fileNode = (FileNode) obj;
            if (fileNode != null) {
                arrayList2.add(fileNode);
            }
        }
        totalDeleteTask.items = arrayList2;
        totalDeleteTask.start();
        return true;
    }

    /**
     * Absolute path of a node, or null for a null node or a failing lookup; callers treat null and
     * empty alike through TextUtils.isEmpty.
     */
    public static String pathOf(FileNode fileNode) {
        if (fileNode == null) {
            return null;
        }
        try {
            return fileNode.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
