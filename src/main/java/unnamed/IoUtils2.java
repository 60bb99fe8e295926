package unnamed;

import java.io.Closeable;

/** Small I/O helpers of the HTTP client. */
public final class IoUtils2 {
    private IoUtils2() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /** Checks that offset and byteCount lie within an array of the given size. */
    public static void reserve(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /** Header values that are masked when headers are printed. */
    public static boolean isSensitiveName(String name) {
        return "Authorization".equalsIgnoreCase(name)
                || "Cookie".equalsIgnoreCase(name)
                || "Proxy-Authorization".equalsIgnoreCase(name)
                || "Set-Cookie".equalsIgnoreCase(name);
    }
}
