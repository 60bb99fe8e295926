package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * One item change being animated: the holder that goes and the holder that takes its place.
 */
public class ChangeRecord {
    public ViewHolder oldHolder;
    public ViewHolder newHolder;

    public ChangeRecord(ViewHolder oldHolder, ViewHolder newHolder) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
    }
}
