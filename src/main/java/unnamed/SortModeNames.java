package unnamed;

/**
 * Stored names of the sort directions, the inverse of StringFormatter.toInt: 1 "ASCENDING",
 * 2 "DESCENDING".
 */
public final class SortModeNames {

    private SortModeNames() {
    }

    public static String nameOf(int mode) {
        if (mode == 1) {
            return "ASCENDING";
        }
        if (mode == 2) {
            return "DESCENDING";
        }
        throw new IllegalArgumentException("No sort direction " + mode);
    }
}
