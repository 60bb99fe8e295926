package unnamed;

import android.os.Handler;

import androidx.media3.common.util.Util;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * The second step of a controller's media item command: once the items it asked for are resolved, they
 * go to the handler on the session player's application thread (unless the session was released
 * meanwhile), and the command completes with a success result.
 */
public final class MappedCallback implements AsyncFunction<List, SessionResult> {
    private final CallbackDispatcher dispatcher;
    private final ControllerInfo controller;
    private final ItemsHandler handler;

    public MappedCallback(CallbackDispatcher dispatcher, ControllerInfo controller, ItemsHandler handler) {
        this.dispatcher = dispatcher;
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public ListenableFuture<SessionResult> apply(List items) {
        Handler applicationHandler = new Handler(dispatcher.sessionHolder.getPlayer().getApplicationLooper());
        return Util.postOrRunWithCompletion(applicationHandler, () -> {
            if (!dispatcher.isReleased()) {
                handler.handleItems(dispatcher.player, controller, items);
            }
        }, new SessionResult(SessionResult.RESULT_SUCCESS));
    }
}
