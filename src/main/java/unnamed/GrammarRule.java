package unnamed;

import java.util.regex.Pattern;

/**
 * A highlighting pattern: its regex, whether its first group is a lookbehind that is not part of
 * the match, whether it matches greedily, and the grammar applied inside a match (or null).
 */
public final class GrammarRule {
    public final Pattern pattern;
    public final boolean lookbehind;
    public final boolean greedy;
    public final Grammar inside;

    public GrammarRule(Pattern pattern, boolean lookbehind, boolean greedy, Grammar inside) {
        this.pattern = pattern;
        this.lookbehind = lookbehind;
        this.greedy = greedy;
        this.inside = inside;
    }
}
