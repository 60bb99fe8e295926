/*
 * Scrub listener for a video controls view: starting a scrub cancels any pending seek-overlay hide
 * and calls setShowBuffering(0), and stopping schedules that hide 700 ms later.
 */
package unnamed;

import androidx.media3.ui.TimeBar;

public final class TimeBarScrubListener implements TimeBar.OnScrubListener {
    public final VideoControlsView view;

    public TimeBarScrubListener(VideoControlsView view) {
        this.view = view;
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long position) {
    }

    @Override
    public final void onScrubStart(TimeBar timeBar, long position) {
        VideoControlsView view = this.view;
        view.removeCallbacks(view.hideSeekOverlayRunnable);
        view.setShowBuffering(0);
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        VideoControlsView view = this.view;
        // Removing first leaves only one pending hide, so repeated scrubs restart the 700 ms delay
        // instead of stacking.
        view.removeCallbacks(view.hideSeekOverlayRunnable);
        view.postDelayed(view.hideSeekOverlayRunnable, 700L);
    }
}
