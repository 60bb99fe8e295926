package unnamed;

import java.util.Iterator;
import java.util.Objects;

/**
 * Builds error messages and exceptions, and names the int-coded values stored as text.
 */
public final class ErrorMessagesB {

    /** HTTP method names by code 1 to 16. */
    private static final String[] METHOD_NAMES = {
            "GET", "PUT", "POST", "DELETE", "HEAD", "OPTIONS", "TRACE", "CONNECT", "PATCH",
            "PROPFIND", "PROPPATCH", "MKCOL", "MOVE", "COPY", "LOCK", "UNLOCK"};

    private ErrorMessagesB() {
    }

    /** The stored kind of a recent entry: 2 is a directory, anything else a file. */
    public static String kindName(int kind) {
        return kind == 2 ? "directory" : "file";
    }

    /** The stored sort direction: 2 is descending, anything else ascending. */
    public static String modeName(int direction) {
        return direction == 2 ? "DESCENDING" : "ASCENDING";
    }

    /** The name of an HTTP method code. */
    public static String toName(int method) {
        return METHOD_NAMES[StringUtil.ordinalOf(method)];
    }

    public static String format(Class cls, String prefix, String suffix) {
        return prefix + cls + suffix;
    }

    public static String classMessage(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String buildMessage(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String finish(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    /** Fails when a required value is null. */
    public static void requireNonNull(String message, Object value) {
        Objects.requireNonNull(value, message);
    }

    /** The failure for an element left in a collection that had to be empty. */
    public static IllegalArgumentException unexpectedElement(Iterator iterator) {
        return new IllegalArgumentException("Unexpected element: " + iterator.next());
    }

    public static IllegalArgumentException unexpectedEntry(Iterator iterator) {
        return unexpectedElement(iterator);
    }

    public static IllegalArgumentException formatLeftover(Iterator iterator) {
        return unexpectedElement(iterator);
    }
}
