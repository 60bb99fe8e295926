package unnamed;

import android.content.Context;

/**
 * Reports errors the code recovers from: each report is logged and the caller goes on with its
 * fallback. The fail forms are for broken arguments or states and throw.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log2.error(String.valueOf(error), error);
    }

    public static void report(String message) {
        Log2.error(message);
    }

    public static void report(String message, Throwable cause) {
        Log2.error(message, cause);
    }

    /** message followed by the value it is about. */
    public static void report(String message, Object value) {
        Log2.error(message + value);
    }

    public static void reportWithValue(String message, Object value) {
        Log2.error(message + value);
    }

    public static void reportNullDescriptor(String message, Object uri) {
        Log2.error(message + uri);
    }

    /** A read window shorter than the 3 bytes of a tag header. */
    public static void reportRange(int position, int limit) {
        Log2.error("Not enough bytes for a tag header: position=" + position + ", limit=" + limit);
    }

    /** Shows error to the user in the error dialog. */
    public static void show(Context context, Exception error) {
        ViewDialogUtils.showErrorDialog(context, error);
    }

    /** Out-of-range arguments: message followed by the length they were checked against. */
    public static void fail(String message, int length) {
        throw new IndexOutOfBoundsException(message + length);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
