/*
 * Tracks whether the app is connected to a car host. It queries the androidx car app connection
 * provider once at construction on a background executor, and again each time the registered
 * broadcast observer runs a refresh. Each refresh stores the result in an atomic flag and calls
 * the callback only when the value flips. release() unregisters the receiver once and stops
 * further callbacks, although later refreshes still update the flag.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CarConnectionMonitor {

    public static final Uri CAR_CONNECTION_URI =
            Uri.parse("content://androidx.car.app.connection");

    public final Context appContext;
    public final TaskRunnable6 onChange;
    public final Executor executor;
    public final ConnectionObserver observer;

    public final AtomicBoolean connected;
    public final AtomicBoolean released;

    public CarConnectionMonitor(Context context, TaskRunnable6 onChange) {
        this.appContext = context.getApplicationContext();
        this.onChange   = onChange;
        this.executor   = AtomicHelper.createExecutor();
        this.observer   = new ConnectionObserver(0, this);
        this.connected  = new AtomicBoolean();
        this.released   = new AtomicBoolean();

        // The first query runs off the calling thread. Since connected starts false, the callback
        // fires here only if the provider already reports a connection.
        executor.execute(new ConnectionRefresher(0, this));
        // Later changes are announced by the car host's broadcast.
        androidx.core.content.ContextCompat.registerReceiver(appContext, observer,
                new android.content.IntentFilter(ConnectionObserver.ACTION_CAR_CONNECTION_UPDATED),
                androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
    }

    // Reads the connection state from the car app provider and notifies on change.
    public final void refreshConnectionState() {
        // The previous value is read before querying so that only a real flip triggers the
        // callback.
        boolean previous = connected.get();
        boolean current  = false;

        try {
            ContentResolver resolver = appContext.getContentResolver();
            try (Cursor cursor = resolver.query(
                    CAR_CONNECTION_URI,
                    new String[]{ "CarConnectionState" },
                    null, null, null)) {

                // A null cursor, a missing column or an empty result all leave current false,
                // which counts as not connected.
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("CarConnectionState");
                    if (columnIndex != -1 && cursor.moveToNext()) {
                        current = cursor.getInt(columnIndex) != 0;
                    }
                }
            }
        } catch (Exception ignored) {
            // Any failure of the query, such as an absent provider, is treated as disconnected
            // rather than propagated.
            current = false;
        }

        connected.set(current);

        // After release the flag is still updated, but the owner is no longer notified.
        if (previous != current && !released.get()) {
            onChange.run();
        }
    }

    // Stops listening for car connection broadcasts; the owner calls this when it discards the monitor.
    public final void release() {
        // compareAndSet makes repeated calls harmless, because Android throws if a receiver is
        // unregistered twice.
        if (released.compareAndSet(false, true)) {
            appContext.unregisterReceiver(observer);
        }
    }
}
