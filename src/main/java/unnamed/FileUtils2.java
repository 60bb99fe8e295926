/*
 * Static byte-buffer helpers. They memory-map a file read-only, drain a stream into a heap or
 * direct buffer, get a byte array from a buffer, write a buffer to a file and force it to storage,
 * and measure elapsed nanoseconds. readToBuffer borrows one shared 16 KiB scratch array through
 * cachedBuffer. getAndSet(null) hands that array to one caller at a time, callers that find it
 * taken allocate their own, and the last one to finish stores its array back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FileUtils2 {
    /**
     * Holds the scratch array between readToBuffer calls, and holds null while a call has it.
     */
    public static final AtomicReference cachedBuffer = new AtomicReference();

    public static MappedByteBuffer mapFile(File file) throws IOException {
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            long length = file.length();
            // A MappedByteBuffer is int-indexed, so files over Integer.MAX_VALUE bytes are
            // rejected; empty files are rejected as well.
            if (length > 2147483647L) {
                throw new IOException("File too large to map into memory");
            }
            if (length == 0L) {
                throw new IOException("File unsuitable for memory mapping");
            }
            randomAccessFile = new RandomAccessFile(file, "r");
            fileChannel = randomAccessFile.getChannel();
            // load() asks the OS to bring the pages into memory; the mapping stays usable after
            // the channel and file are closed, so both are closed before returning and close
            // errors are ignored.
            MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, length).load();
            try {
                fileChannel.close();
            } catch (IOException e) {
            }
            try {
                randomAccessFile.close();
            } catch (IOException e2) {
            }
            return mappedByteBuffer;
        } catch (Throwable th) {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e3) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
    }

    public static ByteBuffer readToBuffer(InputStream inputStream, boolean useHeap) throws IOException {
        AtomicReference atomicReference = cachedBuffer;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] buffer = (byte[]) atomicReference.getAndSet(null);
        if (buffer == null) {
            buffer = new byte[16384];
        }
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            // The finally puts the scratch array back even when read throws.
            atomicReference.set(buffer);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        if (useHeap) {
            return ByteBuffer.wrap(byteArray);
        }
        // put leaves the position at the end, so resetPosition rewinds it to 0; the limit equals
        // the data length because capacity was sized exactly.
        return resetPosition(ByteBuffer.allocateDirect(byteArray.length).put(byteArray));
    }

    public static ByteBuffer resetPosition(ByteBuffer byteBuffer) {
        // Calling through Buffer ties the call to Buffer.position(int), whatever covariant
        // override ByteBuffer has on the runtime.
        return (ByteBuffer) ((Buffer) byteBuffer).position(0);
    }

    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        // The backing array itself is returned only for a writable, array-backed buffer whose
        // offset is 0 and whose limit equals the array length, e.g. ByteBuffer.wrap(new byte[8]).
        // A slice, or a limit of 5 on that array, gets a copy of bytes 0 to limit instead.
        ArraySlice slice = (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) ? new ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit()) : null;
        if (slice == null || slice.offset != 0 || slice.length != slice.array.length) {
            ByteBuffer asReadOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            byte[] bytes = new byte[asReadOnlyBuffer.limit()];
            // The read-only duplicate is rewound, so the caller's buffer position is left
            // unchanged.
            ByteBuffer position = (ByteBuffer) ((Buffer) asReadOnlyBuffer).position(0);
            position.get(bytes);
            return bytes;
        }
        return byteBuffer.array();
    }

    public static void writeToFile(ByteBuffer byteBuffer, File file) throws IOException {
        // Rewinding makes the write cover bytes 0 to limit; the caller's buffer position is moved
        // as a side effect.
        resetPosition(byteBuffer);
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "rw" does not truncate, so existing file bytes beyond the written length
            // remain.
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileChannel = randomAccessFile.getChannel();
            fileChannel.write(byteBuffer);
            // force(false) flushes file content, not necessarily metadata.
            fileChannel.force(false);
            fileChannel.close();
            randomAccessFile.close();
        } catch (Throwable th) {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e3) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
        // Second close after success; closing an already closed channel or file has no further
        // effect.
        try {
            fileChannel.close();
        } catch (IOException e) {
        }
        try {
            randomAccessFile.close();
        } catch (IOException e2) {
        }
    }

    /** Nanoseconds passed since startNanos, a System.nanoTime() reading. */
    public static long elapsedNanos(long startNanos) {
        return System.nanoTime() - startNanos;
    }
}
