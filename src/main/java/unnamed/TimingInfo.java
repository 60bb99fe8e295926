package unnamed;

/** The playback position a load continues from. */
public final class TimingInfo {
    public long positionUs;
}
