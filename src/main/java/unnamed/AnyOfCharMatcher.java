/*
 * Matches a character only when it appears in a fixed set, kept as a sorted array so each lookup
 * is a binary search; toString rebuilds an anyOf description with every character escaped.
 */
package unnamed;

import java.util.Arrays;

public final class AnyOfCharMatcher extends CharEscaper {
    public final char[] chars;

    @Override
    public final boolean apply(Object character) {
        return matches((Character) character);
    }

    public AnyOfCharMatcher(String chars) {
        this.chars = chars.toString().toCharArray();
        // binarySearch in matches needs sorted input; duplicate characters stay in the array and
        // do not change results.
        Arrays.sort(this.chars);
    }

    @Override
    public final boolean matches(char character) {
        return Arrays.binarySearch(this.chars, character) >= 0;
    }

    @Override
    public final String toString() {
        StringBuilder description = new StringBuilder("CharMatcher.anyOf(\"");
        for (char lastChar : this.chars) {
            description.append(CharEscaper.escapeChar(lastChar));
        }
        description.append("\")");
        return description.toString();
    }
}
