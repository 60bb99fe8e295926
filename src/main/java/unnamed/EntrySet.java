package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * An immutable set (the app's copy of an immutable set): no null elements, mutators throw, and
 * asList() views the elements in iteration order. Subclasses give size, contains and iterator,
 * and may expose a backing array (internalArray from offset() up to length()).
 */
public abstract class EntrySet extends AbstractSet {
    public transient ApiConnectionState list;

    /**
     * The set of the distinct elements in first-seen order, held in an open-addressing table at
     * most half full (the probe in RegularImmutableSet.contains relies on a free slot).
     */
    public static EntrySet of(Object... elements) {
        if (elements.length == 0) {
            return RegularImmutableSet.EMPTY;
        }
        int tableSize = 2;
        while (tableSize < elements.length * 2) {
            tableSize <<= 1;
        }
        Object[] table = new Object[tableSize];
        int mask = tableSize - 1;
        Object[] unique = new Object[elements.length];
        int count = 0;
        int hash = 0;
        for (Object element : elements) {
            int elementHash = element.hashCode();
            int index = (int) (Integer.rotateLeft((int) (elementHash * -862048943L), 15) * 461845907L);
            while (true) {
                index &= mask;
                Object current = table[index];
                if (current == null) {
                    table[index] = element;
                    unique[count++] = element;
                    hash += elementHash;
                    break;
                }
                if (current.equals(element)) {
                    break;
                }
                index++;
            }
        }
        if (count == 1) {
            return new SingletonImmutableList(unique[0]);
        }
        return new RegularImmutableSet(hash, mask, count, unique, table);
    }

    /** The list view, made on first use and kept. */
    public final ApiConnectionState getList() {
        ApiConnectionState result = this.list;
        if (result == null) {
            result = asList();
            this.list = result;
        }
        return result;
    }

    public ApiConnectionState asList() {
        return createList();
    }

    public ApiConnectionState createList() {
        return ApiConnectionState.copyOf(this);
    }

    /**
     * Iterates the list view; a subclass overrides iterator() or indexedIterator(), or createList()
     * with a view that does not iterate this set.
     */
    @Override
    public Iterator iterator() {
        return indexedIterator();
    }

    /** Read-only iterators over the list view, under the names the subclasses use. */
    public AbstractIteratorBase listIterator() {
        return new ReadOnlyListIterator(getList(), 0);
    }

    public ListIterator listIterator2() {
        return new ReadOnlyListIterator(getList(), 0);
    }

    public AbstractIteratorBase indexedIterator() {
        return new ReadOnlyListIterator(getList(), 0);
    }

    /** Copies the elements into dest from offset and returns the next free index. */
    public int copyIntoArray(int offset, Object[] dest) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            dest[offset++] = iterator.next();
        }
        return offset;
    }

    public int copyIntoArray(Object[] dest) {
        return copyIntoArray(0, dest);
    }

    public int copyInto(Object[] dest) {
        return copyIntoArray(dest);
    }

    /** The backing array, or null when the set has none. */
    public Object[] internalArray() {
        return null;
    }

    public int offset() {
        throw new UnsupportedOperationException();
    }

    public int length() {
        throw new UnsupportedOperationException();
    }

    public int internalLength() {
        throw new UnsupportedOperationException();
    }

    /** Whether get(int) reaches an element directly. */
    public boolean isRandomAccess() {
        return false;
    }
}
