/*
 * Describes an archive extraction as a background task, building its title, subtitle, icon and
 * error text from the source and target items and reporting byte progress. Entry sizes are summed
 * with addSize, then bytes written are reported with advance, which turns doneBytes into a
 * percentage of totalSize. On a permission-denied error where the target or source is a root path,
 * handleError queues a FileUndoAction and returns an ErrorInfo when a root intent resolves, or a
 * hint error asking for root when it does not. cleanup deletes a temporary source archive unless
 * root was requested, then runs the parent cleanup and clears the items.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DecompressActivity;

import java.io.File;

public final class DecompressTask extends AbstractTask2 {

    /**
     * Set by handleError when a root retry is arranged for a temporary source, which keeps cleanup
     * from deleting that file.
     */
    public boolean rootRequested = false;
    /**
     * True when sourceItem is a temporary copy that cleanup may delete once the task ends.
     */
    public boolean usesTempFile = false;
    public FileNode sourceItem;
    public FileNode targetItem;
    public String targetPath;
    /** When set, the worker only measures the archive's entries (addSize) and writes nothing. */
    public boolean dryRun;
    /**
     * Volatile so that a thread reading progress sees the latest sum written by the worker.
     */
    public volatile long doneBytes;

    public DecompressTask(Context context, TaskCallback2 listener) {
        super(context, listener);
    }

    @Override
    public final String getTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(formatString(R.string.uncompress)).append(" ");
        // If reading the name fails, the title is only the localized prefix and a trailing space.
        try {
            sb.append(sourceItem != null ? sourceItem.name : "");
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    @Override
    public final String getPrefix() {
        return formatString(R.string.decompress_title, "");
    }

    @Override
    public final String getDefaultSubtitle() {
        String dest = "";
        try {
            dest = targetItem != null ? targetItem.getPath() : "";
        } catch (Exception ignored) {
        }
        return formatString(R.string.to, dest);
    }

    @Override
    public final int getIconResId() {
        return ResourceHelper.getDrawableId(FileTypes.typeOf("compress"));
    }

    @Override
    public final String getDescription() {
        String name = "";
        try {
            if (sourceItem != null) {
                name = sourceItem.name;
            }
        } catch (Exception ignored) {
        }
        return formatString(R.string.decompress_error_msg, name);
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }

    @Override
    public final Exception handleError(Exception e) {
        String imsg = e != null ? e.getMessage() : null;

        // Errors without a permission-denied message are returned unchanged at the end.
        if (ViewDialogUtils.containsPermissionDenied(imsg)) {
            String targetPath = "", sourcePath = "";
            boolean rootTarget = false, rootSource = false;

            try {
                targetPath = targetItem != null ? targetItem.getPath() : "";
            } catch (Exception ignored) {
            }
            // Only a non-empty path is tested for root; a failing test counts as not root.
            if (!TextUtils.isEmpty(targetPath)) {
                try {
                    rootTarget = ParcelWriter.isRootPath(targetPath);
                } catch (Exception ignored) {
                }
            }

            // The source is checked only when the target is not a root path; when neither is, the
            // original error is returned as is.
            if (!rootTarget) {
                try {
                    sourcePath = sourceItem != null ? sourceItem.getPath() : "";
                } catch (Exception ignored) {
                }
                if (!TextUtils.isEmpty(sourcePath)) {
                    try {
                        rootSource = ParcelWriter.isRootPath(sourcePath);
                    } catch (Exception ignored) {
                    }
                }
                if (!rootSource) {
                    return e;
                }
            }

            Intent intent = IntentFactory.createRootIntent();
            Context context = this.context;

            // Without a context, or when no activity resolves the root intent, the code falls
            // through to a hint error with code 3 and the task description.
            if (context != null && IntentUtils.canResolve(context, intent)) {
                ErrorInfo undoInfo = new ErrorInfo(imsg);

                // The action records source, target and target path, is passed to
                // UndoManager.pushRedo, and then UndoManager.markActive is called.
                FileUndoAction undoAction = new FileUndoAction(sourceItem, targetItem, this.targetPath);
                UndoManager.pushRedo(undoAction);
                UndoManager.markActive();

                // Setting rootRequested keeps cleanup from deleting the temporary source, and the
                // activity drops its tempFile reference.
                if (usesTempFile) {
                    rootRequested = true;
                    if (this.context instanceof DecompressActivity) {
                        ((DecompressActivity) this.context).tempFile = null;
                    }
                }
                return undoInfo;
            }

            return new ErrorWithHint(
                    formatString(R.string.error_need_root_or_update),
                    3,
                    getDescription()
            );
        }
        return e;
    }

    @Override
    public final void cleanup() {
        if (usesTempFile && !rootRequested) {
            String srcPath = "";
            try {
                srcPath = (sourceItem != null) ? sourceItem.getPath() : "";
            } catch (Exception ignored) {
            }
            // Deletion is limited to paths inside the decompress directory, so an archive
            // elsewhere is never removed here.
            if (DecompressActivity.isPathInsideDecompressDir(srcPath)) {
                try {
                    File f = new File(srcPath);
                    if (f.exists() && f.isFile()) {
                        f.delete();
                    }
                } catch (Exception ignored) {
                } finally {
                    // Cleared even when deletion fails, so a second cleanup call does not try
                    // again.
                    usesTempFile = false;
                }
            }
        }

        super.cleanup();
        // The items are cleared after the parent cleanup; afterwards getTitle and getDescription
        // fall back to an empty name.
        sourceItem = null;
        targetItem = null;
        targetPath = null;
    }

    /** Adds an entry's size to the total that progress is measured against. */
    public final void addSize(long size) {
        totalSize += size;
    }

    /** Counts bytes written out; progress is their share of the total. */
    public final void advance(long bytes) {
        doneBytes += bytes;
        // Skips the percentage while no sizes were added, avoiding division by zero; e.g.
        // totalSize 400 and doneBytes 100 give onProgress(25).
        if (totalSize > 0) {
            onProgress(doneBytes * 100 / totalSize);
        }
    }

    @Override
    public final void onCompleted(boolean hasCancelled) {

    }
}
