/*
 * Adapts a PendingApiResult to the ApiCall contract: doExecute runs it against the connection's
 * client, and each failure path ends in reportFailure on that same result. Remote errors become
 * status code 8 carrying the exception's message, and a DeadObjectException is rethrown after
 * being reported. A runtime exception becomes status 10 through setFailedException.
 * trackPendingResult records the result in a map held by the caller's holder and registers a
 * status listener on it.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;

public final class ApiCallRunner extends ApiCall {

    public final PendingApiResult pendingResult;

    public ApiCallRunner(final PendingApiResult pendingResult) {
        super(1);

        this.pendingResult = pendingResult;
    }


    @Override
    public final void setFailedResult(final Status status) {
        try {
            pendingResult.reportFailure(status);
        } catch (final IllegalStateException ex) {
            Log.w("ApiCallRunner", "Exception reporting failure", ex);
        }
    }


    @Override
    public final void setFailedException(final Exception ex) {
        // The message joins the exception's simple class name and its localized message; an
        // IllegalArgumentException with message "bad id" gives "IllegalArgumentException: bad id".
        final Status status = new Status(
                10,
                StringUtil.concat(ex.getClass().getSimpleName(), ": ", ex.getLocalizedMessage()),
                null);

        // reportFailure can throw IllegalStateException; it is logged so that reporting does not
        // pass that exception on to the caller.
        try {
            pendingResult.reportFailure(status);
        } catch (final IllegalStateException ise) {
            Log.w("ApiCallRunner", "Exception reporting failure", ise);
        }
    }


    @Override
    public final void doExecute(final ConnectionListener connection) throws DeadObjectException {
        try {
            final PendingApiResult result = this.pendingResult;
            final ApiClient client = connection.client;
            try {
                result.execute(client);
            } catch (final DeadObjectException dead) {
                // The remote side is gone: fail the call and let the caller see it
                result.reportFailure(new Status(8, dead.getLocalizedMessage(), null));
                throw dead;
            } catch (final RemoteException remote) {
                result.reportFailure(new Status(8, remote.getLocalizedMessage(), null));
            }
        } catch (final RuntimeException re) {
            setFailedException(re);
        }
    }


    @Override
    public final void trackPendingResult(
            final TaggedValueHolder holder, final boolean successfulExecution) {
        // holder.primary must be a Map; it records, for each pending result, whether its execution
        // succeeded.
        final Map results = (Map) holder.primary;
        final BasePendingResult result = pendingResult;
        results.put(result, Boolean.valueOf(successfulExecution));

        final PendingResultCallback callback = new PendingResultCallback(holder, result);
        result.addStatusListener(callback);
    }
}
