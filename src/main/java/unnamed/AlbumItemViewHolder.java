package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/** A cell of the album view: the album's cover, its name and the selection mark. */
public final class AlbumItemViewHolder extends ContentViewHolder {
    public ImageView thumbnail;
    public RadioButton checkBox;
    public LinearLayout container;
    public TextView nameView;

    public AlbumItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Context context, FileNode node, boolean selecting, boolean selected) {
        RowBinder.bind(context, this.itemView, node, selecting, selected, this.thumbnail, this.checkBox, this.nameView, null, null, null);
    }
}
