/*
 * Walks a ReadOnlyList from the front, one element per next call, and refuses removal.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public class ArrayIterator implements Iterator, KMappedMarker {
    public final ReadOnlyList collection;
    public int index;

    public ArrayIterator(ReadOnlyList collection) {
        this.collection = collection;
    }

    @Override
    public final boolean hasNext() {
        // The list's size is read again on every call, so the bound is whatever the list reports
        // at that moment.
        return this.index < this.collection.size();
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            ReadOnlyList readOnlyList = this.collection;
            int i = this.index;
            // The index moves forward before the element is read, so the stored index always
            // points at the next slot to return.
            this.index = i + 1;
            return readOnlyList.get(i);
        }
        CodecFilter.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
