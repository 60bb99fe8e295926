package unnamed;

/**
 * The matches a match finder found at the current position: count pairs of length and distance,
 * shortest first.
 */
public final class MatchBuffer {
    public final int[] lengths;
    public final int[] distances;
    public int count;

    public MatchBuffer(int capacity) {
        this.lengths = new int[capacity];
        this.distances = new int[capacity];
    }
}
