package unnamed;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

/**
 * A media session as its connected controllers see it: the remote session binder (asBinder,
 * flushCommandQueue), the handler its work runs on, and the controller connection it serves.
 * The transport is supplied by the session implementation.
 */
public abstract class ServiceContext {
    public final Handler handler;
    public Handler applicationHandler;
    public ConnectionRequest connection;
    public Object listeners;
    /** Told when the commands available to the controller changed. */
    public Listener listener;

    /** Told when the controller's custom layout changed. */
    public ConnectionLimiter limiter;

    /** The controller-side listener of a session wrapper. */
    public interface Listener {
        void onCommandsChanged();
    }

    public ServiceContext(Handler handler) {
        this.handler = handler;
        this.applicationHandler = handler;
    }

    /** The session's binder. */
    public abstract IBinder asBinder();

    /** Asks the session to run the commands the controller queued. */
    public abstract void flushCommandQueue(Object controller) throws RemoteException;

    /** Sends the controller's result (a SessionResult bundle) for the session's request seq. */
    public abstract void onControllerResult(Object controller, int seq, android.os.Bundle result) throws RemoteException;

    /** Frees the session once its controller is gone. */
    public abstract void release();

    /** Runs task on the session's handler. */
    public void post(Runnable task) {
        handler.post(task);
    }

    /** Fails unless called on the session's handler thread. */
    public void checkThread() {
        Checks.checkCondition(Looper.myLooper() == handler.getLooper());
    }
}
