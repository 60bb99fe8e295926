package unnamed;

/** A registered remote stream token: the file's path, the mode and the last access. */
public final class StreamStats {
    public final String path;
    public final int mode;
    public volatile long lastAccessMs;

    public StreamStats(String path, int mode, long now) {
        this.path = path;
        this.mode = mode;
        this.lastAccessMs = now;
    }
}
