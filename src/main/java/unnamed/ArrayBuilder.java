package unnamed;

import java.util.Arrays;

/**
 * Builder that keeps its elements in an array. Once the array has been handed to a built
 * collection (forceCopy), the next add copies it first, so the built collection never changes.
 */
public abstract class ArrayBuilder extends CollectionBuilder {
    public Object[] contents;
    public int size;
    public boolean forceCopy;

    public ArrayBuilder(int initialCapacity) {
        this.contents = new Object[initialCapacity];
    }

    /** Appends a non-null element, growing the array by about half when it is full. */
    public final void addElement(Object element) {
        if (element == null) {
            throw new NullPointerException("at index " + size);
        }
        int minCapacity = size + 1;
        if (contents.length < minCapacity) {
            int newCapacity = contents.length + (contents.length >> 1) + 1;
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
            }
            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }
            contents = Arrays.copyOf(contents, newCapacity);
            forceCopy = false;
        } else if (forceCopy) {
            contents = contents.clone();
            forceCopy = false;
        }
        contents[size++] = element;
    }
}
