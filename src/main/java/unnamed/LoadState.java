package unnamed;

/** A zip's ZIP64 end-of-central-directory record: where the central directory starts and how many entries it has. */
public final class LoadState {
    /** Offset of the central directory's start, -1 while unknown. */
    public long offset = -1;
    public long diskEntryCount;
    public long totalEntryCount;
}
