package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the files handed to the media scanner down; when the last one is done the scan's
 * completion event is posted.
 */
public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public final AtomicInteger remaining;
    public final long scanId;

    public MediaScanCallback(AtomicInteger remaining, long scanId) {
        this.remaining = remaining;
        this.scanId = scanId;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (remaining.decrementAndGet() == 0) {
            ViewDialogUtils.postProgressEvent(1, scanId, true);
        }
    }
}
