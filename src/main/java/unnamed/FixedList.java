package unnamed;

import java.util.AbstractList;

/**
 * A read-only list whose reversed view and sub-lists are read-only lists again; changes through
 * the List methods are refused.
 */
public abstract class FixedList<E> extends AbstractList<E> {
    /** The elements in reverse order. */
    public abstract FixedList<E> reverse();

    @Override
    public abstract FixedList<E> subList(int fromIndex, int toIndex);
}
