/*
 * Adds nothing to BinderClient; the binder, package name and session id are passed straight
 * through.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderSession extends BinderClient {
    public RemoteBinderSession(IBinder remoteBinder, String packageName, int sessionId) {
        super(remoteBinder, packageName, sessionId);
    }
}
