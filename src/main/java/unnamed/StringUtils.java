package unnamed;

import android.net.Uri;

import androidx.media3.common.util.UriUtil;

import java.util.Map;

/**
 * String joining and trimming helpers, and the codes of the int-coded SMB enums.
 */
public final class StringUtils {

    /**
     * MS-FSCC FileInformationClass values, by int code 1..46 (the classes in alphabetical order).
     */
    private static final long[] FILE_INFORMATION_CLASS_VALUES = {
            0x08, 0x11, 0x12, 0x13, 0x15, 0x23, 0x04, 0x03, 0x1C, 0x01, 0x0D, 0x07, 0x14, 0x02,
            0x0F, 0x2E, 0x25, 0x3C, 0x26, 0x32, 0x06, 0x0B, 0x1A, 0x1B, 0x10, 0x1F, 0x09, 0x0C,
            0x22, 0x30, 0x1D, 0x17, 0x18, 0x19, 0x0E, 0x20, 0x0A, 0x21, 0x2C, 0x2D, 0x28, 0x05,
            0x36, 0x16, 0x24, 0x27};

    private StringUtils() {
    }

    /** Ordinal of an int-coded enum value; 0 (null) throws. */
    public static int ordinal(int value) {
        return StringUtil.ordinalOf(value);
    }

    /** Wire value of an int-coded FileInformationClass. */
    public static long codeOf(int infoClass) {
        return FILE_INFORMATION_CLASS_VALUES[StringUtil.ordinalOf(infoClass)];
    }

    public static long toCode(int infoClass) {
        return codeOf(infoClass);
    }

    /** One step of a 31-based hash: (seed + hash(value)) * multiplier. */
    public static int hashStep(int seed, Object value, int multiplier) {
        return (seed + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Puts two name to value entries. */
    public static void putPair(int firstValue, Map map, String firstName, int secondValue, String secondName) {
        map.put(firstName, firstValue);
        map.put(secondName, secondValue);
    }

    public static String concat(Object... parts) {
        return StringUtil.concat(parts);
    }

    public static String join(Object... parts) {
        return StringUtil.concat(parts);
    }

    public static String append(Object a, Object b) {
        return StringUtil.concat(a, b);
    }

    public static String appendSeparator(Object a, Object separator) {
        return StringUtil.concat(a, separator);
    }

    public static String prefix(Object prefix, Object value) {
        return StringUtil.concat(prefix, value);
    }

    public static String prefixed(Object prefix, Object value) {
        return StringUtil.concat(prefix, value);
    }

    /** Appends the parts to the builder and returns its text. */
    public static String appendAll(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, Object a, Object b) {
        return appendAll(sb, a, b);
    }

    public static void appendFormatted(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static StringBuilder builder(Object first) {
        return new StringBuilder(String.valueOf(first));
    }

    public static StringBuilder newBuilder(Object first) {
        return builder(first);
    }

    public static StringBuilder newPathBuilder(Object first) {
        return builder(first);
    }

    /** {@code str} without its first {@code start} and last {@code dropEnd} characters. */
    public static String substring(int dropEnd, String str, int start) {
        return StringUtil.substring(dropEnd, str, start);
    }

    public static String dropLast(int dropEnd, String str, int start) {
        return StringUtil.substring(dropEnd, str, start);
    }

    public static String chop(int dropEnd, String str, int start) {
        return StringUtil.substring(dropEnd, str, start);
    }

    public static String removeTrailingChars(int dropEnd, String str, int start) {
        return StringUtil.substring(dropEnd, str, start);
    }

    /** A path without trailing separators ("/" stays). */
    public static String normalizePath(String path) {
        return NameUtils.normalizeKey(path);
    }

    /** Resolves a reference against a base URI. */
    public static Uri parseUri(String reference, String baseUri) {
        return UriUtil.resolveToUri(baseUri, reference);
    }

    public static void closeResource(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
