/*
 * Runs a posted step by kind: kind 3 casts target to FfmpegAviFallbackView and hides its controls.
 */
package unnamed;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/** Posted task; kind 3 hides an FfmpegAviFallbackView's controls once their auto-hide delay ran out. */
public final class ControlsAutoHideTask implements Runnable {
    public final int kind;
    public final Object target;

    public ControlsAutoHideTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((FfmpegAviFallbackView) target).hideControls();
                return;
            // The cast happens only inside its case, so an unknown kind fails here with
            // IllegalStateException.
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
