/*
 * Handles a click by kind: kind 4 treats target as a PlaybackController2, closes its resume
 * dialog, skips the prompt and resumes or starts playback with true.
 */
package unnamed;

import android.view.View;

/** Click listener; kind 4 is the video resume prompt's "continue": playback goes on from the saved position. */
public final class ContinueClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ContinueClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                PlaybackController2 controller = (PlaybackController2) target;
                controller.dismissResumeDialog();
                controller.skipResumePrompt();
                controller.resumeOrStartPlayback(true);
                return;
            }
            // Any kind other than 4 throws IllegalStateException.
            default:
                throw new IllegalStateException("Unknown listener kind " + kind);
        }
    }
}
