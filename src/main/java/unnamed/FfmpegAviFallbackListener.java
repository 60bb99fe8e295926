package unnamed;

/** Hears the video view's request to play the current AVI file with the FFmpeg fallback. */
public interface FfmpegAviFallbackListener {
    void onFfmpegAviFallback();
}
