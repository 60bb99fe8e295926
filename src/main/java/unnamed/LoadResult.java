package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One page of AllImagesLoader: the state it was queried from, its items, and the paging state
 * after it (offset, more pages, paths seen).
 */
public final class LoadResult {
    public final LoadState2 state;
    public final ArrayList items;
    public final int offset;
    public final boolean hasMore;
    public final HashSet seenPaths;

    public LoadResult(LoadState2 state, ArrayList items, int offset, boolean hasMore, HashSet seenPaths) {
        this.state = state;
        this.items = items;
        this.offset = offset;
        this.hasMore = hasMore;
        this.seenPaths = seenPaths;
    }
}
