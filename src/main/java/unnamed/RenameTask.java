package unnamed;

/**
 * Renames the folder of a navigation row off the main thread. On success the row takes the new
 * name and the edit ends; on failure the row's rename error dialog shows the reason. A rename
 * committed on the way to a new folder (updateMode 2) lets that creation go on.
 */
public final class RenameTask extends BackgroundTask<Void, Void, Exception> {
    public final NavigationAdapter adapter;
    public final SelectionCallback item;
    public final String newName;
    public final boolean keepKeyboard;
    public final int updateMode;

    public RenameTask(NavigationAdapter adapter, SelectionCallback item, String newName, boolean keepKeyboard, int updateMode) {
        this.adapter = adapter;
        this.item = item;
        this.newName = newName;
        this.keepKeyboard = keepKeyboard;
        this.updateMode = updateMode;
    }

    @Override
    public Exception doInBackground(Void... params) {
        int invalid = AppUtils.validateFileName(newName);
        if (invalid != -1) {
            return new AccessException(ResourceHelper.getStringRes(invalid));
        }
        FileNode node = item.getNode();
        if (node == null) {
            return new AccessException(ResourceHelper.getStringRes(com.jalsabex.app.R.string.error_access_fail));
        }
        try {
            node.rename(newName);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public void onPostExecute(Exception error) {
        item.loading = false;
        adapter.clearRenameIfMatches(item);
        if (adapter.isDetached()) {
            return;
        }
        if (error != null) {
            String message = error.getMessage();
            adapter.showRenameError(item, message == null ? "" : message);
            return;
        }
        item.title = newName;
        item.name = newName;
        item.label = newName;
        adapter.endRename(keepKeyboard);
        if (updateMode == 2) {
            try {
                adapter.createFolder();
            } catch (ErrorInfo ignored) {
            }
        }
    }
}
