package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/** The body of a frame: read from and written to a message buffer, under the header it came with. */
public abstract class FrameBody {
    public final FrameHeader header;

    public FrameBody(FrameHeader header) {
        this.header = header;
    }

    public abstract void read(ZeroPaddingWriter buffer) throws DecodeException, Buffer.BufferException;

    /** Writes the body; returns the bytes it counts for. */
    public abstract int write(ZeroPaddingWriter buffer);
}
