package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a reusable 16 KiB temporary array for buffer copies.
 */
public final class ByteBufferHelper {

    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();

    private ByteBufferHelper() {
    }
}
