package unnamed;

import java.util.List;

/**
 * A match of a grammar token: the token's label, the nodes inside it (its inner grammar's
 * tokens, or one TextNode), the matched text, whether the pattern was greedy and whether the
 * inside was tokenized.
 */
public final class MatchNode implements Node {
    public final String label;
    public final List children;
    public final String matched;
    public final boolean greedy;
    public final boolean tokenized;

    public MatchNode(String label, List children, String matched, boolean greedy, boolean tokenized) {
        this.label = label;
        this.children = children;
        this.matched = matched;
        this.greedy = greedy;
        this.tokenized = tokenized;
    }

    @Override
    public int getLength() {
        return matched.length();
    }

    @Override
    public boolean isMatch() {
        return true;
    }

    @Override
    public String toString() {
        return "MatchNode{" + label + ", " + children + "}";
    }
}
