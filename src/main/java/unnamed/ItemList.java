/*
 * Holds a list of section indices as given, without copying it; of wraps one item in an immutable
 * one-element list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ItemList {
    public final List sectionIndices;

    public ItemList(List sectionIndices) {
        this.sectionIndices = sectionIndices;
    }

    /** A list of the one item. */
    public static ItemList of(Object item) {
        return new ItemList(Collections.singletonList(item));
    }
}
