package unnamed;

import android.os.RemoteException;

/**
 * A command a controller sends to its session, with the command's sequence number.
 */
public interface SessionCommandTask {
    void sendToSession(SessionBinder session, int seq) throws RemoteException;
}
