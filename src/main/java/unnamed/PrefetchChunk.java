package unnamed;

/** Bytes read ahead from an SMB file: data holds length valid bytes (0 at end of file). */
public final class PrefetchChunk {
    public final byte[] data;
    public final int length;

    public PrefetchChunk(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
