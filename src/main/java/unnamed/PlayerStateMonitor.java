package unnamed;

import androidx.media3.common.Timeline.Period;

/**
 * What the stuck-playback checks read: the player, the dispatcher their recheck messages go
 * through, a reusable period, and the relay errors are reported to.
 */
public final class PlayerStateMonitor {
    public final ExoPlayerImpl exoPlayer;
    public final MessageDispatcher2 dispatcher;
    public final ListenerRelay listener;
    public final Period period = new Period();

    public PlayerStateMonitor(ExoPlayerImpl exoPlayer, MessageDispatcher2 dispatcher, ListenerRelay listener) {
        this.exoPlayer = exoPlayer;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }
}
