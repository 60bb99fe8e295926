package unnamed;

/**
 * The outcome of one connect step of a plan: a follow-up plan to try instead, or the error that
 * ended it; neither means the step succeeded.
 */
public final class ContentHandle {
    public final CloudEntry entry;
    public final CloudEntry followUpEntry;
    public final Throwable error;

    /** defaults marks the arguments left at their default, which for both optional ones is null. */
    public ContentHandle(CloudEntry entry, CloudEntry followUpEntry, Throwable error, int defaults) {
        this.entry = entry;
        this.followUpEntry = followUpEntry;
        this.error = error;
    }
}
