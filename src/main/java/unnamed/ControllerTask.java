package unnamed;

import android.os.RemoteException;

/**
 * A session command run for one connected controller. Implementers give the step under one of the
 * names the session code uses, run, dispatch or execute; each calls the next, round to the first.
 */
public interface ControllerTask {
    default void run(ControllerInfo controller) throws RemoteException {
        dispatch(controller);
    }

    default void dispatch(ControllerInfo controller) throws RemoteException {
        execute(controller);
    }

    default void execute(ControllerInfo controller) throws RemoteException {
        run(controller);
    }
}
