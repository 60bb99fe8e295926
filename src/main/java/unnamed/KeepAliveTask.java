package unnamed;

import java.util.TimerTask;

/**
 * The classic browser's periodic task: re-reads the persisted document-tree grants, so a grant
 * revoked or added while the app keeps running is seen by the SAF roots.
 */
public final class KeepAliveTask extends TimerTask {
    @Override
    public void run() {
        SafFile.loadPersistedGrants();
    }
}
