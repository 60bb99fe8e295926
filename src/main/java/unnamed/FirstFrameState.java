package unnamed;

/**
 * Where the renderer stands on its first frame: state 3 once a frame has been rendered since the
 * last reset, with the clock and the real time of that render.
 */
public final class FirstFrameState {
    public final HandlerFactory clock;
    public int state;
    public long lastRenderRealtimeUs = -9223372036854775807L;

    public FirstFrameState(HandlerFactory clock) {
        this.clock = clock;
    }
}
