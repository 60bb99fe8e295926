/*
 * Click listener that reads the holder's current position. If the position lies within the
 * adapter's item range, it asks the adapter's listener to open item options for that position with
 * a fixed action code.
 */
package unnamed;

import android.util.Log;
import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final FavouriteAdapter adapter;
    public final FavouriteItemHolder positionProvider;
    public final int action;

    public PositionClickListener(FavouriteAdapter favouriteAdapter, FavouriteItemHolder favouriteItemHolder, int action) {
        this.adapter = favouriteAdapter;
        this.positionProvider = favouriteItemHolder;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        try {
            int position = this.positionProvider.getPosition();
            FavouriteAdapter favouriteAdapter = this.adapter;
            try {
                // Any position outside 0 to getItemCount() - 1 becomes -1 and is ignored; for
                // example, position 5 with 5 items is dropped.
                if (position < 0 || position >= favouriteAdapter.getItemCount()) {
                    position = -1;
                }
                if (position != -1) {
                    favouriteAdapter.listener.openItemOptions(position, this.action);
                }
            } catch (Exception e) {
                Log.e("PositionClickListener", "Failed to open item options", e);
            }
        } catch (Exception ignoredPosition) {
        }
    }
}
