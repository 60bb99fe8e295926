package unnamed;

/** Matches every char except one; negate gives the matcher for that one char. */
public final class NotCharMatcher extends BaseCharMatcher {
    public final char character;

    public NotCharMatcher(char c) {
        this.character = c;
    }

    @Override
    public final boolean matches(char c) {
        return c != this.character;
    }

    @Override
    public final CharEscaper negate() {
        return new SingleCharMatcher(this.character);
    }

    @Override
    public final String toString() {
        return "CharMatcher.isNot('" + CharEscaper.toDisplayString(this.character) + "')";
    }
}
