package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The worker of a paste: copies (mode 2, and 0) or moves (mode 1) each source into the target
 * folder under its own name. An existing name is put to the user through progressDialog (replace,
 * skip or cancel); without one it fails the item. After each item the lists say what was done,
 * as FileSearchTask keeps them: matches holds every node written at the target; a copy adds its
 * source to previewFiles and a newly made copy to folders; a move adds its source to
 * renamedMatches and, when the target name was new, the source to pendingFolders and an alias
 * (the moved node and the folder it came from) to aliases, which the move's undo reads.
 */
public final class BatchCopyTask implements Task {
    public final Context context;
    public final ArrayList<FileNode> sources = new ArrayList<>();
    public final CancelSignal cancelSignal;
    public final ProgressListener progressListener;
    public FileNode target;
    public int mode;
    public ArrayList<FileNode> matches;
    public ArrayList<FileNode> folders;
    public ArrayList<FileNode> renamedMatches;
    public ArrayList<FileNode> pendingFolders;
    public ArrayList<FileNode> previewFiles;
    public ArrayList<CacheDirectory> aliases;
    /** Asks the user about a name that exists at the target. */
    public ActionDispatcher progressDialog;
    /** Shows the errors of single items. */
    public AudioSelection progressView;

    public BatchCopyTask(Context context, List<FileNode> sources, CancelSignal cancelSignal, ProgressListener progressListener) {
        this.context = context;
        if (sources != null) {
            for (FileNode source : sources) {
                if (source != null) {
                    this.sources.add(source);
                }
            }
        }
        this.cancelSignal = cancelSignal;
        this.progressListener = progressListener;
    }

    public boolean isMove() {
        return StringUtil.ordinalOf(mode == 0 ? 2 : mode) == 0;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void execute() throws Exception {
        if (target == null) {
            throw new AccessException(ResourceHelper.getStringRes(com.jalsabex.app.R.string.error_empty_dst));
        }
        boolean move = isMove();
        int count = sources.size();
        for (int i = 0; i < count; i++) {
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                return;
            }
            FileNode source = sources.get(i);
            FileNode destination = FileNode.getChildNode(target, source.getName());
            if (destination == null) {
                throw new AccessException(ResourceHelper.getStringRes(com.jalsabex.app.R.string.error_copy_fail));
            }
            boolean existed = destination.isExists();
            String sourceParent = source.parentPath;
            boolean done;
            if (move) {
                done = source.copyInto(destination, progressDialog, cancelSignal, null, progressView);
            } else {
                done = source.copyAndVerify(destination, progressDialog, cancelSignal, null, progressView);
            }
            if (done && !(cancelSignal != null && cancelSignal.isCancelled())) {
                matches.add(destination);
                if (move) {
                    renamedMatches.add(source);
                    if (!existed) {
                        pendingFolders.add(source);
                        aliases.add(new CacheDirectory(ObjectUtils.keyOf(destination), sourceParent, destination, null));
                    }
                } else {
                    previewFiles.add(source);
                    if (!existed) {
                        folders.add(destination);
                    }
                }
            }
            if (progressListener != null) {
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
