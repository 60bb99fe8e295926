package unnamed;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

/**
 * The state of a ZIP job that runs in the background, as its waiter polls it. state 1 ready,
 * 2 busy; result 1 success, 2 in progress, 3 error, 4 cancelled; exception the stored failure.
 * Setting cancelRequested asks the job to stop.
 */
public final class CompressionMonitor {
    public volatile int state = 1;
    public volatile int percentDone;
    public volatile int result = 1;
    public volatile Throwable exception;
    public volatile boolean cancelRequested;

    /** Mirrors the library's monitor until its job ends; runs on its own thread. */
    public void follow(ProgressMonitor source) {
        try {
            while (source.getState() == ProgressMonitor.State.BUSY) {
                percentDone = source.getPercentDone();
                if (cancelRequested) {
                    source.setCancelAllTasks(true);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    source.setCancelAllTasks(true);
                }
            }
            percentDone = source.getPercentDone();
            Exception error = source.getException();
            exception = error instanceof ZipException ? ZipArchiveException.of((ZipException) error) : error;
            result = source.getResult() == null ? 1 : source.getResult().ordinal() + 1;
        } finally {
            state = 1;
        }
    }
}
