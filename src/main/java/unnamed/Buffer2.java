/*
 * Keeps queued bytes in a circular doubly linked list of fixed-size segments taken from
 * SegmentRecycler: head is the oldest segment, head.prev the tail, and size counts the readable
 * bytes in all of them. Writes fill the tail and link a new segment when it is full. Reads and
 * skips consume from head and recycle each emptied segment, so taking the last byte sets head back
 * to null. As a BodySource it is its own buffer and already holds every byte.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A byte queue in segments: writes append at the tail, reads take from the head. Also the body
 * source of a body that is already in memory.
 */
public final class Buffer2 implements BodySource, Cloneable {
    public BufferSegment head;
    public long size;

    /**
     * Returns the tail when minimumCapacity more bytes fit after its limit, else links a fresh
     * segment after it; an empty buffer gets a lone segment pointing at itself both ways.
     */
    public BufferSegment writableSegment(int minimumCapacity) {
        if (head == null) {
            head = SegmentRecycler.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        BufferSegment tail = head.prev;
        if (tail.limit + minimumCapacity > BufferSegment.SIZE) {
            tail = tail.push(SegmentRecycler.take());
        }
        return tail;
    }

    public Buffer2 write(byte[] source, int offset, int byteCount) {
        int end = offset + byteCount;
        while (offset < end) {
            BufferSegment tail = writableSegment(1);
            // Each round copies what fits in the tail: 10000 bytes into an empty buffer fill 8192
            // in one segment and 1808 in a second.
            int n = Math.min(end - offset, BufferSegment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, n);
            offset += n;
            tail.limit += n;
        }
        size += byteCount;
        return this;
    }

    public Buffer2 write(byte[] source) {
        return write(source, 0, source.length);
    }

    public Buffer2 writeByte(int b) {
        BufferSegment tail = writableSegment(1);
        tail.data[tail.limit++] = (byte) b;
        size++;
        return this;
    }

    public Buffer2 writeUtf8(String text) {
        return write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Appends everything the stream holds. */
    public Buffer2 readFrom(InputStream in) throws IOException {
        // Copies through a segment-sized chunk until the stream reports its end.
        byte[] chunk = new byte[BufferSegment.SIZE];
        int n;
        while ((n = in.read(chunk)) > 0) {
            write(chunk, 0, n);
        }
        return this;
    }

    public byte readByte() {
        if (size == 0) {
            throw new IllegalStateException("size == 0");
        }
        BufferSegment segment = head;
        byte b = segment.data[segment.pos++];
        size--;
        // An emptied head is unlinked and recycled, so the next read starts in the segment after
        // it.
        if (segment.pos == segment.limit) {
            head = segment.pop();
            SegmentRecycler.recycle(segment);
        }
        return b;
    }

    /** Moves up to byteCount bytes into sink; -1 when empty. */
    public int read(byte[] sink, int offset, int byteCount) {
        if (size == 0) {
            return -1;
        }
        BufferSegment segment = head;
        // At most the head segment's bytes are moved, so a call can return fewer than asked while
        // more are queued; callers loop.
        int n = Math.min(byteCount, segment.limit - segment.pos);
        System.arraycopy(segment.data, segment.pos, sink, offset, n);
        segment.pos += n;
        size -= n;
        if (segment.pos == segment.limit) {
            head = segment.pop();
            SegmentRecycler.recycle(segment);
        }
        return n;
    }

    /** Moves up to byteCount bytes into the other buffer; -1 when empty. */
    public long read(Buffer2 sink, long byteCount) {
        if (size == 0) {
            return -1L;
        }
        // Moves bytes through an intermediate array of count bytes rather than relinking segments.
        long count = Math.min(byteCount, size);
        byte[] bytes = readByteArray(count);
        sink.write(bytes, 0, bytes.length);
        return count;
    }

    public byte[] readByteArray(long byteCount) {
        // Asking for more than size, or more than an array can hold, throws before anything is
        // consumed.
        if (byteCount > size || byteCount > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("byteCount: " + byteCount);
        }
        byte[] result = new byte[(int) byteCount];
        int offset = 0;
        // Each read yields at most one segment, so this loops across segments until the array is
        // full.
        while (offset < result.length) {
            offset += read(result, offset, result.length - offset);
        }
        return result;
    }

    public byte[] readByteArray() {
        return readByteArray(size);
    }

    public String readString(long byteCount, Charset charset) {
        return new String(readByteArray(byteCount), charset);
    }

    public String readUtf8() {
        return readString(size, StandardCharsets.UTF_8);
    }

    public void skip(long byteCount) {
        while (byteCount > 0) {
            // Skipping more than size throws once every byte has been consumed.
            if (head == null) {
                throw new IllegalStateException("skip past end");
            }
            BufferSegment segment = head;
            int n = (int) Math.min(byteCount, segment.limit - segment.pos);
            segment.pos += n;
            size -= n;
            byteCount -= n;
            if (segment.pos == segment.limit) {
                head = segment.pop();
                SegmentRecycler.recycle(segment);
            }
        }
    }

    public void clear() {
        // Consumes everything, which returns all segments to the recycler.
        skip(size);
    }

    /** The byte at index, counted from the head, without consuming anything. */
    public byte getByte(long index) {
        BufferSegment segment = head;
        // Index must be below size; with 100 readable bytes in the head, index 150 is byte 50 of
        // the next segment.
        while (index >= segment.limit - segment.pos) {
            index -= segment.limit - segment.pos;
            segment = segment.next;
        }
        return segment.data[(int) (segment.pos + index)];
    }

    @Override
    public Buffer2 clone() {
        Buffer2 copy = new Buffer2();
        if (size == 0) {
            return copy;
        }
        BufferSegment segment = head;
        // The list is circular, so the walk ends on returning to head; the copy gets its own
        // segments.
        do {
            copy.write(segment.data, segment.pos, segment.limit - segment.pos);
            segment = segment.next;
        } while (segment != head);
        return copy;
    }

    @Override
    public boolean request(long byteCount) {
        // Every byte is already in memory, so nothing more can arrive and only size decides.
        return size >= byteCount;
    }

    @Override
    public Buffer2 buffer() {
        return this;
    }

    @Override
    public InputStream inputStream() {
        return new BufferInputStream(this);
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return "[size=" + size + "]";
    }
}
