package unnamed;

/** Reads the car connection state of the monitor again (kind 0). */
public final class ConnectionRefresher implements Runnable {
    public final int kind;
    public final CarConnectionMonitor monitor;

    public ConnectionRefresher(int kind, CarConnectionMonitor monitor) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.refreshConnectionState();
    }
}
