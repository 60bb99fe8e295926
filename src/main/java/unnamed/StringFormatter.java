package unnamed;

/** The stored names of the sort directions: 1 is "ASCENDING", 2 is "DESCENDING". */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String formatInt(int mode) {
        return mode == 2 ? "DESCENDING" : "ASCENDING";
    }

    /** Throws IllegalArgumentException for any other name. */
    public static int toInt(String name) {
        if ("ASCENDING".equals(name)) {
            return 1;
        }
        if ("DESCENDING".equals(name)) {
            return 2;
        }
        throw new IllegalArgumentException("No sort direction " + name);
    }
}
