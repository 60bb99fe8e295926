package unnamed;

import android.os.RemoteException;
import android.util.Log;

import androidx.media3.session.SessionResult;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Sends the controller's result for the session's request seq back to the session once the result
 * future is done; a future that failed answers RESULT_ERROR_UNKNOWN.
 */
public final class SessionResultTask implements Runnable {
    public final ConnectionRequest request;
    public final Future future;
    public final int seq;

    public SessionResultTask(ConnectionRequest request, Future future, int seq) {
        this.request = request;
        this.future = future;
        this.seq = seq;
    }

    @Override
    public final void run() {
        SessionResult result;
        try {
            result = (SessionResult) future.get();
        } catch (CancellationException | ExecutionException | InterruptedException e) {
            Log.w("MediaController", "Session operation failed", e);
            result = new SessionResult(SessionResult.RESULT_ERROR_UNKNOWN);
        }
        try {
            request.owner.onControllerResult(request.callbackStub, seq, result.toBundle());
        } catch (RemoteException e) {
            Log.w("MediaController", "Error in sending", e);
        }
    }
}
