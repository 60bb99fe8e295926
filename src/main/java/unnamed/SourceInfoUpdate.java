package unnamed;

/** The event set a SourceRegistry stores for a source that finished loading. */
public final class SourceInfoUpdate {
    public final EventSet info;

    public SourceInfoUpdate(EventSet info) {
        this.info = info;
    }
}
