/*
 * Bounds ZIP extraction. create derives a byte ceiling, consume counts bytes read against it, and
 * addEntry caps the entry count, rejects empty or clashing names and sums declared entry sizes
 * against the same ceiling. Static helpers read little-endian unsigned fields from a record
 * buffer.
 */
package unnamed;

import com.jalsabex.app.R;

import java.io.File;
import java.util.HashMap;

public final class ZipSizeTracker {

    public final long maxBytes;
    public final HashMap entryNames = new HashMap();
    public int entryCount;
    public long totalEntryBytes;
    public long readOffset;

    public ZipSizeTracker(long maxBytes) {
        // A negative ceiling is clamped to zero, after which any positive byte count fails.
        this.maxBytes = Math.max(0L, maxBytes);
    }

    // Limit is 1000x the source size, kept between 512 MiB and 64 GiB,
    // and never more than the free space at the target minus 256 MiB.
    public static ZipSizeTracker create(LocalFileNode sourceFile, String downloadPath) {
        long expandedSize = 68719476736L;
        try {
            long sourceSize = sourceFile.size;
            if (sourceSize > 0L) {
                // Sizes above Long.MAX_VALUE / 1000 would overflow the product, so the limit
                // saturates; a 2 MiB source gives 2000 MiB.
                long limit = sourceSize > Long.MAX_VALUE / 1000L
                        ? Long.MAX_VALUE
                        : sourceSize * 1000L;
                expandedSize = Math.min(expandedSize, Math.max(512L * 1024L * 1024L, limit));
            }
        } catch (Exception ignored) {
            // Keep the conservative absolute ZIP output limit.
        }
        if (downloadPath != null) {
            // A zero from getUsableSpace, which it returns when the path names no partition,
            // leaves the limit unchanged.
            long availableBytes = new File(downloadPath).getUsableSpace();
            if (availableBytes > 0L) {
                long reservedBytes = 256L * 1024L * 1024L;
                // With 1 GiB free the cap becomes 768 MiB; under 256 MiB free it becomes zero.
                expandedSize = Math.min(expandedSize, Math.max(0L, availableBytes - reservedBytes));
            }
        }
        return new ZipSizeTracker(expandedSize);
    }

    public static long readUnsignedInt(byte[] record, int offset) {
        return (record[offset] & 0xFFL)
                | ((record[offset + 1] & 0xFFL) << 8)
                | ((record[offset + 2] & 0xFFL) << 16)
                | ((record[offset + 3] & 0xFFL) << 24);
    }

    public static long readLong64(byte[] record, int offset) {
        // A set top bit would make the assembled long negative, so such values are rejected first.
        if ((record[offset + 7] & 0x80) != 0) {
            TypedDispatcher.throwIo("ZIP64 value exceeds the supported range");
            return 0L;
        }
        long value = 0L;
        // Bytes are folded from the highest offset down, giving little-endian order.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (record[offset + i] & 0xFFL);
        }
        return value;
    }

    public static int readUnsignedShort(byte[] record, int offset) {
        return (record[offset] & 0xFF) | ((record[offset + 1] & 0xFF) << 8);
    }

    public final void consume(long byteCount) {
        // Comparing against maxBytes - byteCount avoids overflowing readOffset + byteCount; with a
        // ceiling of 100, offset 90 and count 20, 90 > 80 fails.
        if (byteCount < 0L || readOffset > maxBytes - byteCount) {
            TypedDispatcher.throwIo(ResourceHelper.getStringRes(R.string.error_bad_file));
        } else {
            readOffset += byteCount;
        }
    }

    public final void addEntry(long compressedSize, String name, boolean directory) throws AccessException {
        // The counter rises before the test, so the 50001st entry is rejected.
        if (++entryCount > 50000) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
        } else if (name == null) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
        }

        // Backslashes become slashes and trailing slashes are dropped, so "a\b/" and "a/b" clash,
        // while a lone "/" is kept.
        name = name.replace('\\', '/');
        while (name.endsWith("/") && name.length() > 1) {
            name = StringUtils.dropLast(1, name, 0);
        }
        if (name.length() == 0) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
        }
        // A repeated name passes only when both the old and new entries are directories; the map
        // already holds the new flag when the exception is thrown.
        Boolean previousEntry = (Boolean) entryNames.put(name, Boolean.valueOf(directory));
        if (previousEntry != null
                && (!directory || !previousEntry.booleanValue())) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
        }
        // Directories and negative (unknown) sizes add nothing to the total.
        if (directory || compressedSize < 0L) {
            return;
        } else if (compressedSize < 0L || totalEntryBytes > maxBytes - compressedSize) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
        }
        totalEntryBytes += compressedSize;
    }
}
