package unnamed;

import android.os.RemoteException;

/**
 * A session command run for one connected controller. Implementers give the step under one of the
 * two names the session code uses, run or dispatch; each calls the other.
 */
public interface ControllerTask {
    default void run(ControllerInfo controller) throws RemoteException {
        dispatch(controller);
    }

    default void dispatch(ControllerInfo controller) throws RemoteException {
        run(controller);
    }
}
