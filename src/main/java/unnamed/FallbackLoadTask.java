package unnamed;

import java.util.Collections;

/**
 * The answer a session gives a controller's request when its loader gives none: an empty list, for the same
 * session, controller and sequence number.
 */
public final class FallbackLoadTask implements ListLoader {
    public final CallbackDispatcher session;
    public final ControllerInfo controller;
    public final int sequence;

    public FallbackLoadTask(CallbackDispatcher session, ControllerInfo controller, int sequence) {
        this.session = session;
        this.controller = controller;
        this.sequence = sequence;
    }

    @Override
    public Object load(CallbackDispatcher session, ControllerInfo controller, int sequence) {
        return Collections.emptyList();
    }
}
