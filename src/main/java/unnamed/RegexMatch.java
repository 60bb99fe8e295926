package unnamed;

import java.util.regex.Matcher;

/**
 * One match of a regex in an input. groupValues caches the group texts (MatchGroupValues) once
 * they are asked for; groups gives each group with its text.
 */
public final class RegexMatch {
    public final Matcher matcher;
    public final CharSequence input;
    public Object groupValues;
    public final MatchGroups groups;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
        this.groups = new MatchGroups(matcher);
    }
}
