package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/** Spans of the phone network list: every row, header or server, takes the full width. */
public final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final NetworkFragment fragment;

    public SpanSizeLookup(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getSpanSize(int position) {
        GridLayoutManager manager = fragment.layoutManager;
        return manager == null ? 1 : manager.getSpanCount();
    }
}
