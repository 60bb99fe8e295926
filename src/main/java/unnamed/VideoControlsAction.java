package unnamed;

import android.view.View;

/**
 * Click on the video controls' "previous" button: asks the preview navigation listener for the previous
 * item.
 */
public final class VideoControlsAction implements View.OnClickListener {

    public final VideoControlsView controls;
    public final int kind;

    public VideoControlsAction(VideoControlsView controls, int kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PreviewNavigationListener listener = controls.previewNavigationListener;
        if (listener != null) {
            listener.onPrevious();
        }
    }
}
