package unnamed;

/**
 * Posted on the in-process bus when an item of the navigation sections changed: the change code
 * (1 added, 2 removed, 3 renamed), the section index, the item index (-1 for the whole section)
 * and an optional detail.
 */
public final class FavoritesChangedEvent {

    public final int code;
    public final int sectionIndex;
    /** The same section index, read under this name for the network section. */
    public final int networkIndex;
    public final int itemIndex;
    public final String detail;

    public FavoritesChangedEvent(int code, int sectionIndex, int itemIndex, String detail) {
        this.code = code;
        this.sectionIndex = sectionIndex;
        this.networkIndex = sectionIndex;
        this.itemIndex = itemIndex;
        this.detail = detail;
    }
}
