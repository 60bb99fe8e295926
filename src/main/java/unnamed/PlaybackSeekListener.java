package unnamed;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * scrubbing is true from touch start until touch stop.
 */
public final class PlaybackSeekListener implements ScrubListener {
    public final FfmpegAviFallbackView view;

    public PlaybackSeekListener(final FfmpegAviFallbackView view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(final long n) {
        final FfmpegAviFallbackView view = this.view;
        // While dragging, only the shown position changes. No seek happens until release.
        view.showScrubPosition(n, view.durationMs);
        view.updateControls();
    }

    @Override
    public final void onStartTrackingTouch(final long position) {
        final FfmpegAviFallbackView view = this.view;
        view.scrubbing = true;
        view.showScrubPosition(position, view.durationMs);
        view.updateControls();
    }

    @Override
    public final void onStopTrackingTouch(final long currentPosition, final boolean canceled) {
        final FfmpegAviFallbackView view = this.view;
        // A cancelled scrub does not seek. Either way the flag is cleared and the controls are
        // refreshed.
        if (!canceled) {
            view.seekTo(currentPosition, 0L);
        }
        view.scrubbing = false;
        view.updateControls();
    }
}
