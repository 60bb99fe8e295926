/*
 * A recycled row of the simple list that keeps its icon, radio button and three text views, and on
 * bindData hands them to RowBinder.bind with the node and its selection flags.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/** A row of the simple list view: icon, name, size and date. */
public final class SimpleListViewHolder extends ContentViewHolder {
    public ImageView thumbnail;
    public RadioButton checkBox;
    public TextView nameView;
    public TextView sizeView;
    public TextView dateView;

    public SimpleListViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Context context, FileNode node, boolean selecting, boolean selected) {
        // The last view argument is null because this row has no view for that slot.
        RowBinder.bind(context, this.itemView, node, selecting, selected, this.thumbnail, this.checkBox, this.nameView, this.sizeView, this.dateView, null);
    }
}
