package unnamed;

/**
 * Decides for each char whether it matches. Also a predicate on Character values.
 */
public abstract class CharEscaper {

    public abstract boolean matches(char c);

    /** The predicate form: character must be a Character. */
    public boolean apply(Object character) {
        return matches((Character) character);
    }

    /** A matcher for exactly the chars this one does not match. */
    public CharEscaper negate() {
        final CharEscaper original = this;
        return new CharEscaper() {
            @Override
            public boolean matches(char c) {
                return !original.matches(c);
            }

            @Override
            public String toString() {
                return original + ".negate()";
            }
        };
    }

    /** The char as a Unicode escape, e.g. 'a' gives "\u0061". */
    public static String toDisplayString(char c) {
        String hex = "0123456789ABCDEF";
        char[] out = {'\\', 'u', '0', '0', '0', '0'};
        for (int i = 0; i < 4; i++) {
            out[5 - i] = hex.charAt(c & 0xF);
            c = (char) (c >> 4);
        }
        return String.copyValueOf(out);
    }

    /** Same as {@link #toDisplayString}. */
    public static String escapeChar(char c) {
        return toDisplayString(c);
    }
}
