package unnamed;

import android.net.Uri;

/** Switches the video page's AVI file from ExoPlayer to the FFmpeg fallback view. */
public final class AviFallbackTrigger implements FfmpegAviFallbackListener {
    public final PlaybackController2 controller;
    public final Uri uri;

    public AviFallbackTrigger(PlaybackController2 controller, Uri uri) {
        this.controller = controller;
        this.uri = uri;
    }

    @Override
    public void onFfmpegAviFallback() {
        controller.fallBackToFfmpeg(uri);
    }
}
