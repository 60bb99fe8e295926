package unnamed;

import java.util.List;

/**
 * A named highlighting grammar: its tokens (NamedItemList) in match order.
 */
public final class Grammar {
    public final String name;
    public final List tokens;
    /** The Scheduler whose queue TaskRunnable6 kind 2 drains (another role under this name). */
    public Object scheduler;

    public Grammar(String name, List tokens) {
        this.name = name;
        this.tokens = tokens;
    }
}
