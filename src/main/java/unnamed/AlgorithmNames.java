package unnamed;

import org.bouncycastle.util.Strings;

/**
 * Algorithm names as keys report them: the parameter set name in ASCII upper case (bcprov's
 * Strings), and the text of visible-string bytes.
 */
public final class AlgorithmNames {
    public static String nameOf(Object name) {
        return Strings.toUpperCase(String.valueOf(name));
    }

    public static String normalize(String name) {
        return Strings.toUpperCase(name);
    }

    public static String lookup(String name) {
        return Strings.toUpperCase(name);
    }

    public static String lookupName(Object name) {
        return nameOf(name);
    }

    public static String toJcaName(String name) {
        return Strings.toUpperCase(name);
    }

    public static String getName(String name) {
        return Strings.toUpperCase(name);
    }

    public static String oidFor(String name) {
        return Strings.toUpperCase(name);
    }

    /** Each byte as one character (ISO-8859-1). */
    public static String fromBytes(byte[] bytes) {
        return Strings.fromByteArray(bytes);
    }
}
