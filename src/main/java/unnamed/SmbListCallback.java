package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Hears the SMB server search for the folder picker's "smb://" row: the hosts found fill the
 * row's children once its request is still the current one; a search that ends with nothing takes
 * the loading row away.
 */
public final class SmbListCallback implements ResultListener2 {
    public final DirSelectionAdapter adapter;
    public final String path;
    public final int requestId;

    public SmbListCallback(DirSelectionAdapter adapter, String path, int requestId) {
        this.adapter = adapter;
        this.path = path;
        this.requestId = requestId;
    }

    private void show(ArrayList hosts) {
        DirSelectionAdapter adapter = this.adapter;
        Activity activity = adapter.activity;
        if (activity == null) {
            return;
        }
        final ArrayList copy = hosts == null ? new ArrayList() : new ArrayList(hosts);
        activity.runOnUiThread(() -> {
            if (!adapter.isDetached() && adapter.smbListCallback == this && adapter.isRequestCurrent(path, requestId)) {
                adapter.attachLoadedItems(0, null, path, copy);
            }
        });
    }

    @Override
    public void onItemsAdded(ArrayList items) {
        show(items);
    }

    @Override
    public void onItemsChanged(ArrayList items) {
        show(items);
    }

    /** A single server's state is not shown in the picker. */
    @Override
    public void onNodeChanged(ServerNode node) {
    }

    @Override
    public void onComplete() {
        show(null);
    }
}
