/*
 * Flattens an iterator of CountedElement entries into repeated elements. A new entry is pulled
 * only once remaining copies of the previous one run out.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Yields each multiset entry's element as many times as its count. */
public final class EntryElementIterator extends AbstractIteratorBase {
    public final Iterator entries;
    public Object element;
    public int remaining;

    public EntryElementIterator(Iterator entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return remaining > 0 || entries.hasNext();
    }

    @Override
    public Object next() {
        if (remaining <= 0) {
            if (!entries.hasNext()) {
                throw new NoSuchElementException();
            }
            CountedElement entry = (CountedElement) entries.next();
            element = entry.element;
            // With a count of 3, this call and the next two return the element before another
            // entry is read.
            remaining = entry.getCount();
        }
        remaining--;
        return element;
    }
}
