/*
 * Forwards one call to a ClientCallback using the holder's token and the given int. Operation 0
 * writes state, 1 writes a command, and any other value writes settings.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallbackForwarder implements RemoteCallback {
    public final int operation;
    public final ConnectionRequest holder;

    public RemoteCallbackForwarder(ConnectionRequest connectionRequest, int i) {
        this.operation = i;
        this.holder = connectionRequest;
    }

    @Override
    public final void dispatch(ClientCallback parcelWriter, int i) throws RemoteException {
        ConnectionRequest holder = this.holder;
        switch (this.operation) {
            case 0:
                parcelWriter.writeState(holder.token, i);
                return;
            case 1:
                parcelWriter.writeCommand(holder.token, i);
                return;
            default:
                parcelWriter.writeSettings(holder.token, i);
                return;
        }
    }
}
