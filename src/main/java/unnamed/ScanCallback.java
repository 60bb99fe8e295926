package unnamed;

import java.util.ArrayList;

/** Hears one SMB server search for the classic browser and runs callback once when it ends. */
public final class ScanCallback implements ResultListener2 {
    public Runnable callback;

    public ScanCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onItemsAdded(ArrayList items) {
    }

    @Override
    public void onItemsChanged(ArrayList items) {
    }

    @Override
    public void onNodeChanged(ServerNode node) {
    }

    @Override
    public void onComplete() {
        Runnable done = callback;
        callback = null;
        FileBrowser.runCallback(done);
    }
}
