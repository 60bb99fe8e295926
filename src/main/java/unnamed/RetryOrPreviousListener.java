package unnamed;

import android.view.View;

/**
 * Kind 0: the video view's retry button, which restarts the failed playback through the retry
 * listener. Kind 1: the previous button, which asks the preview to move to the previous file.
 */
public final class RetryOrPreviousListener implements View.OnClickListener {
    public final VideoControlsView view;
    public final int kind;

    public RetryOrPreviousListener(VideoControlsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            PlaybackRetryListener listener = view.playbackRetryListener;
            if (listener instanceof PlaybackRetryHandler) {
                view.hideErrorView();
                ((PlaybackRetryHandler) listener).controller.retryPlayback();
            }
            return;
        }
        PreviewNavigationListener navigation = view.previewNavigationListener;
        if (navigation != null) {
            navigation.onPrevious();
        }
    }
}
