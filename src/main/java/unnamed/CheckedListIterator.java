/*
 * A ListIterator over an ArrayBackedList that reads the list's length and backing array directly
 * and fails fast. Each call that moves or changes compares the list's mod count with the one
 * captured at creation or after this iterator's own last change, and throws
 * ConcurrentModificationException on a mismatch. The cursor sits between elements, and
 * lastReturned names the element that remove and set act on; remove and add clear it, so each
 * needs a fresh next() or previous() first.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class CheckedListIterator implements ListIterator, KMappedMarker {
    /**
     * Index of the element next() would return; previous() returns the one at cursor - 1.
     */
    public int cursor;
    public int expectedModCount;
    /**
     * -1 means no element is eligible for remove or set.
     */
    public int lastReturned = -1;
    public final ArrayBackedList list;

    /**
     * i becomes the starting cursor, so hasPrevious is true at once when it is above 0.
     */
    public CheckedListIterator(ArrayBackedList arrayBackedList, int i) {
        this.list = arrayBackedList;
        this.cursor = i;
        this.expectedModCount = ArrayBackedList.getModCount(arrayBackedList);
    }

    public final void checkForComodification() {
        if (ArrayBackedList.getModCount(this.list) != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.cursor < this.list.length;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        checkForComodification();
        int i = this.cursor;
        if (i <= 0) {
            CodecFilter.throwNoSuchElement();
            return null;
        }
        // Example: with the cursor at 3 this returns backing[2] and sets both cursor and
        // lastReturned to 2, so a following next() returns the same element again.
        int i2 = i - 1;
        this.cursor = i2;
        this.lastReturned = i2;
        return this.list.backing[i2];
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        checkForComodification();
        int i = this.lastReturned;
        if (i == -1) {
            UpdateChecker.throwIllegalState("Call next() or previous() before removing element from the iterator.");
            return;
        }
        ArrayBackedList arrayBackedList = this.list;
        arrayBackedList.removeAt(i);
        // The cursor moves to the removed index: after next() returned index 2 the cursor was 3
        // and becomes 2; after previous() it already equaled that index.
        this.cursor = this.lastReturned;
        this.lastReturned = -1;
        // Re-reads the mod count so this iterator's own removal is not taken for a concurrent
        // change on the next call.
        this.expectedModCount = ArrayBackedList.getModCount(arrayBackedList);
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        checkForComodification();
        int i = this.lastReturned;
        if (i != -1) {
            // Neither the cursor nor lastReturned changes here, so set may be called again on the
            // same element.
            this.list.set(i, obj);
            return;
        }
        UpdateChecker.throwIllegalState("Call next() or previous() before replacing element from the iterator.");
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        checkForComodification();
        int i = this.cursor;
        ArrayBackedList arrayBackedList = this.list;
        if (i >= arrayBackedList.length) {
            CodecFilter.throwNoSuchElement();
            return null;
        }
        this.cursor = i + 1;
        this.lastReturned = i;
        return arrayBackedList.backing[i];
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        checkForComodification();
        ArrayBackedList arrayBackedList = this.list;
        int i = this.cursor;
        // Inserts at the old cursor and steps past it: from cursor 1 the element goes to index 1
        // and the cursor becomes 2, so previous() would return the inserted element.
        this.cursor = i + 1;
        arrayBackedList.add(i, obj);
        // Clearing this makes a remove or set straight after add throw IllegalStateException
        // through the helper.
        this.lastReturned = -1;
        this.expectedModCount = ArrayBackedList.getModCount(arrayBackedList);
    }
}
