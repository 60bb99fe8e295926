package unnamed;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * A call queued on an API connection. type tells the kinds apart. It runs on the connection's
 * client, reports failures, and records its pending result while it runs.
 */
public abstract class ApiCall {
    public final int type;

    public ApiCall(int type) {
        this.type = type;
    }

    public abstract void setFailedResult(Status status);

    public abstract void setFailedException(Exception ex);

    public abstract void doExecute(ConnectionListener connection) throws DeadObjectException;

    public abstract void trackPendingResult(TaggedValueHolder holder, boolean successfulExecution);
}
