package unnamed;

import java.util.LinkedHashMap;

/** A map from paths to labels, kept in insertion order or, with accessOrder, in access order. */
public final class PathLabelMap extends LinkedHashMap {
    public PathLabelMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
