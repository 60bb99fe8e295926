package unnamed;

/**
 * Joins a text and a value.
 */
public final class Strings {

    private Strings() {
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /** The prefix followed by the number (the number comes first in the arguments). */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }

    public static String joinWithNumber(String prefix, long value) {
        return prefix + value;
    }

    /** Names of the WebDAV auth types 1 to 4, as stored. */
    private static final String[] AUTH_NAMES = {"NONE", "AUTO", "BASIC", "DIGEST"};

    public static String authName(int authType) {
        return AUTH_NAMES[StringUtil.ordinalOf(authType)];
    }

    public static String authTypeName(int authType) {
        return authName(authType);
    }

    /** The auth type of a stored name. */
    public static int parseAuth(String name) {
        for (int i = 0; i < AUTH_NAMES.length; i++) {
            if (AUTH_NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("Unknown auth type: " + name);
    }

    public static Object copyBytes(byte[] bytes) {
        return bytes.clone();
    }

    /** The first prefix, the first value, the middle text and the second value. */
    public static String joinPair(long first, long second, String firstPrefix, String middle) {
        return firstPrefix + first + middle + second;
    }

    public static String lenientFormat(String template, Object... args) {
        return NameUtils.formatMessage(template, args);
    }
}
