/*
 * Passes time-bar scrubbing to the fallback video view. While scrubbing, the time labels follow
 * the thumb and updatesSuspended stays true. On release the view seeks unless the scrub was
 * canceled. Every event also calls scheduleAutoHide.
 */
package unnamed;

import androidx.media3.ui.TimeBar;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

public final class PlaybackSeekListener implements TimeBar.OnScrubListener {
    public final FfmpegAviFallbackView view;

    public PlaybackSeekListener(final FfmpegAviFallbackView view) {
        this.view = view;
    }

    @Override
    public final void onScrubMove(final TimeBar timeBar, final long n) {
        final FfmpegAviFallbackView view = this.view;
        view.updateTimeLabels(n, view.durationMs);
        view.scheduleAutoHide();
    }

    @Override
    public final void onScrubStart(final TimeBar timeBar, final long position) {
        final FfmpegAviFallbackView view = this.view;
        // Set on start and cleared on stop, so it stays true for the whole drag.
        view.updatesSuspended = true;
        view.updateTimeLabels(position, view.durationMs);
        view.scheduleAutoHide();
    }

    @Override
    public final void onScrubStop(final TimeBar timeBar, final long currentPosition, final boolean canceled) {
        final FfmpegAviFallbackView view = this.view;
        if (!canceled) {
            // A canceled scrub leaves the playback position unchanged.
            view.seekTo(currentPosition, 0L);
        }
        view.updatesSuspended = false;
        view.scheduleAutoHide();
    }
}
