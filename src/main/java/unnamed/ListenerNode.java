package unnamed;

import java.util.concurrent.Executor;

/** One listener of a FutureBase (a task and the executor it runs on), linked into a stack. */
public final class ListenerNode {
    /** Marks a listener stack that was already taken by completion; no listener is added after it. */
    public static final ListenerNode EMPTY = new ListenerNode();
    /** Same marker under the name of the Unsafe-based helper. */
    public static final ListenerNode TOMBSTONE = EMPTY;

    public final Runnable task;
    public final Executor executor;
    public ListenerNode next;

    public ListenerNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }

    private ListenerNode() {
        this.task = null;
        this.executor = null;
    }
}
