package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Helpers of RecyclerView layout managers. */
public final class SavedStateHost {
    private SavedStateHost() {
    }

    /** The adapter position a child view was laid out for, as a layout manager sees it. */
    public static int getPosition(View view) {
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    }
}
