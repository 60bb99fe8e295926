package unnamed;

import java.util.Iterator;

/**
 * An immutable collection (FixedSizeCollection) whose iterator is read-only, with its elements
 * also seen as an immutable list (entrySet()) and copied into arrays at an offset.
 */
public abstract class ValueCollection extends FixedSizeCollection {
    @Override
    public abstract AbstractIteratorBase iterator();

    @Override
    public AbstractIteratorBase createIterator() {
        return iterator();
    }

    /** The elements in iteration order as an immutable list. */
    public ApiConnectionState entrySet() {
        return ApiConnectionState.copyOf(this);
    }

    /** Copies the elements into dest from offset and returns the next free index. */
    public int copyIntoArray(int offset, Object[] dest) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            dest[offset++] = iterator.next();
        }
        return offset;
    }
}
