package unnamed;

/** Hears the video page's request to open the file in another app when it cannot be played here. */
public interface PlaybackFallbackListener {
    void onOpenExternally();
}
