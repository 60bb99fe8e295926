package unnamed;

/**
 * A step run for one connected controller. Implementers give the step under one of the names the
 * session code uses; each name hands on to the next, round to the first, so a call under any name
 * reaches the implemented one.
 */
public interface CallbackInvoker {
    default void applyState(ConnectionRequest request) {
        updatePendingIntent(request);
    }

    default void updatePendingIntent(ConnectionRequest request) {
        dispatch(request);
    }

    default void dispatch(ConnectionRequest request) {
        dispatchEvent(request);
    }

    default void dispatchEvent(ConnectionRequest request) {
        accept(request);
    }

    default void accept(ConnectionRequest request) {
        applyState(request);
    }
}
