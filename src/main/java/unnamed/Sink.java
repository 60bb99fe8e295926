package unnamed;

/**
 * The buffer a sample stream reads one sample into: its flags (4 marks the end of the stream) and
 * its time. bufferReplacementMode says how a too small data buffer is replaced (0 not at all, 1
 * by a larger heap buffer, 2 by a larger direct buffer); paddingSize extra bytes follow the data.
 */
public class Sink {
    public final int bufferReplacementMode;
    public final int paddingSize;
    public int flags;
    public long timeUs;

    public Sink(int bufferReplacementMode, int paddingSize) {
        this.bufferReplacementMode = bufferReplacementMode;
        this.paddingSize = paddingSize;
    }

    public final boolean getFlag(int flag) {
        return (this.flags & flag) == flag;
    }
}
