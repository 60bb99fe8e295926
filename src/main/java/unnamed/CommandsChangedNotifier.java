package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

/** Tells a controller's player listener that the commands it may use changed (kind 0: the commands with the timeline command). */
public final class CommandsChangedNotifier implements ListenerSet.Event {
    public final ConnectionRequest request;
    public final int kind;

    public CommandsChangedNotifier(ConnectionRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((Player.Listener) listener).onAvailableCommandsChanged(request.commandsWithTimeline);
    }
}
