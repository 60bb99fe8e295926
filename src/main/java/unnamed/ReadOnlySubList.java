package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/** The elements fromIndex (inclusive) to toIndex (exclusive) of a list, seen through without copying; it cannot be changed. */
public final class ReadOnlySubList extends AbstractList implements RandomAccess {
    public final List source;
    public final int offset;
    public final int length;

    public ReadOnlySubList(List source, int fromIndex, int toIndex) {
        AppUtils2.checkPositionIndexes(fromIndex, toIndex, source.size());
        this.source = source;
        this.offset = fromIndex;
        this.length = toIndex - fromIndex;
    }

    @Override
    public Object get(int index) {
        AppUtils2.checkElementIndex(index, length);
        return source.get(offset + index);
    }

    @Override
    public int size() {
        return length;
    }
}
