package unnamed;

import java.util.concurrent.Executor;

/**
 * A registered listener: the player listener and the executor its events run on, and the
 * completion callback of a settable future (failure or result, with the queue that delivers
 * further completions).
 */
public abstract class ListenerEntry {
    public final PlayerListener3 listener;
    public final Executor executor;

    public ListenerEntry(PlayerListener3 listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    public abstract void onCompleted(Exception failure, Object result, DialogBuilder queue);
}
