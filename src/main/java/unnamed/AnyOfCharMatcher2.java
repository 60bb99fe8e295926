/*
 * Matches a character equal to either of two fixed chars, and prints itself as a CharMatcher.anyOf
 * call with both chars escaped for display.
 */
package unnamed;

public final class AnyOfCharMatcher2 extends BaseCharMatcher {
	public final char first;
	
	public final char second;
	
	public AnyOfCharMatcher2(char first, char second) {
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final boolean matches(char c) {
		return c == this.first || c == this.second;
	}
	
	@Override
	public final String toString() {
		return "CharMatcher.anyOf(\"" + CharEscaper.toDisplayString(this.first) + CharEscaper.toDisplayString(this.second)
				+ "\")";
	}
}
