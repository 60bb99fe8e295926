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

    /** A log message builder that starts with first, then second. */
    public static StringBuilder startMessage(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** Closes closeable (null is ignored); its failure is thrown to the caller. */
    public static void close(AutoCloseable closeable) throws Exception {
        if (closeable != null) {
            closeable.close();
        }
    }
}
