package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.PriorityQueue;

/**
 * A queue of byte buffers read as one stream, with a shared pool of recycled heap buffers.
 * {@link #remaining} counts the unread bytes; {@link #count}, {@link #byteCount} and
 * {@link #length} mirror it for the callers that read it under those names.
 */
public final class ByteBuffer2 {

    private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);
    private static final int MAX_POOL_SIZE = 1024 * 1024;
    private static final int MAX_ITEM_SIZE = 256 * 1024;
    private static final PriorityQueue<ByteBuffer> POOL =
            new PriorityQueue<>(8, (a, b) -> Integer.compare(a.capacity(), b.capacity()));
    private static int poolSize;

    public final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<>();
    public final ArrayDeque<ByteBuffer> queue = buffers;
    public int remaining;
    public int count;
    public int byteCount;
    public int length;

    public ByteBuffer2() {
    }

    private void setRemaining(int value) {
        remaining = value;
        count = value;
        byteCount = value;
        length = value;
    }

    public int remaining() {
        return remaining;
    }

    public boolean hasData() {
        return remaining > 0;
    }

    public int size() {
        return buffers.size();
    }

    /** Appends a buffer (an empty one goes back to the pool). */
    public ByteBuffer2 add(ByteBuffer b) {
        if (b.remaining() <= 0) {
            reclaim(b);
            return this;
        }
        setRemaining(remaining + b.remaining());
        buffers.add(b);
        return this;
    }

    public void setBuffer(ByteBuffer b) {
        add(b);
    }

    /** Moves all of another list's bytes to the end of this one. */
    public ByteBuffer2 append(ByteBuffer2 other) {
        other.transferTo(this, other.remaining);
        return this;
    }

    /** Moves the first {@code length} bytes to the end of {@code into}. */
    public void transferTo(ByteBuffer2 into, int length) {
        if (remaining < length) {
            throw new IllegalArgumentException("length");
        }
        int offset = 0;
        while (offset < length) {
            ByteBuffer b = buffers.remove();
            int available = b.remaining();
            if (available == 0) {
                reclaim(b);
                continue;
            }
            if (offset + available > length) {
                int need = length - offset;
                ByteBuffer subset = obtain(need);
                subset.limit(need);
                b.get(subset.array(), 0, need);
                into.add(subset);
                buffers.addFirst(b);
                break;
            }
            into.add(b);
            offset += available;
        }
        setRemaining(remaining - length);
    }

    /**
     * Makes the first buffer hold at least {@code n} bytes and returns it; the bytes are not
     * consumed.
     */
    public ByteBuffer take(int n) {
        if (remaining < n) {
            throw new IllegalArgumentException("count : " + remaining + "/" + n);
        }
        ByteBuffer first = buffers.peek();
        while (first != null && !first.hasRemaining()) {
            reclaim(buffers.remove());
            first = buffers.peek();
        }
        if (first == null) {
            return EMPTY;
        }
        if (first.remaining() >= n) {
            return first.order(ByteOrder.BIG_ENDIAN);
        }
        ByteBuffer merged = obtain(n);
        merged.limit(n);
        byte[] bytes = merged.array();
        int offset = 0;
        ByteBuffer b = null;
        while (offset < n) {
            b = buffers.remove();
            int toRead = Math.min(n - offset, b.remaining());
            b.get(bytes, offset, toRead);
            offset += toRead;
            if (b.remaining() == 0) {
                reclaim(b);
                b = null;
            }
        }
        if (b != null && b.remaining() > 0) {
            buffers.addFirst(b);
        }
        buffers.addFirst(merged);
        return merged.order(ByteOrder.BIG_ENDIAN);
    }

    /** Joins the unread bytes into a single buffer. */
    public void compact() {
        if (buffers.size() > 1) {
            take(remaining);
        }
    }

    /** Removes and returns the first buffer. */
    public ByteBuffer remove() {
        ByteBuffer b = buffers.remove();
        setRemaining(remaining - b.remaining());
        return b;
    }

    public ByteBuffer removeFirst() {
        return remove();
    }

    public ByteBuffer nextBuffer() {
        return remove();
    }

    /** Drops all buffers into the pool. */
    public void recycle() {
        while (!buffers.isEmpty()) {
            reclaim(buffers.remove());
        }
        setRemaining(0);
    }

    public void release() {
        recycle();
    }

    public void clear() {
        recycle();
    }

    /** Reads all bytes as text (US-ASCII when no charset is given) and empties the list. */
    public String readString(Charset charset) {
        if (charset == null) {
            charset = StandardCharsets.US_ASCII;
        }
        StringBuilder builder = new StringBuilder();
        while (!buffers.isEmpty()) {
            ByteBuffer b = buffers.remove();
            byte[] bytes;
            int offset;
            int n = b.remaining();
            if (b.hasArray()) {
                bytes = b.array();
                offset = b.arrayOffset() + b.position();
            } else {
                bytes = new byte[n];
                offset = 0;
                b.get(bytes);
            }
            builder.append(new String(bytes, offset, n, charset));
            reclaim(b);
        }
        setRemaining(0);
        return builder.toString();
    }

    /** A heap buffer of at least {@code size} bytes, from the pool when one fits. */
    public static ByteBuffer obtain(int size) {
        if (size <= MAX_ITEM_SIZE) {
            synchronized (POOL) {
                while (!POOL.isEmpty()) {
                    ByteBuffer b = POOL.remove();
                    poolSize -= b.capacity();
                    if (b.capacity() >= size) {
                        b.clear();
                        return b;
                    }
                }
            }
        }
        return ByteBuffer.allocate(Math.max(8192, size));
    }

    public static ByteBuffer allocate(int size) {
        return obtain(size);
    }

    /** Returns a heap buffer to the pool. */
    public static void reclaim(ByteBuffer b) {
        if (b == null || !b.hasArray() || b.arrayOffset() != 0 || b.array().length != b.capacity()
                || b.capacity() < 8192 || b.capacity() > MAX_ITEM_SIZE) {
            return;
        }
        synchronized (POOL) {
            if (poolSize + b.capacity() > MAX_POOL_SIZE) {
                return;
            }
            for (ByteBuffer pooled : POOL) {
                if (pooled == b) {
                    return;
                }
            }
            POOL.add(b);
            poolSize += b.capacity();
        }
    }

    public static void recycle(ByteBuffer b) {
        reclaim(b);
    }

    public static void recycleBuffer(ByteBuffer b) {
        reclaim(b);
    }
}
