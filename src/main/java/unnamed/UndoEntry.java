package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jalsabex.app.R;

import java.util.ArrayList;

/**
 * Undoes a move to the recycle bin: the recycled items (paths inside the bin) are restored to
 * where they were, through the task screen.
 */
public final class UndoEntry implements UndoAction {
    public ArrayList paths;

    @Override
    public int getLabelRes() {
        return R.string.undo;
    }

    @Override
    public void run(Activity activity) throws Exception {
        Intent intent = ParcelWriter.createTaskIntent(activity);
        ArrayList<String> kept = new ArrayList<>();
        if (paths != null) {
            for (Object o : paths) {
                if (o instanceof String && !((String) o).isEmpty()) {
                    kept.add((String) o);
                }
            }
        }
        if (intent == null || kept.isEmpty()) {
            throw new IllegalStateException("nothing to undo");
        }
        intent.putExtra("KEY:TASK:TYPE", 4);
        intent.putExtra("KEY:MULTI:SRC", kept.toArray(new String[0]));
        if (!ParcelWriter.startTask(activity, intent)) {
            throw new IllegalStateException("cannot start the undo task");
        }
    }
}
