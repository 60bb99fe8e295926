package unnamed;

import java.io.IOException;

/** A change to a zip file that reports progress and can be cancelled. */
public abstract class ZipTask {
    public final ZipTaskSettings settings;

    public ZipTask(ZipTaskSettings settings) {
        this.settings = settings;
    }

    /** The work of the task in bytes. */
    public abstract long getLength(MapBase parameters);

    public abstract void removeFiles(MapBase parameters, ProgressTracker progress) throws IOException;

    /** Throws when cancellation was requested, after marking the task cancelled (state 4). */
    public final void verifyNotCancelled() throws ArchiveException {
        ProgressTracker progress = settings.progress;
        if (progress != null && progress.cancelRequested) {
            progress.state = 4;
            throw new ArchiveException("Task cancelled");
        }
    }
}
