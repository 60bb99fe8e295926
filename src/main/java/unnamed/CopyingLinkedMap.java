/*
 * Builds a map whose entries start as a copy of another map's linked entries, keeping their order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CopyingLinkedMap extends MapBase {
    public CopyingLinkedMap(int initialCapacity) {
        this(EmptyConfig.DEFAULT);
    }

    public CopyingLinkedMap(MapBase source) {
        super(7);
        ((LinkedHashMap) this.entries).putAll((LinkedHashMap) source.entries);
    }
}
