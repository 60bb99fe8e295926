/*
 * RecyclerView view holder that wraps an item view and adds no state or behavior.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

public final class ViewItemHolder2 extends ViewHolder {

    public ViewItemHolder2(View itemView) {
        super(itemView);
    }
}
