/*
 * Mutable record pairing a RecyclerView ViewHolder with start, end, index and last-seen ints.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ViewItemHolder {

    public int endPosition = 0;
    public ViewHolder viewHolder;
    public int startPosition = 0;
    public int lastSeen;
    public int index = 0;
}
