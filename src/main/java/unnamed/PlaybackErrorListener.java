package unnamed;

/** Receives the errors that end playback. */
public interface PlaybackErrorListener {
    void reportError(RendererError error);
}
