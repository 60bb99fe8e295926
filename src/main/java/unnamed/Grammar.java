package unnamed;

import java.util.List;

/**
 * A named highlighting grammar: its tokens (NamedItemList) in match order.
 */
public final class Grammar {
    public final String name;
    public final List tokens;

    public Grammar(String name, List tokens) {
        this.name = name;
        this.tokens = tokens;
    }
}
