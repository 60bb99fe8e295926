package unnamed;

import java.util.List;

/** A list iterator over a list that cannot change it (add, set and remove fail). */
public final class ReadOnlyListIterator extends AbstractIndexedListIterator {
    public final List list;

    public ReadOnlyListIterator(List list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    public Object getElement(int index) {
        return list.get(index);
    }
}
