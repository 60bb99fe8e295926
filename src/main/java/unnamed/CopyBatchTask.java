package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Undoes a move into target: each moved node (cacheDirs, an alias holding the node and the folder
 * it came from) is moved back to that folder. items are the sources' old places.
 */
public final class CopyBatchTask implements UndoAction {
    public ArrayList items;
    public ArrayList<CacheDirectory> cacheDirs;
    public FileNode target;

    @Override
    public int getLabelRes() {
        return R.string.undo;
    }

    @Override
    public void run(Activity activity) throws Exception {
        // One move task per folder the nodes came from.
        LinkedHashMap<String, ArrayList<FileNode>> byFolder = new LinkedHashMap<>();
        if (cacheDirs != null) {
            for (CacheDirectory alias : cacheDirs) {
                if (alias != null && alias.isValid() && alias.primaryStore != null) {
                    byFolder.computeIfAbsent(alias.path, k -> new ArrayList<>()).add(alias.primaryStore);
                }
            }
        }
        if (byFolder.isEmpty()) {
            throw new IllegalStateException("nothing to undo");
        }
        for (Map.Entry<String, ArrayList<FileNode>> entry : byFolder.entrySet()) {
            Intent intent = ParcelWriter.createTaskIntent(activity);
            if (intent == null) {
                throw new IllegalStateException("cannot start the undo task");
            }
            intent.putExtra("KEY:TASK:TYPE", 2);
            intent.putExtra("KEY:MULTI:SRC", UndoTask.pathsOf(entry.getValue()));
            intent.putExtra("KEY:SINGLE:DST", entry.getKey());
            // Paste type 0 is a move (StringUtil.valuesOf(2) maps it to mode 1).
            intent.putExtra("KEY:PASTE:TYPE", 0);
            if (!ParcelWriter.startTask(activity, intent)) {
                throw new IllegalStateException("cannot start the undo task");
            }
        }
    }
}
