package unnamed;

import android.view.View;

/**
 * Kind 0: the video view's "open externally" button, handed to the fallback listener. Kind 1: the
 * next button, which asks the preview to move to the next file.
 */
public final class OpenExternallyOrNextListener implements View.OnClickListener {
    public final VideoControlsView view;
    public final int kind;

    public OpenExternallyOrNextListener(VideoControlsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            PlaybackFallbackListener listener = view.playbackFallbackListener;
            if (listener != null) {
                listener.onOpenExternally();
            }
            return;
        }
        PreviewNavigationListener navigation = view.previewNavigationListener;
        if (navigation != null) {
            navigation.onNext();
        }
    }
}
