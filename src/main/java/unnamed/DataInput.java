package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Reads little-endian RPC (NDR) data from a stream, counting the bytes read for alignment. */
public final class DataInput {
    public final InputStream in;
    public long position;

    public DataInput(InputStream in) {
        this.in = in;
    }

    public int readUnsignedByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        position++;
        return b;
    }

    public int readUnsignedShort() throws IOException {
        return readUnsignedByte() | readUnsignedByte() << 8;
    }

    public int readInt() throws IOException {
        return readUnsignedShort() | readUnsignedShort() << 16;
    }

    /** Skips to the next multiple of size bytes. */
    public void align(int size) throws IOException {
        while (position % size != 0) {
            readUnsignedByte();
        }
    }
}
