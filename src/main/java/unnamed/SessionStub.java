package unnamed;

import java.util.ArrayDeque;

/**
 * The session's side of its controllers' connections: the player commands queued for a controller,
 * each with the sequence number its result answers and the tasks it runs, taken in arrival order.
 */
public final class SessionStub {
    /** A queued player command: its controller, sequence number, command code and tasks. */
    public static final class QueuedCommand {
        public final ControllerInfo controller;
        public final int seq;
        public final int commandCode;
        public final ItemList tasks;

        public QueuedCommand(ControllerInfo controller, int seq, int commandCode, ItemList tasks) {
            this.controller = controller;
            this.seq = seq;
            this.commandCode = commandCode;
            this.tasks = tasks;
        }
    }

    public final ArrayDeque<QueuedCommand> pendingCommands = new ArrayDeque<>();

    /** Queues a player command for the controller; its result goes back under seq. */
    public synchronized void dispatchResult(ControllerInfo controller, int seq, int commandCode, ItemList tasks) {
        pendingCommands.add(new QueuedCommand(controller, seq, commandCode, tasks));
    }

    /** The oldest queued command, or null when none is queued. */
    public synchronized QueuedCommand poll() {
        return pendingCommands.poll();
    }
}
