package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Keeps the connection listeners by ClientKey; failures are delivered on handler's thread. */
public final class ConnectionManager {
    public final ConcurrentHashMap<ClientKey, Object> clients = new ConcurrentHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Counts the connection requests; a queued call carries the value current when it was queued. */
    public final AtomicInteger requestCounter = new AtomicInteger();

    /** Hands an unresolved connection result to the listener of the client with that id, on handler's thread. */
    public void reportFailure(ConnectionResult result, int clientId) {
        handler.post(() -> {
            for (Object client : clients.values()) {
                if (client instanceof ConnectionListener && ((ConnectionListener) client).clientId == clientId) {
                    ((ConnectionListener) client).handleConnectionFailure(result);
                }
            }
        });
    }
}
