/*
 * Handles the start-over choice of the video resume prompt by dismissing the prompt, clearing the
 * controller's saved-position state, rewinding the fallback view when one exists, then restarting
 * playback.
 */
package unnamed;

import android.view.View;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/** Click listener; kind 3 is the video resume prompt's "start over": playback starts from the beginning. */
public final class StartOverClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public StartOverClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                PlaybackController2 controller = (PlaybackController2) target;
                controller.dismissResumeDialog();
                // The resume fields are cleared first, so the call below runs with no pending
                // prompt and a saved position of zero.
                controller.resumePromptPending = false;
                controller.startFromSavedPosition = false;
                controller.startPositionApplied = false;
                controller.savedPositionMs = 0L;
                VideoControlsView playerView = controller.playerView;
                // The player view may be null, so the fallback view is reached only through a
                // non-null player view.
                FfmpegAviFallbackView fallbackView = playerView == null ? null : playerView.fallbackView;
                if (fallbackView != null) {
                    fallbackView.seekTo(0L, 0L);
                }
                controller.resumeOrStartPlayback(true);
                return;
            }
            default:
                // Only kind 3 is handled; any other kind throws.
                throw new IllegalStateException("Unknown listener kind " + kind);
        }
    }
}
