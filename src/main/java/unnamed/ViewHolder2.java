/*
 * RecyclerView ViewHolder that wraps the given item view and adds nothing else.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

public final class ViewHolder2 extends ViewHolder {
    public ViewHolder2(View view) {
        super(view);
    }
}
