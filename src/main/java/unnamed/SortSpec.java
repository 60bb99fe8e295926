package unnamed;

import java.util.Comparator;

/** How SortEntry objects are ordered: the comparator of their positions. */
public final class SortSpec {
    public final Comparator comparator;

    public SortSpec(Comparator comparator) {
        this.comparator = comparator;
    }
}
