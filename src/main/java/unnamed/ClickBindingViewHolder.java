/*
 * RecyclerView ViewHolder that installs an EmptyClickListener on its item view.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

public final class ClickBindingViewHolder extends ViewHolder {
    public ClickBindingViewHolder(View view) {
        super(view);
        view.setOnClickListener(new EmptyClickListener());
    }
}
