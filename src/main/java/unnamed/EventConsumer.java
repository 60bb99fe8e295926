package unnamed;

import android.text.TextUtils;

import com.jalsabex.filemanager.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * MainActivity's handler of FileOpenEvent (kind 5) for the folder on screen ("ProxyHome" matches
 * any): an event without paths, or with paths of entries shown, lists the folder again.
 */
public final class EventConsumer implements EventCallback {
    public final int kind;
    public final MainActivity activity;

    public EventConsumer(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public void onEvent(Object event) {
        if (!(event instanceof FileOpenEvent) || !activity.isReady()) {
            return;
        }
        FileOpenEvent openEvent = (FileOpenEvent) event;
        FileNode current = activity.getCurrentFile();
        String folder = openEvent.folderPath;
        if (current == null || folder == null) {
            return;
        }
        if (!"ProxyHome".equals(folder) && !folder.equals(current.canonicalPath)) {
            return;
        }
        List<String> paths = openEvent.paths;
        if (paths == null || paths.isEmpty()) {
            // A task ended or a preview changed the folder: it is listed again, as FileBrowser does.
            activity.browser.refresh(null, false);
            return;
        }
        HashSet<String> keys = new HashSet<>();
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                keys.add(NameUtils.normalizeKey(path));
            }
        }
        ArrayList<FileNode> removed = new ArrayList<>();
        ListSelectionController model = activity.fileListModel;
        synchronized (model.items) {
            for (Object item : model.items) {
                if (!(item instanceof FileNode)) {
                    continue;
                }
                String key = ListSelectionController.itemKey((FileNode) item);
                if (!TextUtils.isEmpty(key) && keys.contains(NameUtils.normalizeKey(key))) {
                    removed.add((FileNode) item);
                }
            }
        }
        if (!removed.isEmpty()) {
            activity.browser.refresh(null, false);
        }
    }
}
