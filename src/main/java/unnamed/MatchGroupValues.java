package unnamed;

import java.util.AbstractList;

/**
 * The texts of a match's groups by index, group 0 being the whole match. A group that did not
 * take part in the match reads as "".
 */
public final class MatchGroupValues extends AbstractList<String> {
    public final RegexMatch match;

    public MatchGroupValues(RegexMatch match) {
        this.match = match;
    }

    @Override
    public String get(int index) {
        String value = match.matcher.group(index);
        return value != null ? value : "";
    }

    @Override
    public int size() {
        return match.matcher.groupCount() + 1;
    }
}
