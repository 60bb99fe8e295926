package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the workers that handle a list of file nodes one by one (RecycleTask, FileSearchTask).
 * The fields keep the names the subclasses read: serverSocket holds the items, elementName the
 * CancelSignal, parent the Context and attributes the ProgressListener.
 */
public abstract class FileItemTask implements Task {
    public Object serverSocket;
    public Object elementName;
    public Object parent;
    public Object attributes;

    public FileItemTask(Context context, List list, CancelSignal cancelSignal, ProgressListener progressListener) {
        ArrayList items = new ArrayList();
        if (list != null) {
            for (Object item : list) {
                // Null entries are dropped, so processItem never receives null.
                if (item != null) {
                    items.add(item);
                }
            }
        }
        this.serverSocket = items;
        this.elementName = cancelSignal;
        this.parent = context;
        this.attributes = progressListener;
    }

    @Override
    public void execute() throws Exception {
        ArrayList items = (ArrayList) this.serverSocket;
        for (int i = 0, len = items.size(); i < len; i++) {
            // Cancellation is checked before each item: a running item finishes, but no further
            // item starts.
            if (((CancelSignal) this.elementName).isCancelled()) {
                break;
            }
            this.processItem((FileNode) items.get(i));
        }
    }

    @Override
    public void onStart() {}

    @Override
    public void onFinish() {}

    @Override
    public void onCancel() {}

    public abstract void processItem(FileNode item) throws Exception;
}
