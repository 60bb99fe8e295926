package unnamed;

import android.app.Activity;

import com.jalsabex.app.R;

/**
 * An extraction to run again once access to its folder is granted: target is the archive,
 * destination the folder it goes into. Running it opens the extract dialog for the same archive
 * and folder and starts at once. When the action is dropped, UndoManager deletes target if it is
 * a temporary copy.
 */
public final class FileUndoAction implements UndoAction {
    public final FileNode target;
    public final FileNode destination;
    public final String destinationPath;

    public FileUndoAction(FileNode target, FileNode destination, String destinationPath) {
        this.target = target;
        this.destination = destination;
        this.destinationPath = destinationPath;
    }

    @Override
    public int getLabelRes() {
        return R.string.uncompress;
    }

    @Override
    public void run(Activity activity) throws Exception {
        DecompressProgressDialog dialog = new DecompressProgressDialog(activity,
                activity.getString(R.string.create_decompress), target);
        String path = destinationPath != null ? destinationPath : AbstractTask2.pathOf(destination);
        dialog.setDestinationPath(path);
        if (!dialog.start()) {
            throw new IllegalStateException("archive can no longer be extracted");
        }
        dialog.startExtraction();
    }
}
