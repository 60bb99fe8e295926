/*
 * Mutable holder of a text string, a compiled Pattern and a FormatDetector.
 */
package unnamed;

import java.util.regex.Pattern;

public final class NameMatcher {
    public String text;
    public Pattern regex;
    public FormatDetector filter;
}
