package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A media session as its command tasks see it: whether it is released (closed), and the service
 * wrapper that hosts it; countDown releases a caller waiting for the session's one-time setup.
 */
public class CallbackDispatcher {
    public volatile boolean released;
    public MessageWrapper messageWrapper;
    /** The session this implementation belongs to. */
    public androidx.media3.session.MediaSession sessionHolder;
    /** The same session as the session's command handlers receive it. */
    public androidx.media3.session.MediaSession session;
    /** The session's application handler: the thread its player is used on. */
    public android.os.Handler handler;
    /** Queues the controllers' player commands the session runs for them. */
    public final SessionStub sessionStub = new SessionStub();
    public final CountDownLatch setupLatch = new CountDownLatch(1);
    /** The session's parts its command tasks reach. */
    public SessionComponents components;
    /** The player the session is set to, the listener the session attached to it, and its state as last taken. */
    public IntTarget player;
    public ControllerCallback playerListener;
    public PlayerStateInfo playerState;
    /** The commands the player offers, as it last told the session. */
    public androidx.media3.common.Player.Commands availableCommands;
    /** The service binding the hosting service gave the session (a MessageWrapper of kind 12 around the service). */
    public MessageWrapper serviceBinding;

    public boolean isReleased() {
        return released;
    }

    public boolean isClosed() {
        return released;
    }

    /** The player changed the commands it offers. */
    public void onAvailableCommandsChanged(androidx.media3.common.Player.Commands commands) {
        availableCommands = commands;
    }

    /**
     * The answer to a controller's command that this session does not handle itself: a finished future of a
     * "not supported" session result.
     */
    public Object resolve(ControllerInfo controller) {
        return com.google.common.util.concurrent.Futures.immediateFuture(
                new androidx.media3.session.SessionResult(androidx.media3.session.SessionResult.RESULT_ERROR_NOT_SUPPORTED));
    }

    /**
     * The media items a controller sets, with the index and position (ms) to start at (-1 and
     * C.TIME_UNSET to start from the default position): the session takes them as given.
     */
    public Object handleItems(ControllerInfo controller, java.util.List items, int startIndex, long startPositionMs) {
        return com.google.common.util.concurrent.Futures.immediateFuture(
                new androidx.media3.session.MediaSession.MediaItemsWithStartPosition(items, startIndex, startPositionMs));
    }

    /** The controller whose commands on the player last finished, as the session was told. */
    public ControllerInfo lastInteractingController;

    /** A controller's queued commands on the player have run: the session records it as the last to interact. */
    public void notifyController(ControllerInfo controller) {
        lastInteractingController = controller;
    }

    public void countDown() {
        setupLatch.countDown();
    }
}
