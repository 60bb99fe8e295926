package unnamed;

/**
 * The model behind a menu: its item lists are rebuilt when stale. A change marks the visible items
 * stale (and, for a structure change, the action items too) and tells the listener, if any.
 */
public class MenuModel {
    /** True when the action items must be recomputed. */
    public boolean itemsStale;
    /** True when the visible items must be recomputed. */
    public boolean visibleItemsStale;
    /** Told of each change; null when nothing shows the menu. */
    public Runnable changeListener;

    public void onItemsChanged(boolean structureChanged) {
        this.visibleItemsStale = true;
        if (structureChanged) {
            this.itemsStale = true;
        }
        if (this.changeListener != null) {
            this.changeListener.run();
        }
    }
}
