package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row that is shown but never bound: the favourites header, or a blank stand-in row. */
public class HeaderHolder extends RecyclerView.ViewHolder {
    public HeaderHolder(View itemView) {
        super(itemView);
    }
}
