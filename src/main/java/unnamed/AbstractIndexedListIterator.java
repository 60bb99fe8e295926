/*
 * Read-only, two-way iteration over positions 0 to size-1, where subclasses supply each element by
 * index through getElement. The cursor sits between elements, so next reads at the cursor and then
 * advances, while previous steps back and then reads. Calling next and then previous therefore
 * returns the same element twice. Both add and set always throw.
 */
package unnamed;

import java.util.ListIterator;

public abstract class AbstractIndexedListIterator extends AbstractIteratorBase implements ListIterator {
    /**
     * Gap position between elements: 0 is before the first element and size is after the last.
     */
    public int cursor;
    public final int size;

    public AbstractIndexedListIterator(int i, int i2) {
        super(0);
        // The start position i2 is checked against the size i before either one is stored.
        AppUtils2.checkPositionIndex(i2, i);
        this.size = i;
        this.cursor = i2;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            // Example: with size 3 and cursor 2, next returns element 2 and leaves the cursor at
            // 3, so hasNext becomes false.
            int i = this.cursor;
            this.cursor = i + 1;
            return getElement(i);
        }
        CodecFilter.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            // The cursor moves before the read, so previous right after next returns that same
            // element again.
            int i = this.cursor - 1;
            this.cursor = i;
            return getElement(i);
        }
        CodecFilter.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // Returns -1 when the cursor is at the start.
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    public abstract Object getElement(int i);
}
