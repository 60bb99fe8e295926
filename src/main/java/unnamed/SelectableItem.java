/*
 * Item with a mutable selection flag; its constructor sets the inherited type to 1.
 */
package unnamed;

public final class SelectableItem extends BaseItem {

    public boolean selected;

    public SelectableItem() {
        type = 1;
    }
}
