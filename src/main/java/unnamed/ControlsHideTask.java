package unnamed;

import android.view.View;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 4: FfmpegAviFallbackView, 700 ms after a brightness or volume drag: the gauge is hidden.
 * 12: PreviewController, after a media page is shown: the bars are padded again, since media
 *     pages take no top inset.
 */
public final class ControlsHideTask implements Runnable {
    public final int kind;
    public final Object target;

    public ControlsHideTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((FfmpegAviFallbackView) target).gaugeView.setVisibility(View.GONE);
                return;
            case 12:
                ((PreviewController) target).applyPadding();
                return;
            default:
                return;
        }
    }
}
