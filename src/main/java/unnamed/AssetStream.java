package unnamed;

import java.io.InputStream;

/** An opened web asset and its length. */
public final class AssetStream {
    public final InputStream stream;
    public final long length;

    public AssetStream(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }
}
