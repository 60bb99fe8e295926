/*
 * Plays two roles depending on the constructor used. As an Acceptor it applies the
 * ApiConnectionState held in target to a ConnectionRequest and recomputes its casts. As a
 * ListenerSet event it tells a PlayerListener2 whether the ConnectionRequest held in target has
 * settings enabled. order is passed on to the listener or to a SessionResultTask.
 */
package unnamed;

import android.os.Looper;

import androidx.media3.session.SessionResult;

public final class SessionUpdateHandler implements Acceptor, CallbackInvoker, androidx.media3.common.util.ListenerSet.Event {
    public final Object target;
    public final int order;
    public SessionUpdateHandler(ConnectionRequest connectionRequest, int i) {
        this.target = connectionRequest;
        this.order = i;
    }
    public SessionUpdateHandler(int i, ApiConnectionState list) {
        this.order = i;
        this.target = list;
    }

    @Override
    public void accept(ConnectionRequest connectionRequest) {
        ApiConnectionState apiConnectionState = (ApiConnectionState) this.target;
        // A request that is not connected is left untouched.
        if (connectionRequest.isConnected()) {
            // The old casts are captured before recomputing, so the comparison below can detect a
            // change.
            ApiConnectionState previousTeleCast = connectionRequest.teleCasts;
            ApiConnectionState previousDirectCast = connectionRequest.directCasts;

            connectionRequest.currentState = ApiConnectionState.snapshot(apiConnectionState);
            // teleCasts is resolved and stored first because the directCasts computation takes the
            // new teleCasts as its input.
            connectionRequest.directCasts = ConnectionRequest.resolveDirectCasts(connectionRequest.teleCasts = ConnectionRequest.resolveTeleCasts(apiConnectionState, connectionRequest.commands, connectionRequest.playerCommands, connectionRequest.extras, connectionRequest.compatMode), connectionRequest.commands, connectionRequest.compatMode, connectionRequest.playerCommands, connectionRequest.extras, connectionRequest.currentCommands());
            boolean finalStopOrTeleCast = connectionRequest.teleCasts.equals(previousTeleCast);
            connectionRequest.directCasts.equals(previousDirectCast);
            ServiceContext serviceContext = connectionRequest.owner;
            serviceContext.getClass();
            // This block must run on the service context's handler thread, and the condition check
            // enforces it.
            AppUtils2.checkCondition(Looper.myLooper() == serviceContext.handler.getLooper());
            ConnectionLimiter throttlingManager = serviceContext.limiter;
            throttlingManager.getClass();
            // The future is created already holding a SessionResult with code -6.
            SessionResult limit = new SessionResult(-6);
            ImmediateValueFuture k = new ImmediateValueFuture(limit);
            // The limiter is reset only when teleCasts actually changed.
            if (!finalStopOrTeleCast) {
                throttlingManager.reset();
            }
            // SessionResultTask receives the request, the future and order, and is attached with a
            // DirectExecutor.
            k.addListener(new SessionResultTask(connectionRequest, k, this.order), new DirectExecutor());
        }
    }

    @Override // ListenerSet.Event
    public void invoke(Object listener) {
        ConnectionRequest connectionRequest = (ConnectionRequest) this.target;
        PlayerListener2 playerListener2 = (PlayerListener2) listener;
        // The flag passed on equals settings.enabled, with order as the first argument in both
        // branches.
        if (connectionRequest.settings.enabled) {
            playerListener2.onStateChanged(this.order, true);
            return;
        }
        playerListener2.onStateChanged(this.order, false);
    }
}
