/*
 * Creates a folder for the folder picker on a background thread, holding the adapter only weakly.
 * doInBackground delegates to createNewFolder. On cancel or completion, the adapter's createTask
 * is cleared only if it still points at this task. A cancelled create resets the pending create; a
 * completed one that did not return TRUE also removes the parent's placeholder row and refreshes
 * the list.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * Makes the new folder of the folder picker off the main thread (DirSelectionAdapter
 * createNewFolder, which posts the new row itself). A create that made nothing takes its loading
 * row away again.
 */
public final class CreateDirTask extends BackgroundTask {
    public final WeakReference adapterRef;
    public final DirItem parent;
    public final int position;
    public final int requestId;

    public CreateDirTask(DirSelectionAdapter adapter, DirItem parent, int position, int requestId) {
        this.adapterRef = new WeakReference(adapter);
        this.parent = parent;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        DirSelectionAdapter adapter = (DirSelectionAdapter) this.adapterRef.get();
        // A collected or detached adapter gives FALSE without creating anything.
        if (adapter == null || adapter.isDetached()) {
            return Boolean.FALSE;
        }
        return adapter.createNewFolder(this.parent, this.position, this.requestId);
    }

    @Override
    public final void onCancelled(Object result) {
        DirSelectionAdapter adapter = (DirSelectionAdapter) this.adapterRef.get();
        // Only the task the adapter still holds resets it, so a newer create keeps its state.
        if (adapter != null && !adapter.isDetached() && adapter.createTask == this) {
            adapter.createTask = null;
            adapter.setPendingCreate(null, false, 0);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        DirSelectionAdapter adapter = (DirSelectionAdapter) this.adapterRef.get();
        if (adapter == null || adapter.isDetached()) {
            return;
        }
        if (adapter.createTask == this) {
            adapter.createTask = null;
        }
        // Null and FALSE both count as failure.
        if (!Boolean.TRUE.equals(result)) {
            CreateFolderRunnable.removePlaceholder(adapter, this.parent);
            adapter.setPendingCreate(null, false, 0);
            adapter.notifyDataSetChanged();
        }
    }
}
