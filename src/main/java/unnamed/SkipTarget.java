package unnamed;

/**
 * Where the video player jumps to get past a damaged region: the target position, and whether
 * this is the first skip of the region (then the player's seek parameters are saved first).
 */
public final class SkipTarget {
    public final long positionMs;
    public final boolean firstSkip;

    public SkipTarget(long positionMs, boolean firstSkip) {
        this.positionMs = positionMs;
        this.firstSkip = firstSkip;
    }
}
