package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jalsabex.app.R;

import java.util.ArrayList;

/**
 * A paste or delete that failed for want of access, kept on the redo stack and run again once
 * access was granted. With a target it pastes items into target (mode is the paste type: 0 move,
 * 1 copy); without one it deletes items (mode is the delete type).
 */
public final class DeleteBatchTask implements UndoAction {
    public ArrayList items;
    public FileNode target;
    public int mode;

    public DeleteBatchTask() {
    }

    public DeleteBatchTask(ArrayList items, FileNode target, int mode) {
        this.items = items;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public int getLabelRes() {
        return target == null ? R.string.delete : R.string.paste;
    }

    @Override
    public void run(Activity activity) throws Exception {
        Intent intent = ParcelWriter.createTaskIntent(activity);
        String[] paths = UndoTask.pathsOf(items);
        if (intent == null || (paths.length == 0 && !(target == null && mode == 2))) {
            throw new IllegalStateException("nothing to run");
        }
        intent.putExtra("KEY:MULTI:SRC", paths);
        if (target == null) {
            intent.putExtra("KEY:TASK:TYPE", 3);
            intent.putExtra("KEY:DELETE:TYPE", mode);
        } else {
            intent.putExtra("KEY:TASK:TYPE", 2);
            intent.putExtra("KEY:SINGLE:DST", AbstractTask2.pathOf(target));
            intent.putExtra("KEY:PASTE:TYPE", mode);
        }
        if (!ParcelWriter.startTask(activity, intent)) {
            throw new IllegalStateException("cannot start the task");
        }
    }
}
