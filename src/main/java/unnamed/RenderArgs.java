package unnamed;

/**
 * The sequence number and controller a session command runs for.
 */
public final class RenderArgs {
    public final int seq;
    public final ControllerInfo controller;

    public RenderArgs(int seq, ControllerInfo controller) {
        this.seq = seq;
        this.controller = controller;
    }
}
