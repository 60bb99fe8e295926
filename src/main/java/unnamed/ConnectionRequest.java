package unnamed;

import android.app.PendingIntent;
import android.os.Handler;

import androidx.collection.SparseArrayCompat;

/**
 * One controller's connection to a media session: the session (service, context), the commands
 * queued for it, the requests still pending by sequence number with their callbacks, and the
 * session activity it was last given.
 */
public class ConnectionRequest {
    public ServiceContext service;
    public ServiceContext context;
    public Object commandQueue;
    public final SparseArrayCompat pending = new SparseArrayCompat();
    public final SparseArrayCompat callbacks = new SparseArrayCompat();
    /** The live connection; cleared once no request is pending. */
    public Object connection;
    public Handler handler;
    public Object payload;
    public PendingIntent pendingIntent;
    public boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
