package unnamed;

/** Runs, on the main thread, every listener registered with NetworkMonitor. */
public final class ListenerNotifier implements Runnable {
    @Override
    public void run() {
        for (Object listener : NetworkMonitor.listeners) {
            try {
                ((Runnable) listener).run();
            } catch (RuntimeException ignored) {
                // One failing listener does not keep the others from being told.
            }
        }
    }
}
