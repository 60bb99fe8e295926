/*
 * Read-only list that pairs each index of a key list with the same index of a value list.
 */
package unnamed;

import java.util.AbstractMap;

public final class PairListView extends AbstractListBase {
    public final PairSource source;

    public PairListView(PairSource source2) {
        this.source = source2;
    }

    @Override
    public final Object get(int index) {
        // source.data is read on every call, so the list reflects whatever data the source
        // currently holds. Element i pairs keyHolder.value[i] with valueList[i], and the size is
        // that of valueList.
        PairData data = this.source.data;
        return new AbstractMap.SimpleImmutableEntry<>(data.keyHolder.value.get(index), data.valueList.get(index));
    }

    @Override
    public final int size() {
        return this.source.data.valueList.size();
    }
}
