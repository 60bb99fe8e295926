/*
 * List over a backing array whose first length slots hold the elements, starting at offset zero.
 */
package unnamed;

public final class ImmutableArray extends ImmutableListBase {
    public static final ImmutableArray EMPTY = new ImmutableArray(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    /**
     * The array is kept, not copied, and may be longer than length; only the first length slots
     * are read.
     */
    public ImmutableArray(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        Object[] copy = this.elements;
        int copyLength = this.length;
        // dst must have room for at least length slots.
        System.arraycopy(copy, 0, dst, 0, copyLength);
        return copyLength;
    }

    @Override
    public final int internalLength() {
        return this.length;
    }

    @Override
    public final int offset() {
        return 0;
    }
    @Override
    public final Object[] internalArray() {
        return this.elements;
    }
    @Override
    public final Object get(int index) {
        Checks.checkElementIndex(index, this.length);
        Object element = this.elements[index];
        // getClass throws NullPointerException on a null slot, so a null element fails when read.
        element.getClass();
        return element;
    }
    @Override
    public final int size() {
        return this.length;
    }
}
