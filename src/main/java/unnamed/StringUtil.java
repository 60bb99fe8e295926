/*
 * Most methods forward to a few bodies: ordinalOf turns codes starting at 1 into zero-based
 * indexes, concat and build join parts with StringBuilder, and substring trims both ends. The name
 * tables are read at code minus 1. The class holds no state.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Shared string-building helpers and the ordinal helpers of the int-coded enums (values start at
 * 1; 0 stands for null).
 */
public final class StringUtil {

    /** Keys of the authorization resource parameters, by code 1 to 6. */
    private static final String[] RESOURCE_PARAMETER_KEYS = {
            "account_selection_token", "account_selection_state", "allow_multiple",
            "mimetypes", "file_ids", "trigger_onepick"};

    /** Names of the constraint anchor types, by code 1 to 9. */
    private static final String[] ANCHOR_TYPE_NAMES = {
            "NONE", "LEFT", "TOP", "RIGHT", "BOTTOM", "BASELINE", "CENTER", "CENTER_X", "CENTER_Y"};

    private StringUtil() {
    }

    /** Ordinal of an int-coded enum value; 0 (null) throws. */
    public static int ordinalOf(int value) {
        if (value == 0) {
            // Code 0 stands for null; throwing null raises a NullPointerException, so code 1 gives
            // 0 and no code gives -1.
            throw null;
        }
        return value - 1;
    }

    /**
     * ordinal, decodeAction, toIndex, classifyError and categoryOf all return ordinalOf's result
     * unchanged.
     */
    public static int ordinal(int value) {
        return ordinalOf(value);
    }

    public static int decodeAction(int value) {
        return ordinalOf(value);
    }

    public static int toIndex(int value) {
        return ordinalOf(value);
    }

    public static int classifyError(int value) {
        return ordinalOf(value);
    }

    public static int categoryOf(int value) {
        return ordinalOf(value);
    }

    /** Equality of two int-coded enum values. */
    public static boolean matches(int expected, int value) {
        return expected == value;
    }

    /** Boxed form of an int-coded enum value, for hashing. */
    public static Integer boxKind(int value) {
        // Code 0 boxes to null, so a null enum value hashes as a null reference.
        return value == 0 ? null : Integer.valueOf(value);
    }

    /** The values of int-coded enum kind 2 (paste types: move, copy). */
    public static int[] valuesOf(int kind) {
        if (kind == 2) {
            // A fresh array is returned on each call.
            return new int[]{1, 2};
        }
        throw new IllegalArgumentException("Unknown kind " + kind);
    }

    /** Key of an authorization resource parameter code. */
    public static String keyFor(int code) {
        // Code 1 reads "account_selection_token" and code 6 reads "trigger_onepick"; code 0 throws
        // in ordinalOf, and codes above 6 throw ArrayIndexOutOfBoundsException.
        return RESOURCE_PARAMETER_KEYS[ordinalOf(code)];
    }

    /** Name of a constraint anchor type code. */
    public static String typeName(int type) {
        // Unlike keyFor, code 0 gives the text "null" instead of throwing; code 2 gives "LEFT".
        return type == 0 ? "null" : ANCHOR_TYPE_NAMES[type - 1];
    }

    /** The element {@code fromEnd} places from the end of the list (1 is the last). */
    public static Object getElement(int fromEnd, List list) {
        // With three elements, fromEnd 1 reads index 2 and fromEnd 3 reads index 0; fromEnd 0
        // gives index 3, which List.get rejects.
        return list.get(list.size() - fromEnd);
    }

    public static void close(AutoCloseable closeable) throws Exception {
        // A null closeable is not checked here, so it throws NullPointerException; a failure of
        // close goes to the caller.
        closeable.close();
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String format(Object a, Object b, Object c) {
        // format, join, joinWith and joinWithInt are three-part forms of concat; joinWithInt's int
        // appends as decimal digits.
        return concat(a, b, c);
    }

    public static String join(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String joinWith(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String joinWithInt(Object a, int b, Object c) {
        return concat(a, b, c);
    }

    public static String withSeparator(Object a, Object separator) {
        return concat(a, separator);
    }

    /** {@code str} without its first {@code start} and last {@code dropEnd} characters. */
    public static String substring(int dropEnd, String str, int start) {
        // With dropEnd 2, "abcdef" and start 1, this is substring(1, 4), giving "bcd";
        // String.substring throws when start passes the end index.
        return str.substring(start, str.length() - dropEnd);
    }

    public static String dropLast(int dropEnd, String str, int start) {
        return substring(dropEnd, str, start);
    }

    public static String trimEnd(int dropEnd, String str, int start) {
        return substring(dropEnd, str, start);
    }

    public static String substringDropLast(int dropEnd, String str, int start) {
        return substring(dropEnd, str, start);
    }

    public static boolean startsWith(String str, String prefix, boolean ignoreCase) {
        // regionMatches returns false instead of throwing when the prefix is longer than str;
        // "Readme", "READ" and true give true.
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static StringBuilder builderOf(Object first) {
        // String.valueOf turns a null first into "null", where the StringBuilder constructor would
        // throw.
        return new StringBuilder(String.valueOf(first));
    }

    public static StringBuilder builderOf(Object a, Object b, Object c) {
        return new StringBuilder(String.valueOf(a)).append(b).append(c);
    }

    public static StringBuilder joinParts(Object a, Object b, Object c) {
        return builderOf(a, b, c);
    }

    /** A builder holding {@code prefix}, {@code value}, {@code suffix}. */
    public static StringBuilder newBuilder(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static String build(StringBuilder sb, Object a, Object b) {
        // The parts are appended to the caller's builder, so its earlier text stays in front and
        // the builder keeps the additions.
        return sb.append(a).append(b).toString();
    }

    public static String build(StringBuilder sb, Object a, Object b, Object c) {
        return sb.append(a).append(b).append(c).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, Object suffix) {
        // The append methods below all call a build overload; appendValue's second form and
        // describe only take the value before the builder.
        return build(sb, value, suffix);
    }

    public static String appendNumberAndBuild(StringBuilder sb, long value, Object suffix) {
        return build(sb, value, suffix);
    }

    public static String appendTail(StringBuilder sb, Object value, Object suffix) {
        return build(sb, value, suffix);
    }

    public static String appendWithSeparator(StringBuilder sb, Object value, Object separator) {
        return build(sb, value, separator);
    }

    public static String appendAll(StringBuilder sb, Object a, Object b) {
        return build(sb, a, b);
    }

    public static String appendAll(StringBuilder sb, Object a, Object b, Object c) {
        return build(sb, a, b, c);
    }

    public static String appendValue(StringBuilder sb, Object value, Object suffix) {
        return build(sb, value, suffix);
    }

    public static String appendValue(Object value, StringBuilder sb, Object suffix) {
        return build(sb, value, suffix);
    }

    public static String describe(Object value, StringBuilder sb, Object suffix) {
        return build(sb, value, suffix);
    }

    public static void warn(String message, Object value, String tag) {
        // A null value prints as "null" in the message.
        Log.w(tag, message + value);
    }

    public static void logWarning(String message, Object value, String tag) {
        Log.w(tag, message + value);
    }

    public static void warnWithInt(String message, int value, String tag) {
        Log.w(tag, message + value);
    }
}
