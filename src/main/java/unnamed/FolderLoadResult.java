package unnamed;

/** One page of a paged folder as a FolderLoadTask loaded it: the page, or the error that stopped it. */
public final class FolderLoadResult {
    public final AllImagesLoader folder;
    public final LoadResult result;
    public final Exception error;

    public FolderLoadResult(AllImagesLoader folder, LoadResult result, Exception error) {
        this.folder = folder;
        this.result = result;
        this.error = error;
    }
}
