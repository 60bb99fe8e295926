package unnamed;

import java.util.List;

public final class ItemList {
    public final List sectionIndices;

    /**
     * The list is stored as given, not copied, so later changes to it show here.
     */
    public ItemList(List sectionIndices) {
        this.sectionIndices = sectionIndices;
    }
}
