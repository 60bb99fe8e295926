package unnamed;

/** What a PeriodCachingMediaSource shares with its owner: the store of its listeners' event sets. */
public final class MediaSourceHolder {
    public final EntryStore listeners;
    /** The preload queue the source is in. */
    public SourceRegistry value;

    public MediaSourceHolder(EntryStore listeners) {
        this.listeners = listeners;
    }
}
