package unnamed;

/** One MediaStore query of AllImagesLoader: the rows it read and whether the cursor had more. */
public final class ScanResult {
    public final int rowCount;
    public final boolean hasMore;

    public ScanResult(int rowCount, boolean hasMore) {
        this.rowCount = rowCount;
        this.hasMore = hasMore;
    }
}
