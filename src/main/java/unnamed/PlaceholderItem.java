package unnamed;

/**
 * The single row a list shows for an empty folder. It stands in the item list so the adapters
 * have something to draw, and is left out wherever real items are counted or selected. Its path
 * is "#3", which FileNode.fromPath maps back to this class.
 */
public final class PlaceholderItem extends BaseFileItem {
    public PlaceholderItem() {
        this.path = "#3";
        this.canonicalPath = "#3";
        this.displayName = "";
        this.isFile = true;
        this.visible = false;
        this.showCheckbox = false;
        this.showSize = false;
        this.showDate = false;
        this.showCount = false;
        this.checkable = false;
    }
}
