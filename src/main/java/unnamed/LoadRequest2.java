/*
 * Immutable holder that passes a LoadSource, a LoadDecoder and a LoadEncoder around together as
 * one request.
 */
package unnamed;

public final class LoadRequest2 {

    public final LoadSource dataSource;
    public final LoadDecoder decoder;
    public final LoadEncoder encoder;

    public LoadRequest2(LoadSource dataSource, LoadDecoder decoder, LoadEncoder encoder) {
        this.dataSource = dataSource;
        this.decoder = decoder;
        this.encoder = encoder;
    }
}
