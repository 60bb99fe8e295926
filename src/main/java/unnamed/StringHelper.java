package unnamed;

/**
 * String building helpers: append two more values to a builder and return the whole text.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
