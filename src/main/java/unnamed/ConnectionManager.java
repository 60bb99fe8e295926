package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the connection listeners by ClientKey; failures are delivered on handler's thread. */
public final class ConnectionManager {
    public final ConcurrentHashMap<ClientKey, Object> clients = new ConcurrentHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
