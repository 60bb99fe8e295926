package unnamed;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** Shared helpers of the HTTP client: charsets, immutable lists, timeouts, closing. */
public final class CharsetUtils {
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /** Names this client in thread names and log lines. */
    public static final String productName = "FileOne-http";

    private CharsetUtils() {
    }

    /**
     * Consumes a leading byte order mark and returns the charset it names; without one the given
     * charset is returned.
     */
    public static Charset readBomAsCharset(Buffer2 buffer, Charset charset) {
        if (buffer.size >= 3 && (buffer.getByte(0) & 255) == 0xEF && (buffer.getByte(1) & 255) == 0xBB
                && (buffer.getByte(2) & 255) == 0xBF) {
            buffer.skip(3);
            return StandardCharsets.UTF_8;
        }
        if (buffer.size >= 4 && buffer.getByte(0) == 0 && buffer.getByte(1) == 0
                && (buffer.getByte(2) & 255) == 0xFE && (buffer.getByte(3) & 255) == 0xFF) {
            buffer.skip(4);
            return Charset.forName("UTF-32BE");
        }
        if (buffer.size >= 4 && (buffer.getByte(0) & 255) == 0xFF && (buffer.getByte(1) & 255) == 0xFE
                && buffer.getByte(2) == 0 && buffer.getByte(3) == 0) {
            buffer.skip(4);
            return Charset.forName("UTF-32LE");
        }
        if (buffer.size >= 2 && (buffer.getByte(0) & 255) == 0xFE && (buffer.getByte(1) & 255) == 0xFF) {
            buffer.skip(2);
            return StandardCharsets.UTF_16BE;
        }
        if (buffer.size >= 2 && (buffer.getByte(0) & 255) == 0xFF && (buffer.getByte(1) & 255) == 0xFE) {
            buffer.skip(2);
            return StandardCharsets.UTF_16LE;
        }
        return charset;
    }

    public static List immutableCopy(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }

    public static List toImmutableList(List list) {
        return immutableCopy(list);
    }

    public static List immutableListOf(Object[] elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    /** Seconds as a millisecond int; a non-zero value must not round down to zero. */
    public static int toTimeoutMillis(long seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        long millis = seconds * 1000L;
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large");
        }
        return (int) millis;
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils2.closeQuietly(closeable);
    }
}
