/*
 * A builder over a Multiset of counts. When marked shared, it copies the multiset before its first
 * change and then clears the flag. add adds one occurrence, and insertAt adds index occurrences,
 * where zero does nothing.
 */
package unnamed;

import java.util.Objects;

public final class CopyOnWriteList extends CollectionBuilder {
    public Multiset items;
    public boolean shared;

    @Override
    public final CollectionBuilder add(Object element) {
        insertAt(1, element);
        return this;
    }

    public final void insertAt(int index, Object element) {
        // items must be set before any add, since a null multiset throws NullPointerException even
        // for a zero count.
        Objects.requireNonNull(this.items);
        if (index == 0) {
            return;
        }
        if (this.shared) {
            // copy every entry before changing a shared instance
            Multiset from = this.items;
            Multiset multiset = new Multiset();
            multiset.ensureCapacity(from.entryCount);
            // Copies entries 0 to entryCount-1 in order, using -1 to end the loop, so an empty
            // source gives an empty copy.
            int i = from.entryCount == 0 ? -1 : 0;
            while (i != -1) {
                Checks.checkElementIndex(i, from.entryCount);
                Object key = from.keys[i];
                Checks.checkElementIndex(i, from.entryCount);
                multiset.setCount(from.counts[i], key);
                i++;
                if (i >= from.entryCount) {
                    i = -1;
                }
            }
            this.items = multiset;
        }
        this.shared = false;
        Objects.requireNonNull(element);
        Multiset multiset2 = this.items;
        // For example, an element already counted 2 and inserted with index 3 ends with count 5.
        multiset2.setCount(multiset2.count(element) + index, element);
    }
}
