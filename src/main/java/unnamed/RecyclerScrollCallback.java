/*
 * Scroll callback where onScrolled must be implemented and onStateChanged does nothing by default.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollCallback{

    public void onStateChanged(int newState) {
    }

    public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
