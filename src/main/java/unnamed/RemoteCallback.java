package unnamed;

import android.os.RemoteException;

/**
 * A call made on the remote side of a session connection, with the sequence number its command
 * was given.
 */
public interface RemoteCallback {
    void dispatch(ClientCallback controller, int seq) throws RemoteException;
}
