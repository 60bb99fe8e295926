/*
 * Keeps spare BufferSegments on a static linked stack guarded by the class lock. take pops the
 * head or makes a new segment when the stack is empty, and recycle pushes one back.
 */
package unnamed;

/** A small pool of unused buffer segments (at most 64 KiB), so busy buffers don't churn memory. */
public final class SegmentRecycler {
    public static final int MAX_SIZE = 65536;
    private static BufferSegment next;
    private static int byteCount;

    private SegmentRecycler() {
    }

    public static synchronized BufferSegment take() {
        BufferSegment result = next;
        if (result == null) {
            return new BufferSegment();
        }
        next = result.next;
        // Detaches the segment so its holder cannot reach the rest of the pool.
        result.next = null;
        byteCount -= BufferSegment.SIZE;
        return result;
    }

    public static synchronized void recycle(BufferSegment segment) {
        // A segment that would push byteCount past MAX_SIZE is not pooled and is left to the
        // garbage collector.
        if (byteCount + BufferSegment.SIZE > MAX_SIZE) {
            return;
        }
        // These resets make a taken segment start empty and unlinked.
        segment.pos = 0;
        segment.limit = 0;
        segment.prev = null;
        segment.next = next;
        next = segment;
        byteCount += BufferSegment.SIZE;
    }
}
