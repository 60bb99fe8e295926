package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A regular expression matched at a given position of an input only (not searched for). */
public final class AnchoredRegex {
    public final Pattern pattern;

    public AnchoredRegex(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /** The match that starts exactly at index, or null when the input does not match there. */
    public RegexMatch matchAt(CharSequence input, int index) {
        Matcher matcher = pattern.matcher(input);
        matcher.region(index, input.length());
        matcher.useTransparentBounds(true);
        matcher.useAnchoringBounds(false);
        return matcher.lookingAt() ? new RegexMatch(matcher, input) : null;
    }
}
