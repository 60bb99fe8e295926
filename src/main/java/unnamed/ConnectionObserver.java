package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told by the car host that the car connection changed (kind 0): the monitor reads the state
 * again on its executor.
 */
public final class ConnectionObserver extends BroadcastReceiver {
    /** Broadcast of the car app host when a car connects or disconnects. */
    public static final String ACTION_CAR_CONNECTION_UPDATED = "androidx.car.app.connection.action.CAR_CONNECTION_UPDATED";

    public final int kind;
    public final CarConnectionMonitor monitor;

    public ConnectionObserver(int kind, CarConnectionMonitor monitor) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.executor.execute(new ConnectionRefresher(kind, monitor));
    }
}
