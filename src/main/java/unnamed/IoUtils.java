/*
 * Static I/O helpers: a close that ignores null and a skip that consumes an InputStream by reading
 * into an 8 KiB buffer per thread. The static block sets up the shared empty array and the 8 KiB
 * buffers before either helper is used.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

public abstract class IoUtils {
    public static final byte[] EMPTY_BYTES;

    public static final ThreadLocal<byte[]> LOCAL_BUFFERS;

    public static final byte[] BUFFER_8K;

    static {
        char separatorChar = File.separatorChar;
        EMPTY_BYTES = new byte[0];
        System.lineSeparator();
        String lineSeparator = LineEnding.LF.separator;
        String crlfLineSeparator = LineEnding.CRLF.separator;
        LOCAL_BUFFERS = ThreadLocal.withInitial(() -> new byte[8192]);
        BUFFER_8K = new byte[8192];
        ThreadLocal.withInitial(() -> new byte[8192]);
    }

    /**
     * A null argument is ignored; any IOException thrown by close still reaches the caller.
     */
    public static void closeQuietly(final Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }

    /**
     * Uses the calling thread's own 8 KiB buffer, so concurrent skips never share a buffer.
     */
    public static long skipFully(final InputStream input, final long toSkip) throws IOException {
        return skipWithBuffer(input, toSkip, LOCAL_BUFFERS::get);
    }

    /**
     * Skips by reading and discarding bytes, and returns how many were consumed. That is less than
     * toSkip only if the stream ends first; a negative count is logged and reports 0.
     */
    public static long skipWithBuffer(InputStream input, long toSkip, Supplier<byte[]> supplier) throws IOException {
        if (toSkip < 0) {
            Log2.log(Strings.concat(toSkip, "Skip count must be non-negative, actual: "));
            return 0;
        }

        long remain = toSkip;
        while (remain > 0) {
            final byte[] buffer = supplier.get();
            // Each read is capped at the buffer length, so skipping 20000 bytes with an 8192-byte
            // buffer takes at least three reads (8192, 8192, 3616); the int cast cannot overflow
            // after the min.
            final long n = input.read(buffer, 0, (int) Math.min(remain, buffer.length));
            if (n < 0) {
                break;
            }
            remain -= n;
        }
        return toSkip - remain;
    }
}
