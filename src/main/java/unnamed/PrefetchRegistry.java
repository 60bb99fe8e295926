/*
 * Collects the item positions that a RecyclerView layout manager wants prefetched, stored as flat
 * pairs of position and pixel distance in one int array. collectPrefetchPositions resets the list
 * and then asks the layout manager to fill it through addPosition, either as an initial nested
 * prefetch or as adjacent items along prefetchDx and prefetchDy. Afterwards it raises the layout's
 * observed maximum, so the view cache can be resized.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccess;

import java.util.Arrays;

public final class PrefetchRegistry implements RecyclerView.LayoutManager.LayoutPrefetchRegistry
{
    /**
     * Number of pairs stored; the used part of prefetchArray is the first 2 * count slots.
     */
    public int count;
    public int prefetchDx;
    public int prefetchDy;
    /**
     * Laid out as position0, distance0, position1, distance1 and so on; slots filled by a reset or
     * by the first allocation hold -1.
     */
    public int[] prefetchArray;
    
    public final void addPosition(final int layoutPosition, final int pixelDistance) {
        if (layoutPosition >= 0) {
            if (pixelDistance >= 0) {
                final int count = this.count;
                final int index = count * 2;
                int[] prefetchArray = this.prefetchArray;
                if (prefetchArray == null) {
                    // The first allocation has room for 2 pairs.
                    Arrays.fill(this.prefetchArray = new int[4], -1);
                }
                else if (index >= prefetchArray.length) {
                    // Growth doubles the capacity. Example: with 2 pairs stored, index 4 reaches
                    // length 4, and the new array has 8 slots, room for 4 pairs.
                    System.arraycopy(prefetchArray, 0, this.prefetchArray = new int[count * 4], 0, prefetchArray.length);
                }
                prefetchArray = this.prefetchArray;
                prefetchArray[index] = layoutPosition;
                prefetchArray[index + 1] = pixelDistance;
                ++this.count;
                return;
            }
            // Negative input is logged and dropped, leaving count unchanged.
            Log2.error("Pixel distance must be non-negative");
            return;
        }
        Log2.error("Layout positions must be non-negative");
    }
    
    public final void collectPrefetchPositions(final RecyclerView recyclerView, final boolean nested) {
        // The reset happens before the early return, so a list with no adapter, no layout or
        // prefetch disabled reports no positions.
        this.count = 0;
        final int[] prefetchArray = this.prefetchArray;
        if (prefetchArray != null) {
            Arrays.fill(prefetchArray, -1);
        }
        final RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (recyclerView.getAdapter() == null || layout == null || !layout.isItemPrefetchEnabled()) {
            return;
        }
        if (nested) {
            if (!RecyclerViewAccess.hasPendingUpdates(recyclerView)) {
                layout.collectInitialPrefetchPositions(recyclerView.getAdapter().getItemCount(), this);
            }
        }
        else if (!recyclerView.hasPendingAdapterUpdates()) {
            layout.collectAdjacentPrefetchPositions(this.prefetchDx, this.prefetchDy, RecyclerViewAccess.state(recyclerView), this);
        }
        final int count = this.count;
        // The cache is only resized when this pass exceeds the largest count seen so far; it also
        // records whether that peak came from a nested pass.
        if (count > RecyclerViewAccess.prefetchMaxCountObserved(layout)) {
            RecyclerViewAccess.setPrefetchMaxCountObserved(layout, count);
            RecyclerViewAccess.setPrefetchMaxObservedInInitialPrefetch(layout, nested);
            RecyclerViewAccess.updateViewCacheSize(recyclerView);
        }
    }
}
