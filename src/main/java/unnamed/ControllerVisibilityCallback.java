package unnamed;

import android.view.View;

import androidx.media3.ui.PlayerView;

/** Kind 21: the video view's ExoPlayer controls were shown or hidden; PlaybackController2's view announces it. */
public final class ControllerVisibilityCallback implements PlayerView.ControllerVisibilityListener {
    public final int kind;
    public final Object target;

    public ControllerVisibilityCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        VideoControlsView view = ((PlaybackController2) target).playerView;
        if (view != null) {
            view.notifyControlsVisibility(visibility == View.VISIBLE);
        }
    }
}
