package unnamed;

import java.util.HashSet;

/** The paging state of an AllImagesLoader when a page query starts: offset, more pages, paths seen. */
public final class LoadState2 {
    public final int offset;
    public final boolean hasMore;
    public final HashSet seenPaths;

    public LoadState2(int offset, boolean hasMore, HashSet seenPaths) {
        this.offset = offset;
        this.hasMore = hasMore;
        this.seenPaths = seenPaths;
    }
}
