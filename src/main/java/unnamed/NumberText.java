package unnamed;

/** A number written after a text prefix. */
public final class NumberText {
    public static String prefixed(String prefix, long number) {
        return prefix + number;
    }

    public static String withPrefix(long number, String prefix) {
        return prefix + number;
    }
}
