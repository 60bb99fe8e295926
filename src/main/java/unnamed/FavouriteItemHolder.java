package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A favourite row of the TV home page; FavouriteAdapter sets the label once the row is checked. */
public final class FavouriteItemHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public FavouriteItemHolder(View itemView) {
        super(itemView);
    }
}
