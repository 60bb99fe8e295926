package unnamed;

import androidx.collection.ArrayMap;

/** A small array-backed map (androidx ArrayMap) with the given initial capacity. */
public class LinkedTable extends ArrayMap {
    public LinkedTable(int capacity) {
        super(capacity);
    }
}
