package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** An empty row, returned when the real row view cannot be built. */
public final class FallbackHolder extends RecyclerView.ViewHolder {
    public FallbackHolder(View itemView) {
        super(itemView);
    }
}
