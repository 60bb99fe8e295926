package unnamed;

/**
 * Substring helpers.
 */
public final class Substrings {

    private Substrings() {
    }

    /** s without its first start and last end chars. */
    public static String dropEnds(int start, String s, int end) {
        return s.substring(start, s.length() - end);
    }
}
