/*
 * Holds a SourceInfo and the byte array returned by ByteArrays.cloneBytes, constructing BaseOption
 * with true.
 */
package unnamed;

public final class ByteArrayDataSource extends BaseOption {
    public final byte[] data;
    public final SourceInfo uri;

    public ByteArrayDataSource(SourceInfo uri, byte[] bytes) {
        super(true);
        this.data = ByteArrays.cloneBytes(bytes);
        this.uri = uri;
    }
}
