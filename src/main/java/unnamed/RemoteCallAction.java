/*
 * Holds a call's flags, mode and count with its target service, and dispatch forwards them,
 * together with the caller's sequence number, to ClientCallback.writeRemoteCall.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallAction implements RemoteCallback {

    public final ListItemValue service;
    public final int flags;
    public final int mode;
    public final int count;

    public RemoteCallAction(ListItemValue service, int flags, int mode, int count) {
        this.service = service;
        this.flags = flags;
        this.mode = mode;
        this.count = count;
    }

    @Override
    public void dispatch(ClientCallback dest, int seq) throws RemoteException {
        dest.writeRemoteCall(service.value, seq, flags, mode, count);
    }
}
