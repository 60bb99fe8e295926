package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jalsabex.app.R;

import java.util.ArrayList;

/**
 * Undoes a copy: the copies made in target (items) are deleted again, through the task screen.
 * kind 0 is the only kind a paste records.
 */
public final class UndoTask implements UndoAction {
    public final ArrayList items;
    public final FileNode target;
    public final int kind;

    public UndoTask(ArrayList items, FileNode target, int kind) {
        this.items = items;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public int getLabelRes() {
        return R.string.undo;
    }

    @Override
    public void run(Activity activity) throws Exception {
        Intent intent = ParcelWriter.createTaskIntent(activity);
        String[] paths = UndoTask.pathsOf(items);
        if (intent == null || paths.length == 0) {
            throw new IllegalStateException("nothing to undo");
        }
        intent.putExtra("KEY:TASK:TYPE", 3);
        intent.putExtra("KEY:MULTI:SRC", paths);
        // Mode 0 deletes for good: the copies never were in the recycle bin.
        intent.putExtra("KEY:DELETE:TYPE", 0);
        if (!ParcelWriter.startTask(activity, intent)) {
            throw new IllegalStateException("cannot start the undo task");
        }
    }

    /** The non-empty paths of the nodes in list, in order. */
    public static String[] pathsOf(ArrayList list) {
        ArrayList<String> paths = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                String path = AbstractTask2.pathOf((FileNode) o);
                if (path != null && !path.isEmpty()) {
                    paths.add(path);
                }
            }
        }
        return paths.toArray(new String[0]);
    }
}
