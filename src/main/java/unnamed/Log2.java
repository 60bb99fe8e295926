package unnamed;

import android.util.Log;

import java.io.IOException;

/**
 * Shared reporting helper. The report methods write the message to the log and return, so the
 * caller decides what follows (many callers then throw null or return a fallback). The throw*
 * methods and propagate raise the named exception.
 */
public class Log2 {
    public static final String TAG = "App";

    public static void fail(String message) {
        Log.e(TAG, message);
    }

    public static void fail(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void failWithMessage(String message) {
        Log.e(TAG, message);
    }

    public static void failWithCause(Throwable cause) {
        Log.e(TAG, String.valueOf(cause), cause);
    }

    public static void failWithCause(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void print(String message) {
        Log.w(TAG, message);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    public static void report(Throwable cause) {
        Log.e(TAG, String.valueOf(cause), cause);
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }

    public static void illegalArgument(String message) {
        Log.e(TAG, message);
    }

    public static void logError(Throwable cause) {
        Log.e(TAG, String.valueOf(cause), cause);
    }

    public static void logException(Throwable cause) {
        Log.e(TAG, String.valueOf(cause), cause);
    }

    /** Throws an IOException with the message (callers need not declare it). */
    public static void throwIo(String message) {
        Log2.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Rethrows the cause unchanged, checked or not. */
    public static void propagate(Throwable cause) {
        Log2.<RuntimeException>sneakyThrow(cause);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
