package unnamed;

import android.view.View;

/** The video view's FFmpeg AVI button: hands the request to the fallback listener. */
public final class FfmpegAviClickListener implements View.OnClickListener {
    public final VideoControlsView view;

    public FfmpegAviClickListener(VideoControlsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FfmpegAviFallbackListener listener = view.ffmpegAviFallbackListener;
        if (listener != null) {
            view.hideErrorView();
            listener.onFfmpegAviFallback();
        }
    }
}
