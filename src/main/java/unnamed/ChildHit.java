package unnamed;

import android.view.View;

/**
 * The child view under a point of a list and its adapter position (-1 and a null view when there
 * is none).
 */
public final class ChildHit {
    public final View view;
    public final View itemView;
    public final int position;

    public ChildHit(View view, int position) {
        this.view = view;
        this.itemView = view;
        this.position = position;
    }
}
