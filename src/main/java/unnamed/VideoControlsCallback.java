package unnamed;

import android.view.View;

/**
 * Click on the video controls' "next" button: asks the preview navigation listener for the next
 * item.
 */
public final class VideoControlsCallback implements View.OnClickListener {

    public final VideoControlsView controls;
    public final int kind;

    public VideoControlsCallback(VideoControlsView controls, int kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PreviewNavigationListener listener = controls.previewNavigationListener;
        if (listener != null) {
            listener.onNext();
        }
    }
}
