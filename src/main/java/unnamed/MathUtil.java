package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Small numeric and stream helpers. */
public final class MathUtil {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private MathUtil() {
    }

    /** numerator / denominator rounded up, for positive values. */
    public static int ceilDiv(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }

    /** Closes closeable, ignoring a null one and any IOException. */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
