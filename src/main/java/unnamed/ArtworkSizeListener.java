package unnamed;

/** Told by the audio view when the size it wants for the artwork changes. */
public interface ArtworkSizeListener {
    void onArtworkTargetSizeChanged();
}
