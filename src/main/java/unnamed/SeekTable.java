package unnamed;

/**
 * The bounds a binary search seek starts from (ExtractorState): how a time maps to the value
 * searched for, the duration, and the floor and ceiling times with their byte positions.
 */
public final class SeekTable {
    public final SeekParams params;
    public final long durationUs;
    public final long floorTime;
    public final long ceilingTime;
    public final long floorPosition;
    public final long ceilingPosition;

    public SeekTable(SeekParams params, long durationUs, long floorTime, long ceilingTime,
                     long floorPosition, long ceilingPosition) {
        this.params = params;
        this.durationUs = durationUs;
        this.floorTime = floorTime;
        this.ceilingTime = ceilingTime;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
    }
}
