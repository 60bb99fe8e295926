package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

/**
 * A growable list over an array: the elements are the first length slots of backing. Every
 * insertion or removal counts as a structural change (modCount), which its iterators check.
 */
public class ArrayBackedList extends AbstractList implements RandomAccess {
    public Object[] backing = new Object[10];
    public int length;

    public static int getModCount(ArrayBackedList list) {
        return list.modCount;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public Object get(int index) {
        Checks.checkElementIndex(index, length);
        return backing[index];
    }

    @Override
    public Object set(int index, Object element) {
        Checks.checkElementIndex(index, length);
        Object old = backing[index];
        backing[index] = element;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        Checks.checkPositionIndex(index, length);
        modCount++;
        if (length == backing.length) {
            backing = Arrays.copyOf(backing, Math.max(4, length * 2));
        }
        System.arraycopy(backing, index, backing, index + 1, length - index);
        backing[index] = element;
        length++;
    }

    public Object removeAt(int index) {
        Checks.checkElementIndex(index, length);
        modCount++;
        Object old = backing[index];
        System.arraycopy(backing, index + 1, backing, index, length - index - 1);
        backing[--length] = null;
        return old;
    }

    @Override
    public Object remove(int index) {
        return removeAt(index);
    }

    /** The array the elements are kept in; it is replaced when the list grows. */
    public Object[] getArray() {
        return backing;
    }

    /** Index in getArray of the first element. */
    public int getOffsetStart() {
        return 0;
    }

    /** Index in getArray just past the last element. */
    public int getOffsetEnd() {
        return length;
    }

    /** A window over this list's elements; nothing is copied. */
    @Override
    public ArrayBackedList subList(int fromIndex, int toIndex) {
        MiscUtils.checkRangeBounds(fromIndex, toIndex, length);
        return new OffsetSubList(this, fromIndex, toIndex - fromIndex);
    }
}
