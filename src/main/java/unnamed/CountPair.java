package unnamed;

/**
 * Two counts of one entry (e.g. files and folders).
 */
public final class CountPair {
    public final int first;
    public final int second;

    public CountPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
