package unnamed;

/**
 * Runs a session command that no session implementation took.
 */
public final class RenderSupport {
    private RenderSupport() {
    }

    /** Runs the command for the controller and sequence number in args. */
    public static Object renderFallback(CallbackDispatcher dispatcher, ControllerInfo controller, int seq,
            Renderer renderer, RenderArgs args) {
        return renderer.render(dispatcher, args.controller, args.seq);
    }
}
