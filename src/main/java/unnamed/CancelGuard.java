package unnamed;

/**
 * The cancel state of one video thumbnail load and the data source it has open; cancel and the
 * load swap them under this object's lock, so a cancel either closes an attached source or the
 * load sees it before attaching one.
 */
public final class CancelGuard {
    public boolean cancelled;
    public Object source;

    /** Records source as the open one; false (nothing recorded) once cancelled. */
    public synchronized boolean attach(MediaDataSourceAdapter source) {
        if (cancelled) {
            return false;
        }
        this.source = source;
        return true;
    }

    /** Forgets source if it is still the recorded one. */
    public synchronized void detach(MediaDataSourceAdapter source) {
        if (this.source == source) {
            this.source = null;
        }
    }
}
