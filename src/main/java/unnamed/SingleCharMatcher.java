/*
 * Matcher that accepts exactly one character. negate returns a NotCharMatcher for the same
 * character, and toString shows the character in display form.
 */
package unnamed;

public final class SingleCharMatcher extends BaseCharMatcher {
    public final char character;

    public SingleCharMatcher(char c) {
        this.character = c;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.character;
    }

    @Override
    public final CharEscaper negate() {
        return new NotCharMatcher(this.character);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "CharMatcher.is('" + CharEscaper.toDisplayString(this.character) + "')";
    }
}
