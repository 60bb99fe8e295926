package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Spans of a content grid: the empty and loading views (negative view types) take the whole row,
 * every item one cell. Subclasses with their own rule override getSpanSize.
 */
public class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
    public SelectionAdapter adapter;
    public GridLayoutManager manager;

    public SpanSizeProvider() {
    }

    public SpanSizeProvider(SelectionAdapter adapter, GridLayoutManager manager) {
        this.adapter = adapter;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        if (this.adapter != null && this.manager != null && this.adapter.getItemViewType(position) < 0) {
            return this.manager.getSpanCount();
        }
        return 1;
    }
}
