package unnamed;

/**
 * The characters that a backslash escapes in Markdown (the ASCII punctuation).
 */
public final class EscapeChars {

    private static final String ESCAPABLE = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

    private EscapeChars() {
    }

    /** True when {@code s} has an escapable character at {@code index}. */
    public static boolean isEscapable(int index, CharSequence s) {
        return index < s.length() && ESCAPABLE.indexOf(s.charAt(index)) >= 0;
    }
}
