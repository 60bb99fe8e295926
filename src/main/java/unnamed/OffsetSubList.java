/*
 * A view of a window inside another ArrayBackedList that shares its backing array and shifts
 * indexes by offset. For example, with source starting at 2, offset 3 and size 4, the view spans
 * array slots 5 to 9 exclusive, and get(1) reads source.get(4).
 */
package unnamed;

public final class OffsetSubList
extends ArrayBackedList {
    public final ArrayBackedList source;
    public final transient int offset;
    public final transient int size;

    public OffsetSubList(ArrayBackedList source, int offset, int size) {
        this.source = source;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Object[] getArray() {
        return this.source.getArray();
    }

    @Override
    public int getOffsetStart() {
        return this.source.getOffsetStart() + this.offset;
    }

    @Override
    public int getOffsetEnd() {
        return this.source.getOffsetStart() + this.offset + this.size;
    }

    @Override
    public ArrayBackedList subList(int fromIndex, int toIndex) {
        // Bounds are checked against this view's size, then shifted into source coordinates, so
        // the new list comes from source directly.
        MiscUtils.checkRangeBounds(fromIndex, toIndex, this.size);
        return this.source.subList(fromIndex + this.offset, toIndex + this.offset);
    }

    @Override
    public Object get(int index) {
        MiscUtils.checkIndex(index, this.size);
        return this.source.get(index + this.offset);
    }

    @Override
    public int size() {
        return this.size;
    }
}
