/*
 * Passes a caller-supplied HeaderId to LoaderBase and also exposes a shared HeaderId built from
 * 20.
 */
package unnamed;

public final class CachedBytesHolder extends LoaderBase {
    public static final HeaderId cache = new HeaderId(20);

    public CachedBytesHolder(HeaderId headerId) {
        super(headerId);
    }
}
