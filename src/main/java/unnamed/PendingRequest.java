/*
 * Mutable record pairing a target and callback with session and player command sets, a queue, a
 * second command set and a finished flag.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.session.SessionCommands;

import java.util.ArrayDeque;

public final class PendingRequest {
    public final Object target;
    public final RequestCallback callback;
    public SessionCommands policy;
    public Player.Commands state;
    /**
     * Raw ArrayDeque created empty in the constructor; its element type is not fixed here.
     */
    public final ArrayDeque queue;
    public Player.Commands pendingState;
    public boolean finished;

    /**
     * The queue starts empty, pendingState starts as Player.Commands.EMPTY, and finished starts false.
     */
    public PendingRequest(Object target, RequestCallback callback, SessionCommands policy, Player.Commands state) {
        this.target = target;
        this.callback = callback;
        this.policy = policy;
        this.state = state;
        this.queue = new ArrayDeque<>();
        this.pendingState = Player.Commands.EMPTY;
    }
}
