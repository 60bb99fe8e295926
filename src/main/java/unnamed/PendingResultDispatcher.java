/*
 * Queues a PendingApiResult on the connection manager's handler and returns the same result to the
 * caller at once. Before queuing, it marks callbacks synchronous if the result already was or if
 * BasePendingResult.j holds true. The result is then wrapped in an ApiCallTask and a
 * ScheduledApiCall tagged with the current request counter.
 */
package unnamed;

import android.os.Handler;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PendingResultDispatcher {

    public static final Set pendingResults = Collections.newSetFromMap(new WeakHashMap<>());

    public final ClientManager client;

    public PendingResultDispatcher(ClientManager client) {
        this.client = client;
    }

    public final PendingApiResult enqueueResult(PendingApiResult result) {
        // Once set, synchronousCallbacks is never cleared here; the flag can only turn it on.
        result.synchronousCallbacks = result.synchronousCallbacks || ((Boolean) BasePendingResult.j.get()).booleanValue();
        ClientManager client = this.client;
        ConnectionManager connectionManager = client.connectionManager;
        // getClass serves as a null check and throws NullPointerException if the manager is
        // missing.
        connectionManager.getClass();
        ApiCallTask callTask = new ApiCallTask(result);
        AtomicInteger atomicInteger = connectionManager.requestCounter;
        ScheduledApiCall scheduledCall = new ScheduledApiCall(callTask, atomicInteger.get(), client);
        Handler handler = connectionManager.handler;
        // The call is delivered as message 4, so it runs later on the handler's thread rather than
        // inside this method.
        handler.sendMessage(handler.obtainMessage(4, scheduledCall));
        return result;
    }
}
