/*
 * Static helpers for copying, joining, comparing and hashing byte arrays and writing big-endian
 * integers into them, plus thin forwards to the logging and dialog helpers.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;

/** Byte array helpers, and a few small reporting helpers grouped with them. */
public final class ByteArrays {
    public static byte[] cloneBytes(byte[] data) {
        // A null array comes back as null rather than throwing.
        return data == null ? null : data.clone();
    }

    public static byte[] copy(byte[] data) {
        return cloneBytes(data);
    }

    /** data[from..to) as a new array. */
    public static byte[] copyByteRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /**
     * Two passes: the first sizes the result, the second copies the parts in order; null parts add
     * nothing, so parts of lengths 2, null and 3 give 5 bytes.
     */
    public static byte[] concatAll(byte[][] parts) {
        int total = 0;
        for (byte[] part : parts) {
            total += part == null ? 0 : part.length;
        }
        byte[] out = new byte[total];
        int offset = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, out, offset, part.length);
                offset += part.length;
            }
        }
        return out;
    }

    /** Equal contents, compared in time independent of where they differ. */
    public static boolean constantTimeEquals(byte[] a, byte[] b) {
        // Either array being null gives false, even when both are null.
        return a != null && b != null && MessageDigest.isEqual(a, b);
    }

    public static int hashBytes(byte[] data) {
        return Arrays.hashCode(data);
    }

    public static void writeIntBigEndian(byte[] out, int value, int offset) {
        // Most significant byte first: 0x01020304 writes 01, 02, 03, 04 starting at offset.
        out[offset] = (byte) (value >>> 24);
        out[offset + 1] = (byte) (value >>> 16);
        out[offset + 2] = (byte) (value >>> 8);
        out[offset + 3] = (byte) value;
    }

    public static void writeLongBigEndian(int offset, long value, byte[] out) {
        // The high 32 bits go first, so the long fills out[offset..offset+8) big-endian; offset is
        // the first argument here, unlike in writeIntBigEndian.
        writeIntBigEndian(out, (int) (value >>> 32), offset);
        writeIntBigEndian(out, (int) value, offset + 4);
    }

    /** An Error is thrown on; any other throwable returns. */
    public static void rethrowIfError(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
    }

    public static void logError(Throwable error) {
        Log2.logError(error);
    }

    public static void postProgressEvent(int type, long value, boolean positive) {
        ViewDialogUtils.postProgressEvent(type, value, positive);
    }

    public static void showErrorDialog(Context context, Exception error) {
        ViewDialogUtils.showErrorDialog(context, error);
    }
}
