package unnamed;

import android.app.Activity;

import com.jalsabex.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The worker of a CacheTask: copies the first item (a remote or otherwise slow file) into the
 * local cache file target, so it can be previewed. An existing cache file is put to the user
 * through dispatcher; item errors go to selection.
 */
public final class CacheWorker implements Task {
    public final Object context;
    public final ArrayList<FileNode> items = new ArrayList<>();
    public final CancelSignal cancelSignal;
    public final ProgressListener progressListener;
    public ActionDispatcher dispatcher;
    public AudioSelection selection;
    public LocalFileNode target;

    public CacheWorker(Activity activity, List<FileNode> items, CancelSignal cancelSignal, ProgressListener progressListener) {
        this.context = activity;
        if (items != null) {
            for (FileNode item : items) {
                if (item != null) {
                    this.items.add(item);
                }
            }
        }
        this.cancelSignal = cancelSignal;
        this.progressListener = progressListener;
    }

    /** Makes the cache file's folder. */
    public void prepare() throws Exception {
        if (target == null || target.getPath() == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_cache_fail));
        }
        File parent = new File(target.getPath()).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_cache_fail));
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void execute() throws Exception {
        if (items.isEmpty() || target == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_cache_fail));
        }
        if (cancelSignal != null && cancelSignal.isCancelled()) {
            return;
        }
        items.get(0).performCopy(target, dispatcher, cancelSignal, progressListener, selection);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }
}
