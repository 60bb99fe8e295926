package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A OneDrive device-code sign-in started from the TV screen. It outlives the activity that
 * started it: the activity listens through a weak reference, and a newly created activity can
 * attach to it again. authResult is the latest state (waiting, code shown, signed in or failed).
 */
public final class PendingAuthRequest {
    public final Context context;
    public final long requestId;
    public final String connectionId;
    public WeakReference<OneDriveAuthCallback> callbackRef;
    public final long generation;
    public AuthResult authResult;

    public PendingAuthRequest(Context context, long requestId, String connectionId, OneDriveAuthCallback callback,
                              long generation, AuthResult authResult) {
        this.context = context;
        this.requestId = requestId;
        this.connectionId = connectionId;
        this.callbackRef = new WeakReference<>(callback);
        this.generation = generation;
        this.authResult = authResult;
    }

    /**
     * Records a new state and hands it to the attached activity. A request that is no longer the
     * current one is ignored, and the account of a late sign-in is signed out again.
     */
    public void update(AuthResult result) {
        OneDriveAuthCallback callback = null;
        boolean current;
        synchronized (AuthRequestRegistry.LOCK) {
            current = AuthRequestRegistry.currentRequest == this;
            if (current) {
                authResult = result;
                callback = callbackRef.get();
            }
        }
        if (!current) {
            if (result.result != null) {
                AccountCleaner.clear(context, result.result.getAccount());
            }
            return;
        }
        if (callback != null) {
            callback.deliverResult(result);
        }
    }
}
