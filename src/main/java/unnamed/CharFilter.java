package unnamed;

/**
 * Char matchers a splitter trims with; NONE matches no char, so nothing is trimmed.
 */
public final class CharFilter extends LabelledItem {
    public static final CharFilter NONE = new CharFilter("CharMatcher.none()");

    private CharFilter(String label) {
        super(label);
    }

    @Override
    public boolean matches(char c) {
        return false;
    }
}
