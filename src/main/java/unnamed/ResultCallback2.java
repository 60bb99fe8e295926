/*
 * Handles completion of a future that yields MediaSession.MediaItemsWithStartPosition. On success
 * it packs the result, both flags and the controller into a StateUpdateTask, wraps that in a
 * DispatchTask, and hands it to Constants.postOrRun with the owner dispatcher's handler. Failures
 * are ignored.
 */
package unnamed;

import android.os.Handler;

import androidx.media3.session.MediaSession;

public final class ResultCallback2 implements com.google.common.util.concurrent.FutureCallback {
    public final SessionComponents owner;
    public final ControllerInfo request;
    public final boolean showError;
    public final boolean silent;

    public ResultCallback2(
            SessionComponents owner,
            ControllerInfo request,
            boolean showError,
            boolean silent) {
        this.owner = owner;
        this.request = request;
        this.showError = showError;
        this.silent = silent;
    }

    @Override
    public void onSuccess(Object result) {
        // A result of any other type raises ClassCastException here.
        MediaSession.MediaItemsWithStartPosition sessionResult = (MediaSession.MediaItemsWithStartPosition) result;
        CallbackDispatcher dispatcher = owner.dispatcher;
        Handler handler = dispatcher.handler;
        ControllerInfo controller = request;
        StateUpdateTask updateTask =
                new StateUpdateTask(this, sessionResult, showError, silent, controller);
        Constants.postOrRun(handler, new DispatchTask(dispatcher, controller, updateTask));
    }

    @Override
    public void onFailure(Throwable t) {
        // Do nothing.
    }
}
