package unnamed;

import java.util.AbstractCollection;
import java.util.Set;

/** A collection that can't be changed and may hold an element several times; entrySet gives each distinct element with its count. */
public abstract class ReadOnlyMultiset extends AbstractCollection {
    public static final int INIT_STATE = 0;

    /** The distinct elements with their counts (CountEntry). */
    public abstract Set entrySet();
}
