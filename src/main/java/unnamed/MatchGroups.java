package unnamed;

import java.util.regex.Matcher;

/**
 * The groups of a match by index.
 */
public final class MatchGroups {
    public final Matcher matcher;

    public MatchGroups(Matcher matcher) {
        this.matcher = matcher;
    }

    /** The group, or null when it did not take part in the match. */
    public MatchedGroup group(int index) {
        if (matcher.start(index) < 0) {
            return null;
        }
        return new MatchedGroup(matcher.group(index), matcher.start(index), matcher.end(index));
    }
}
