package unnamed;

/**
 * An immutable multiset over a table of distinct elements and their counts; its size is the sum
 * of the counts.
 */
public final class CountingMultiset extends ImmutableMultisetBase {
    public final transient ElementCounts counts;
    public final transient int totalCount;

    public CountingMultiset(ElementCounts counts) {
        this.counts = counts;
        long total = 0;
        for (int i = 0; i < counts.size; i++) {
            total += counts.values[i];
        }
        this.totalCount = (int) Math.min(total, Integer.MAX_VALUE);
    }

    @Override
    public int size() {
        return totalCount;
    }
}
