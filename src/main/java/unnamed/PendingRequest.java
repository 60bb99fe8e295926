package unnamed;

import java.util.ArrayDeque;

public final class PendingRequest {
    public final Object target;
    public final RequestCallback callback;
    public RequestPolicy policy;
    public CommandSet state;
    public final ArrayDeque queue;
    public CommandSet pendingState;
    public boolean finished;

    /**
     * The queue starts empty, pendingState starts as CommandSet.EMPTY, and finished starts false.
     */
    public PendingRequest(Object target, RequestCallback callback, RequestPolicy policy, CommandSet state) {
        this.target = target;
        this.callback = callback;
        this.policy = policy;
        this.state = state;
        this.queue = new ArrayDeque<>();
        this.pendingState = CommandSet.EMPTY;
    }
}
