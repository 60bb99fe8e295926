package unnamed;

/**
 * The contents of a partial copy's meta file: the source size and hash it was started from.
 */
public final class ResumeMeta {
    public final long size;
    public final Object hash;

    public ResumeMeta(long size, Object hash) {
        this.size = size;
        this.hash = hash;
    }
}
