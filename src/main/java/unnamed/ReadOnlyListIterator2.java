/*
 * Walks a List in both directions from a starting cursor and rejects add and set. The cursor lies
 * between elements: next reads at index and then advances, and previous steps back and then reads.
 * So calling next and then previous returns the same element twice.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

public final class ReadOnlyListIterator2 extends AbstractIteratorBase implements ListIterator {
    public final List list;
    
    /**
     * Captured once at construction, so hasNext keeps using that size even if the list later grows
     * or shrinks.
     */
    public final int size;
    public int index;
    
    public ReadOnlyListIterator2(List parentClass, int parentArg) {
        super(2);
        final int size = parentClass.size();
        // The start position may equal size: a three-element list accepts 0 through 3, and 3 means
        // hasNext is false at once.
        if (parentArg < 0 || parentArg > size) {
	        Checks.throwIndexOutOfBounds(MiscUtils.rangeMessage(parentArg, "index", size));
	        throw null;
        }
        
        this.size = size;
        this.index = parentArg;
        this.list = parentClass;
    }

    public final Object getElement(int idx) {
        return list.get(idx);
    }

    @Override
    public final void add(Object value) {
		throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // The post-increment returns the current element, then moves the cursor past it.
            return getElement(index++);
        }
        CodecFilter.throwNoSuchElement();
		return null;
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // The pre-decrement moves the cursor back first, so after next(), previous() returns
            // the same element.
            return getElement(--index);
        }
        CodecFilter.throwNoSuchElement();
		return null;
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }

    @Override
    public final void set(Object index) {
		throw new UnsupportedOperationException();
    }
}
