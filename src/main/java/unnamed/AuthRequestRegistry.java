package unnamed;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

/**
 * The one OneDrive device-code sign-in that may run at a time, shared by the TV activities.
 */
public final class AuthRequestRegistry {
    public static final Object LOCK = new Object();
    public static PendingAuthRequest currentRequest;
    public static long requestCounter;

    private AuthRequestRegistry() {
    }

    /**
     * Drops the current request if it belongs to connectionId: its authorization generation is
     * invalidated and an account it already signed in is signed out again.
     */
    public static void cancelRequest(OneDriveAuthorizationActivity activity, String connectionId) {
        PendingAuthRequest cancelled = null;
        synchronized (LOCK) {
            PendingAuthRequest current = currentRequest;
            if (current != null && current.connectionId.equals(connectionId)) {
                currentRequest = null;
                current.callbackRef.clear();
                cancelled = current;
            }
        }
        if (cancelled != null) {
            CloudConnectionRepository.getInstance(activity).invalidateAuthorization(cancelled.generation);
            AuthResult last = cancelled.authResult;
            if (last != null && last.result != null) {
                AccountCleaner.clear(cancelled.context, last.result.getAccount());
            }
        }
    }
}
