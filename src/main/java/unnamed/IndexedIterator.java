/*
 * A removable iterator over positions 0 to count-1, with subclasses supplying itemAt and
 * removeItemAt. cursor is the next position, and canRemove allows exactly one remove after each
 * next.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class IndexedIterator implements Iterator, KMappedMarker {

    public int count;
    public int cursor;
    public boolean canRemove;

    public IndexedIterator(int count) {
        this.count = count;
    }

    public abstract Object itemAt(int index);

    public abstract void removeItemAt(int index);

    @Override
    public final boolean hasNext() {
        return cursor < count;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            Object value = itemAt(cursor);
            cursor++;
            canRemove = true;
            return value;
        }
        CodecFilter.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (canRemove) {
            // The cursor steps back to the removed index and count shrinks by one. For example,
            // after next() returned index 2, remove() deletes index 2 and the following next()
            // reads index 2 again.
            int index = --cursor;
            removeItemAt(index);
            count--;
            canRemove = false;
            return;
        }
        TypedDispatcher.throwIllegalState("Call next() before removing an element.");
    }
}
