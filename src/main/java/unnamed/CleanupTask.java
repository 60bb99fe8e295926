package unnamed;

import android.os.SystemClock;

/**
 * Runs every few seconds on the transfer server's scheduler: an upload that has received nothing
 * for a minute is marked timed out and cancelled, and finished or failed uploads are dropped from
 * the map a minute after their last byte.
 */
public final class CleanupTask implements Runnable {
    public static final long IDLE_LIMIT_MS = 60000L;

    public final int kind;
    public final ServerState state;

    public CleanupTask(int kind, ServerState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void run() {
        long now = SystemClock.elapsedRealtime();
        for (Object key : state.transfers.keySet()) {
            TransferFile transfer = (TransferFile) state.transfers.get(key);
            if (transfer == null || now - transfer.lastActivity < IDLE_LIMIT_MS) {
                continue;
            }
            if (!transfer.done && !transfer.cancelled) {
                transfer.timedOut = true;
                transfer.cancel();
            } else {
                state.transfers.remove(key, transfer);
            }
        }
    }
}
