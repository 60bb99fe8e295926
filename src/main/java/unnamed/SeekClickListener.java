package unnamed;

import android.view.View;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * Click on a rewind or fast-forward button of the FFmpeg view: seeks 10 s in the button's
 * direction (-1 back, 1 forward), the amount its label shows. Kind 0 is that view.
 */
public final class SeekClickListener implements View.OnClickListener {
    public final FfmpegAviFallbackView view;
    public final int direction;
    public final int kind;

    public SeekClickListener(FfmpegAviFallbackView view, int direction, int kind) {
        this.view = view;
        this.direction = direction;
        this.kind = kind;
    }

    @Override
    public void onClick(View pressed) {
        // A tap already seeks in RepeatTouchListener, which flags its own performClick.
        if (view.controlsGestureBlocked) {
            return;
        }
        view.seekBy(direction < 0 ? -10_000L : 10_000L);
    }
}
