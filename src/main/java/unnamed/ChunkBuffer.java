/*
 * Holds copies of timed data in a bounded priority queue of chunks and hands them to the sink when
 * the queue overflows or is trimmed. write copies each input into a pooled buffer and groups equal
 * times into one chunk. trimTo removes chunks from the queue head, emits each of their buffers,
 * and returns buffers and chunks to their pools for reuse.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.PriorityQueue;

public final class ChunkBuffer {

    public final ArrayDeque bufferPool;
    public final ArrayDeque chunkPool;
    public final PriorityQueue chunks;
    public final TimedEventListener sink;
    public PacketChunk currentChunk;
    /**
     * -1 means no limit, and 0 makes write pass everything straight to the sink.
     */
    public int maxChunkCount;

    public final void write(final long timeUs, final ParsableByteArray data) {
        // An unset time or a zero-sized queue passes the data straight through
        if (timeUs == -9223372036854775807L || this.maxChunkCount == 0) {
            this.sink.onEvent(timeUs, data);
            return;
        }
        // When the queue is full, data earlier than the head's time is emitted at once rather than
        // queued. Example: with a max of 2 and a head time of 10, writing time 5 goes directly to
        // the sink.
        if (this.maxChunkCount != -1 && this.chunks.size() >= this.maxChunkCount) {
            final PacketChunk packetChunk = (PacketChunk) this.chunks.peek();
            if (timeUs < packetChunk.timeUs) {
                this.sink.onEvent(timeUs, data);
                return;
            }
        }
        ParsableByteArray popped;
        if (this.bufferPool.isEmpty()) {
            popped = new ParsableByteArray();
        } else {
            popped = (ParsableByteArray) this.bufferPool.pop();
        }
        // Copies only the unread bytes from the input's current position into the copy, starting
        // at offset 0; the input's own position is not moved.
        popped.reset(data.bytesLeft());
        System.arraycopy(data.getData(), data.getPosition(), popped.getData(), 0, popped.bytesLeft());
        // Data with the same time as the last queued chunk joins that chunk
        if (this.currentChunk != null && timeUs == this.currentChunk.timeUs) {
            this.currentChunk.buffers.add(popped);
        } else {
            PacketChunk poppedChunk;
            if (this.chunkPool.isEmpty()) {
                poppedChunk = new PacketChunk();
            } else {
                poppedChunk = (PacketChunk) this.chunkPool.pop();
            }
            final ArrayList buffers = poppedChunk.buffers;
            AppUtils2.checkArgument(timeUs != -9223372036854775807L);
            AppUtils2.checkState(buffers.isEmpty());
            poppedChunk.timeUs = timeUs;
            buffers.add(popped);
            this.chunks.add(poppedChunk);
            final PacketChunk poppedChunk2 = poppedChunk;
            this.currentChunk = poppedChunk2;
            // Trimming happens only when a new chunk is added, because appending to the current
            // chunk leaves the count unchanged. Example: with a max of 2 and chunks at 10 and 20,
            // writing 30 makes three, so one chunk is polled and emitted.
            if (this.maxChunkCount != -1) {
                this.trimTo(this.maxChunkCount);
            }
        }
    }

    public final void trimTo(final int n) {
        while (this.chunks.size() > n) {
            final PacketChunk packetChunk = (PacketChunk) this.chunks.poll();
            for (int i = 0; i < packetChunk.buffers.size(); ++i) {
                // Each buffer goes back into the pool right after the sink call and may be
                // refilled by a later write, so the sink has to finish with it during this call.
                this.sink.onEvent(packetChunk.timeUs, (ParsableByteArray) packetChunk.buffers.get(i));
                this.bufferPool.push(packetChunk.buffers.get(i));
            }
            packetChunk.buffers.clear();
            // Clears currentChunk when the polled chunk carries its time, so later writes with
            // that time start a new chunk instead of adding to a recycled one.
            if (this.currentChunk != null && this.currentChunk.timeUs == packetChunk.timeUs) {
                this.currentChunk = null;
            }
            this.chunkPool.push(packetChunk);
        }
    }

    public final void setMaxChunkCount(final int maxChunkCount) {
        // Negative counts fail this check, so -1 (no limit) can only come from the constructor.
        // Lowering the limit flushes the excess chunks at once.
        AppUtils2.checkState(maxChunkCount >= 0);
        this.maxChunkCount = maxChunkCount;
        this.trimTo(maxChunkCount);
    }

    public ChunkBuffer(final TimedEventListener sink) {
        this.sink = sink;
        this.bufferPool = new ArrayDeque();
        this.chunkPool = new ArrayDeque();
        this.chunks = new PriorityQueue();
        this.maxChunkCount = -1;
    }
}
