package unnamed;

import java.io.IOException;

/** Reads big-endian values from the front of a stream; end of input throws EndOfInputException. */
public interface SeekableSource {
    short readByte() throws IOException;

    /** Reads up to count bytes; fewer only at end of input. */
    int readFullyInto(byte[] buffer, int count) throws IOException;

    int readUnsignedShort() throws IOException;

    long skip(long count) throws IOException;
}
