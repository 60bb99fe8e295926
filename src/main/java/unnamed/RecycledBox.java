/*
 * Holds flags and two ItemHolderInfo records; obtain takes an instance from the shared POOL, or
 * allocates one when acquire returns null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

public final class RecycledBox {
    public static final ObjectPool POOL = new ObjectPool(20);

    public int flags;
    public ItemHolderInfo lastItem;
    public ItemHolderInfo nextItem;

    public static RecycledBox obtain() {
        RecycledBox recycled = (RecycledBox) POOL.acquire();
        return recycled != null ? recycled : new RecycledBox();
    }
}
