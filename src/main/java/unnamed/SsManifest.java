package unnamed;

/** A chunked-stream manifest: its stream elements. */
public final class SsManifest {
    public final StreamElement[] streamElements;

    public SsManifest(StreamElement[] streamElements) {
        this.streamElements = streamElements;
    }
}
