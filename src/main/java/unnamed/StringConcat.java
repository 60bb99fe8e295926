/*
 * Joins any number of parts into one string with a StringBuilder; of and join return concat's
 * result unchanged.
 */
package unnamed;

/** String building from parts. */
public final class StringConcat {
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // A null part adds the text "null".
            builder.append(part);
        }
        return builder.toString();
    }

    public static String of(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }
}
