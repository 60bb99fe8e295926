package unnamed;

import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * The pending result of one API call, enqueued by a PendingResultDispatcher: it runs on the API's
 * client, and a failure sets the failed result made from its status.
 */
public abstract class PendingApiResult extends BasePendingResult {
    public final PendingResultDispatcher dispatcher;
    public boolean synchronousCallbacks;

    public PendingApiResult(PendingResultDispatcher dispatcher) {
        super(Looper.getMainLooper());
        this.dispatcher = dispatcher;
    }

    public abstract void doExecute(ClientAccessor client) throws RemoteException;

    public final void execute(ApiClient client) throws RemoteException {
        doExecute(client);
    }

    /** Sets the failed result for status; a success status or a result already set throws. */
    public final void reportFailure(Status status) {
        if (status.isSuccess()) {
            throw new IllegalArgumentException("Failed result must not be success");
        }
        setResult(createFailedResult(status));
    }
}
