package unnamed;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * Posted from the native prepared callback: takes the duration and video size into the view.
 * A task whose token is not the view's current sessionId came from a released player and does
 * nothing.
 */
public final class PreparedTask implements Runnable {
    public final FfmpegAviFallbackView view;
    public final int token;
    public final long durationMs;
    public final int width;
    public final int height;

    public PreparedTask(FfmpegAviFallbackView view, int token, long durationMs, int width, int height) {
        this.view = view;
        this.token = token;
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (view.closed || token != view.sessionId) {
            return;
        }
        view.durationMs = Math.max(0L, durationMs);
        view.videoWidth = width;
        view.videoHeight = height;
        view.startingLabel.setVisibility(android.view.View.GONE);
        view.updateVideoLayout();
        view.syncPlayerState();
    }
}
