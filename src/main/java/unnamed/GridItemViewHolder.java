package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/** A cell of the phone grid view: icon or thumbnail, name and selection mark. */
public final class GridItemViewHolder extends ContentViewHolder {
    public ImageView thumbnail;
    public RadioButton checkBox;
    public TextView nameView;

    public GridItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Context context, FileNode node, boolean selecting, boolean selected) {
        RowBinder.bind(context, this.itemView, node, selecting, selected, this.thumbnail, this.checkBox, this.nameView, null, null, null);
    }
}
