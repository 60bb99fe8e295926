package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * An immutable, random-access list (the app's copy of an immutable list). Mutators throw
 * UnsupportedOperationException; subclasses supply size, get and the backing array view.
 */
public abstract class ApiConnectionState extends AbstractList implements RandomAccess {
    /** The shared empty iterator; the other names are the ones the callers read it under. */
    public static final ListIterator EMPTY_ITR = Collections.emptyListIterator();
    public static final ListIterator SHARED = EMPTY_ITR;
    public static final ListIterator DEFAULT = EMPTY_ITR;
    public static final ListIterator DEFAULT_ENTRY = EMPTY_ITR;
    public static final ListIterator DEFAULT_REQUEST_FACTORY = EMPTY_ITR;
    public static final ListIterator EMPTY_ITERATOR = EMPTY_ITR;
    public static final ListIterator EMPTY_CURSOR = EMPTY_ITR;
    public static final ListIterator SENTINEL = EMPTY_ITR;

    /** Copies the elements into dest from offset and returns the next free index. */
    public int copyIntoArray(int offset, Object[] dest) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dest[offset + i] = get(i);
        }
        return offset + size;
    }

    /** The backing array, or null when the list has none. */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayOffset() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayLength() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isPartialView();

    public static ImmutableListBuilder builder() {
        return new ImmutableListBuilder(4);
    }

    /** Wraps the first length slots of elements without copying; every slot must be non-null. */
    public static RegularImmutableList asImmutableList(int length, Object[] elements) {
        return length == 0 ? RegularImmutableList.EMPTY : new RegularImmutableList(length, elements);
    }

    public static RegularImmutableList of(Object... elements) {
        return fromArray(elements.clone());
    }

    public static ApiConnectionState listOf(Object[] elements) {
        return fromArray(elements.clone());
    }

    public static ApiConnectionState ofValue(Object element) {
        return fromArray(new Object[] {element});
    }

    public static ApiConnectionState ofList(Collection elements) {
        return copyOf(elements);
    }

    public static ApiConnectionState snapshot(Collection elements) {
        return copyOf(elements);
    }

    public static ApiConnectionState copyOf(Collection elements) {
        if (elements instanceof ApiConnectionState && !((ApiConnectionState) elements).isPartialView()) {
            return (ApiConnectionState) elements;
        }
        return fromArray(elements.toArray());
    }

    public static ApiConnectionState copyOf(Object[] elements) {
        return fromArray(elements.clone());
    }

    public static ApiConnectionState sortedCopyOf(Comparator comparator, Iterable elements) {
        ArrayList list = new ArrayList();
        for (Object element : elements) {
            list.add(element);
        }
        Object[] array = list.toArray();
        java.util.Arrays.sort(array, comparator);
        return fromArray(array);
    }

    private static RegularImmutableList fromArray(Object[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return asImmutableList(array.length, array);
    }
}
