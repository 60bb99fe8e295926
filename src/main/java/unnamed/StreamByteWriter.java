package unnamed;

import java.io.OutputStream;

/**
 * Writes range-encoder output bytes straight to an OutputStream.
 */
public final class StreamByteWriter extends RangeEncoder {
    public final OutputStream out;

    public StreamByteWriter(OutputStream outputStream) {
        this.out = outputStream;
        this.low = 0L;
        // Sets the starting coder state: low 0, range -1 (every bit set), an empty cache byte and
        // a cache size of 1.
        this.range = -1;
        this.cache = 0;
        this.cacheSize = 1L;
    }

    @Override
    public final void writeByte(int b) {
        try {
            this.out.write(b);
        } catch (Throwable th) {
            // Rethrows the original Throwable unchanged, including a checked IOException, even
            // though writeByte declares no exception.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
