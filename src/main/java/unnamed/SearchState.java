package unnamed;

/**
 * One binary search seek in progress (ExtractorState): the time asked for, the value searched for,
 * the bracket of times and byte positions narrowed so far, and the position to read next.
 */
public final class SearchState {
    public final long seekTime;
    public final long targetTime;
    public long floorTime;
    public long ceilingTime;
    public long floorPosition;
    public long ceilingPosition;
    /** Bytes to step back from the estimate, so the read starts before the target's frame. */
    public long stepSize;
    public long nextPosition;

    public SearchState(long seekTime, long targetTime, long floorTime, long ceilingTime,
                       long floorPosition, long ceilingPosition) {
        this.seekTime = seekTime;
        this.targetTime = targetTime;
        this.floorTime = floorTime;
        this.ceilingTime = ceilingTime;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
        this.nextPosition = computeNextPosition(targetTime, floorTime, ceilingTime, floorPosition,
                ceilingPosition, stepSize);
    }

    /**
     * Interpolates the target's byte position between floor and ceiling, steps back stepSize and
     * keeps the result inside floorPosition .. ceilingPosition - 1; a bracket closed to one byte or
     * one time unit gives the floor position.
     */
    public static long computeNextPosition(long targetTime, long floorTime, long ceilingTime,
                                           long floorPosition, long ceilingPosition, long stepSize) {
        if (floorPosition + 1 >= ceilingPosition || floorTime + 1 >= ceilingTime) {
            return floorPosition;
        }
        float bytesPerTime = (float) (ceilingPosition - floorPosition) / (ceilingTime - floorTime);
        long estimate = floorPosition + (long) ((targetTime - floorTime) * bytesPerTime) - stepSize;
        return Math.max(floorPosition, Math.min(estimate, ceilingPosition - 1));
    }
}
