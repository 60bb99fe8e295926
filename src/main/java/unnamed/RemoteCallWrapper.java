/*
 * Holds a connection request, flags and a session id, and forwards them to a ClientCallback when
 * dispatched, together with the request's id and the given message code.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallWrapper implements RemoteCallback {

    public final ConnectionRequest descriptor;

    public final int flags;

    public final long sessionId;

    public RemoteCallWrapper(final ConnectionRequest descriptor, final int flags, final long sessionId) {
        this.descriptor = descriptor;
        this.flags = flags;
        this.sessionId = sessionId;
    }

    @Override
    public final void dispatch(final ClientCallback callback, final int msgCode) throws RemoteException {
        callback.dispatch(this.descriptor.requestId, msgCode, this.flags, this.sessionId);
    }
}
