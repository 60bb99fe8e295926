/*
 * Reads a range of a RandomReaderWrapper, from a start position up to totalLength, as an
 * InputStream, fetching fixed-size chunks ahead of the reader on an executor. submitPrefetch takes
 * a buffer from freeBuffers and queues a ReadTask's future in pendingReads. advanceChunk waits on
 * the oldest future, so chunks arrive in file order, and it returns each used-up buffer to the
 * pool before requesting the next range. Submissions and queue polling happen under lock, while
 * currentChunk and chunkOffset are touched by the reading thread. close cancels outstanding reads
 * and shuts down the executor and the source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class SmbPrefetchInputStream extends InputStream {
    public static final AtomicInteger threadCounter = new AtomicInteger();
    public final int chunkSize;
    /**
     * Volatile, so checkNotClosed sees a close made on another thread without taking lock.
     */
    public volatile boolean closed;
    /**
     * Read position inside currentChunk; once it reaches currentChunk.length the chunk is used up.
     */
    public int chunkOffset;
    public PrefetchChunk currentChunk;
    public boolean initialFillDone;
    public final Object lock = new Object();
    public final ArrayDeque pendingReads = new ArrayDeque();
    public final ArrayDeque freeBuffers = new ArrayDeque();
    public final int depth;
    public final ExecutorService executor;
    public final RandomReaderWrapper source;
    /**
     * Absolute position of the next range to request, not of the next byte returned to the caller,
     * so it runs ahead of the reader.
     */
    public long nextPos;
    public final long totalLength;

    public SmbPrefetchInputStream(RandomReaderWrapper randomReaderWrapper, ExecutorService executorService, int i, int i2, long j, long j2) {
        if (executorService == null) {
            IoErrors.raise("SMB prefetch executor is required");
            throw null;
        }
        if (i2 <= 0) {
            IoErrors.raise("SMB prefetch chunk size must be positive");
            throw null;
        }
        if (i <= 0) {
            IoErrors.raise("SMB prefetch depth must be positive");
            throw null;
        }
        // j is the end of the range and j2 the start, so 0 <= start <= end must hold; start == end
        // gives an empty stream.
        if (j < 0 || j2 < 0 || j2 > j) {
            IoErrors.raise("Invalid SMB stream range");
            throw null;
        }
        this.source = randomReaderWrapper;
        this.executor = executorService;
        this.depth = i;
        this.chunkSize = i2;
        this.totalLength = j;
        this.nextPos = j2;
        long j3 = j - j2;
        // Allocates only as many buffers as chunks remain, capped at depth. With 10_000 bytes
        // left, 4096-byte chunks and depth 4, min(4, 9999 / 4096 + 1) gives 3 buffers. This pool
        // is the whole budget, so at most that many chunks are in flight or in use at once.
        int min = j3 == 0 ? 0 : (int) Math.min(i, ((j3 - 1) / i2) + 1);
        for (int i3 = 0; i3 < min; i3++) {
            this.freeBuffers.addLast(new byte[i2]);
        }
    }

    public final void checkNotClosed() {
        if (this.closed) {
            IoErrors.raise("SMB prefetch stream is closed");
        }
    }

    public static SmbPrefetchInputStream create(RandomReaderWrapper randomReaderWrapper, int i, int i2, long j, long j2) {
        if (i > 0) {
            // The pool has one thread per prefetch slot. If the constructor throws, shutdownNow
            // stops its threads before the throwable propagates.
            ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(i, new SmbPrefetchThreadFactory());
            try {
                return new SmbPrefetchInputStream(randomReaderWrapper, newFixedThreadPool, i, i2, j, j2);
            } catch (Throwable th) {
                newFixedThreadPool.shutdownNow();
                throw th;
            }
        }
        IoErrors.raise("SMB prefetch depth must be positive");
        return null;
    }

    @Override // java.io.InputStream
    public final int available() {
        checkNotClosed();
        PrefetchChunk prefetchChunk = this.currentChunk;
        if (prefetchChunk == null) {
            return 0;
        }
        // Counts only what is left in the chunk already taken, not data in pending reads, so 0
        // does not mean end of stream.
        return prefetchChunk.length - this.chunkOffset;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        ArrayList arrayList = new ArrayList();
        // Futures are collected under lock but cancelled outside it. The closed check makes a
        // second close return at once.
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            this.closed = true;
            Iterator it = this.pendingReads.iterator();
            while (it.hasNext()) {
                arrayList.add(((PendingRead) it.next()).future);
            }
            this.pendingReads.clear();
        }
        Iterator it2 = arrayList.iterator();
        // cancel(true) interrupts reads already running; only after that are the pool stopped and
        // the source closed.
        while (it2.hasNext()) {
            ((Future) it2.next()).cancel(true);
        }
        this.executor.shutdownNow();
        this.source.close();
    }

    // Moves on to the next prefetched chunk once the current one is used up; false at the end of the data.
    public final boolean advanceChunk() {
        try {
            PrefetchChunk prefetchChunk = this.currentChunk;
            // While the current chunk still has unread bytes, nothing below runs and the method
            // just returns true.
            if (prefetchChunk == null || this.chunkOffset >= prefetchChunk.length) {
                boolean recycled;
                if (prefetchChunk == null) {
                    recycled = false;
                } else {
                    // The used buffer goes back to the pool before any submit below, which is what
                    // lets the refill find a free buffer.
                    this.freeBuffers.addLast(prefetchChunk.data);
                    this.currentChunk = null;
                    this.chunkOffset = 0;
                    recycled = true;
                }
                synchronized (this.lock) {
                    // The first call fills the pipeline with up to depth reads, stopping once
                    // nextPos reaches totalLength. Because the constructor sized the pool to the
                    // chunks remaining, the loop does not run out of buffers.
                    if (!this.initialFillDone) {
                        checkNotClosed();
                        this.initialFillDone = true;
                        for (int i = 0; i < this.depth && this.nextPos < this.totalLength; i++) {
                            submitPrefetch();
                        }
                    }
                }
                // Each later exhaustion refills at most one slot, keeping the reads in flight
                // steady until the range is covered.
                if (recycled) {
                    synchronized (this.lock) {
                        checkNotClosed();
                        if (this.nextPos < this.totalLength) {
                            submitPrefetch();
                        }
                    }
                }
                PendingRead pendingRead;
                synchronized (this.lock) {
                    pendingRead = (PendingRead) this.pendingReads.pollFirst();
                }
                // With no pending read left, the stream reports its end.
                if (pendingRead == null) {
                    this.currentChunk = null;
                    return false;
                }
                Future future = pendingRead.future;
                PrefetchChunk nextChunk;
                try {
                    // On interrupt, the thread's interrupt flag is kept and end of data is
                    // reported. Cancellation and any failure of the read surface as IOException.
                    nextChunk = (PrefetchChunk) future.get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    Log3.report("Interrupted while waiting for SMB prefetch", e);
                    return false;
                } catch (CancellationException e) {
                    throw new IOException(this.closed ? "SMB prefetch stream is closed" : "SMB prefetch was cancelled", e);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof IOException) {
                        throw (IOException) cause;
                    }
                    throw new IOException("SMB prefetch failed", cause);
                }
                // A close that happened during the wait is caught here before the chunk is handed
                // out.
                checkNotClosed();
                this.currentChunk = nextChunk;
                this.chunkOffset = 0;
                // A chunk that came back with no bytes is treated as end of data.
                if (nextChunk.length <= 0) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void submitPrefetch() {
        long j = this.nextPos;
        // Runs with lock held at every call site here. The last range is cut short: with
        // totalLength 10_000 and chunkSize 4096, nextPos 8192 asks for 1808 bytes.
        int min = (int) Math.min(this.chunkSize, this.totalLength - j);
        byte[] bArr = (byte[]) this.freeBuffers.pollFirst();
        if (bArr == null) {
            IoErrors.raise("SMB prefetch buffer budget exhausted");
            return;
        }
        // nextPos moves before the submit, so queued ranges are contiguous and in order.
        this.nextPos += min;
        try {
            this.pendingReads.addLast(new PendingRead(this.executor.submit(new ReadTask(this, j, min, bArr))));
        } catch (RejectedExecutionException e) {
            // On rejection the buffer goes back to the front of the pool and only a log entry is
            // made.
            this.freeBuffers.addFirst(bArr);
            Log3.report("SMB prefetch executor rejected a read", e);
        }
    }

    @Override // java.io.InputStream
    public final int read() {
        byte[] bArr = new byte[1];
        // Goes through the bulk read, so a single byte still pulls in a whole chunk when needed;
        // the mask yields 0 to 255.
        if (read(bArr, 0, 1) <= 0) {
            return -1;
        }
        return bArr[0] & 255;
    }

    @Override // java.io.InputStream
    public final long skip(long j) {
        checkNotClosed();
        if (j <= 0) {
            return 0L;
        }
        long j2 = 0;
        // Skipping consumes prefetched chunks without copying. A request of 5000 from the start of
        // a 4096-byte chunk takes 4096, moves to the next chunk and takes 904. It returns less
        // than j only at end of data.
        while (j2 < j && advanceChunk()) {
            int min = (int) Math.min(this.currentChunk.length - this.chunkOffset, j - j2);
            this.chunkOffset += min;
            j2 += min;
        }
        return j2;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) {
        Objects.requireNonNull(bArr, "buffer");
        // Rejects a negative offset or count, or a count running past the array end; comparing
        // against length - offset keeps the check free of int overflow.
        if (i < 0 || i2 < 0 || i2 > bArr.length - i) {
            int length = bArr.length;
            ErrorReporter.fail(MessageBuilder.build("offset=", i, ", count=", i2, ", length="), length);
            return 0;
        }
        checkNotClosed();
        if (i2 == 0) {
            return 0;
        }
        if (!advanceChunk()) {
            return -1;
        }
        // A read never spans chunks: it returns at most what is left in the current one, for
        // example 100 bytes when 100 remain and 4096 are asked for.
        int min = Math.min(i2, this.currentChunk.length - this.chunkOffset);
        System.arraycopy(this.currentChunk.data, this.chunkOffset, bArr, i, min);
        this.chunkOffset += min;
        return min;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
