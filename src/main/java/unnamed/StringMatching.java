/*
 * Kotlin-style string helpers. replace substitutes every case-sensitive occurrence of a pattern.
 * The other helpers wrap String's equals, startsWith and regionMatches, with a flag that selects
 * case-insensitive matching.
 */
package unnamed;

import kotlin.text.StringsKt;

public abstract class StringMatching extends StringsBase {

    public static String replace(String input, String oldValue, String newValue) {
        int start;
        int index = StringsKt.indexOf(input, oldValue, 0, false);
        // With no occurrence, the same input string is returned and no builder is made.
        if (index < 0) {
            return input;
        }
        int i2 = oldValue.length();
        // Advance by at least one character so an empty pattern still terminates
        int start_ = i2 >= 1 ? i2 : 1;
        // The starting capacity allows for a single replacement; more replacements just grow the
        // builder. A negative sum means the int addition overflowed, and that is raised as
        // OutOfMemoryError.
        int capacity = newValue.length() + (input.length() - i2);
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder buf = new StringBuilder(capacity);
        start = 0;
        while (true) {
            buf.append(input, start, index).append(newValue);
            start = index + i2;
            // Each search resumes after the last match, or one character past it for an empty
            // pattern, and stops at the end of the input. Example: "X" to "YY" in "aXbX" gives
            // "aYYbYY", and "" to "-" in "ab" gives "-a-b-".
            if (index < input.length() && (index = StringsKt.indexOf(input, oldValue, index + start_, false)) > 0) {
            } else {
                buf.append(input, start, input.length());
                String sb2 = buf.toString();
                return sb2;
            }
        }
    }

    public static boolean endsWith(String str, String suffix) {
        return str.endsWith(suffix);
    }

    public static boolean textEquals(String str1, String str2,
                             boolean z) {
        // A null first string equals only a null second string. A non-null first string compared
        // with null gives false in both modes.
        if (str1 == null) {
            return str2 == null;
        }
        return !z ? str1.equals(str2) : str1.equalsIgnoreCase(str2);
    }

    public static boolean startsWith(String str, String other, boolean z) {
        if (!z) {
            return str.startsWith(other);
        }
        // The case-insensitive form compares the first other.length() characters of str, and gives
        // false when str is shorter.
        return regionMatchesAt(0, 0, other.length(), str, other, z);
    }

    public static boolean startsWithAt(int offset, String str, String other, boolean z) {
        if (!z) {
            return str.startsWith(other, offset);
        }
        // Same as startsWith, but the comparison begins at offset in str; an offset out of range
        // gives false.
        return regionMatchesAt(offset, 0, other.length(), str, other, z);
    }

    public static boolean regionMatchesAt(int offset1, int offset2, int length, String str1, String str2, boolean z) {
        boolean regionMatches;
        if (!z) {
            regionMatches = str1.regionMatches(offset1, str2, offset2, length);
        } else {
            regionMatches = str1.regionMatches(z, offset1, str2, offset2, length);
        }
        return regionMatches;
    }
}
