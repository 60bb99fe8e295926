package unnamed;

import android.app.Activity;

import com.jalsabex.app.R;

/**
 * A file or folder creation that failed for want of access, kept on the redo stack: running it
 * creates fileName under parent again once access was granted.
 */
public final class CreateParams implements UndoAction {
    public FileNode parent;
    public boolean directory;
    public String fileName;
    public FileContentFragment listener;

    public CreateParams() {
    }

    public CreateParams(FileNode parent, String fileName, boolean directory) {
        this.parent = parent;
        this.fileName = fileName;
        this.directory = directory;
    }

    @Override
    public int getLabelRes() {
        return directory ? R.string.new_folder : R.string.new_file;
    }

    @Override
    public void run(Activity activity) throws Exception {
        new CreateNodeTask(activity, listener, directory, parent).execute((Object[]) new String[]{fileName});
    }
}
