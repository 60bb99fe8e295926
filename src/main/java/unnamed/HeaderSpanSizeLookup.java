/*
 * Grid span lookup where storage-root entries in the fragment's item list fill a whole row and
 * every other entry takes one span.
 */
package unnamed;

public final class HeaderSpanSizeLookup extends SpanSizeProvider {

    public final HomeFragment2 adapter;
    public final int spanCount;

    public HeaderSpanSizeLookup(HomeFragment2 fragment, int spanCount) {
        this.adapter = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        // Out-of-range positions get a single span instead of failing on the list lookup.
        if (position < 0 || position >= adapter.dirItems.size()) return 1;
        FileNode item = (FileNode) adapter.dirItems.get(position);
        return (item instanceof LocalFileNode && ((LocalFileNode) item).isStorageRoot) ? spanCount : 1;
    }
}
