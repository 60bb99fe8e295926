package unnamed;

import android.os.RemoteException;

/**
 * A call a session makes on one connected controller's callback, with the sequence number the
 * session gave it.
 */
public interface ControllerCommandTask {
    void sendToController(ClientCallback callback, int seq) throws RemoteException;
}
