/*
 * Binds a connection request and an index for two listener kinds. As a remote callback it passes
 * the request token, the delivered position and the index to a client. As an acceptor it reports
 * the index with the request's enabled flag.
 */
package unnamed;

import android.os.RemoteException;

public final class RowWriterCallback implements Acceptor, RemoteCallback {
    public final ConnectionRequest holder;
    public final int index;

    public RowWriterCallback(ConnectionRequest holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void dispatch(ClientCallback item, int position) throws RemoteException {
        ConnectionRequest request = this.holder;
        int i = this.index;
        item.deliver(request.token, position, i);
    }

    @Override
    public void accept(Object obj) {
        ((PlayerListener2) obj).onStateChanged(this.index, this.holder.settings.enabled);
    }
}
