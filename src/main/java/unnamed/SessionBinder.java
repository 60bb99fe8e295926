package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A connected media session as its controller calls it; the controller's stub goes with each
 * command so the session can answer.
 */
public interface SessionBinder extends IInterface {
    void sendCommand(ControllerStub controller, int seq) throws RemoteException;

    /** The form used by sessions below interface version 6. */
    void sendLegacyCommand(ControllerStub controller, int seq, float value) throws RemoteException;
}
