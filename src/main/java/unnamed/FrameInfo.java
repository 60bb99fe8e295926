package unnamed;

/** One frame of an animated image: how long it shows, in milliseconds. */
public final class FrameInfo {
    public int delay;
}
