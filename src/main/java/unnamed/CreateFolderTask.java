package unnamed;

/**
 * Makes a new folder under a navigation row off the main thread
 * (NavigationAdapter.createFolderOnServer, which also updates the rows or reports the failure).
 */
public final class CreateFolderTask extends BackgroundTask<Void, Void, Boolean> {
    public final NavigationAdapter adapter;
    public final SelectionCallback item;
    public final int position;
    public final int requestId;

    public CreateFolderTask(NavigationAdapter adapter, SelectionCallback item, int position, int requestId) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        return !cancelled && adapter.createFolderOnServer(item, position, requestId);
    }
}
