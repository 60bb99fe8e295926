package unnamed;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.collection.ArrayMap;

/**
 * State of a media browser service: its connected clients, keyed by the binder of each client's
 * messenger, the client being answered right now, and the handler that client work is posted to.
 */
public class MediaBrowserService {
    /** BinderDeathHandler per client binder. */
    public final ArrayMap<IBinder, BinderDeathHandler> connections = new ArrayMap<>();
    /** The same map as connections, under the name the binder-death cleanup uses. */
    public final ArrayMap<IBinder, BinderDeathHandler> clientBinders = connections;
    /** The client whose call is being answered; null between calls. */
    public BinderDeathHandler currentConnection;
    public final Handler handler = new Handler(Looper.getMainLooper());
}
