/*
 * Restores recycle-bin items. For each item, execute looks up the original path by the bin file's
 * name in the recycled records, creates any missing parent folders, and copies the item there. It
 * records the pair of paths only when the result checks out. Cancellation is checked before each
 * item and progress is reported after each one, while onStart, onCancel and onFinish do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The worker that restores recycle-bin items: each item is moved back to the path its "recycled"
 * row names. The bin path of every restored item goes to trashPaths and its restored path to
 * trashDestinations, at the same index; the rows are dropped afterwards by RecoverThread.
 */
public final class TaskContext implements Task {
    public final Object context;
    public final ArrayList<FileNode> items = new ArrayList<>();
    public final CancelSignal cancelSignal;
    public final ProgressListener progressListener;
    public ArrayList trashPaths = new ArrayList();
    public ArrayList trashDestinations = new ArrayList();
    /** Asks the user when the original name exists again. */
    public ActionDispatcher actionDispatcher;
    public AudioSelection audioSelection;

    public TaskContext(Context context, List items, CancelSignal cancelSignal, ProgressListener progressListener) {
        this.context = context;
        // A null list leaves items empty, and entries that are not FileNode are skipped, so count
        // in execute covers only file nodes.
        if (items != null) {
            for (Object item : items) {
                if (item instanceof FileNode) {
                    this.items.add((FileNode) item);
                }
            }
        }
        this.cancelSignal = cancelSignal;
        this.progressListener = progressListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void execute() throws Exception {
        TypedHolder recycled = TypedHolder.getInstance((Context) context);
        int count = items.size();
        // Cancellation is seen only between items, so items already restored stay restored and
        // stay recorded.
        for (int i = 0; i < count; i++) {
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                return;
            }
            FileNode item = items.get(i);
            String binPath = item.getPath();
            String originalPath = recycled.getPathByName(FileUtils.getFileName(binPath));
            // A missing or empty record aborts the whole run with an AccessException, and later
            // items are not attempted.
            if (TextUtils.isEmpty(originalPath)) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_cannot_recover_missing_trash_record));
            }
            // Missing parent folders are created first so the destination path can be written.
            File parent = new File(originalPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileNode destination = FileNode.fromPath(originalPath);
            if (destination == null) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_cannot_recover_missing_trash_record));
            }
            // The pair is recorded only when the copy reports success, the original path now
            // exists and the bin file is gone. A copy that left the bin file behind is therefore
            // not listed.
            if (item.copyInto(destination, actionDispatcher, cancelSignal, null, audioSelection)
                    && new File(originalPath).exists() && !new File(binPath).exists()) {
                trashPaths.add(binPath);
                trashDestinations.add(originalPath);
            }
            if (progressListener != null) {
                // Percent is computed in long arithmetic after each item; e.g. item 2 of 3 gives
                // 200 / 3 = 66.
                progressListener.onProgress((i + 1) * 100L / count);
            }
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }
}
