/*
 * Gives the app one place to reach media3's Util helpers and device strings. Almost every method
 * hands its arguments straight to the matching Util call, and several names lead to the same call.
 * Only isSupportedEncoding, toFourCc and the exception rewrapping in parseXsDateTime hold logic of
 * their own. The class keeps no state beyond its constants.
 */
package unnamed;

import android.os.Handler;
import androidx.media3.common.util.Util;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import java.math.RoundingMode;

/**
 * Shared playback helpers and device strings: the app's shrunk copy of media3's {@code Util}, handing on to
 * {@link Util} for the work.
 */
public final class Constants {
    /**
     * TAG, LABEL, LOG_TAG and VALUE all hold the same string.
     */
    public static final String TAG = "Util";
    public static final String LABEL = TAG;
    public static final String LOG_TAG = TAG;
    public static final String VALUE = TAG;
    public static final String deviceName = Util.DEVICE;
    public static final String deviceInfo = Util.DEVICE_DEBUG_INFO;
    public static final String DEVICE_INFO = Util.DEVICE_DEBUG_INFO;
    /**
     * EMPTY_BYTES is the same array object as this one, so the two compare equal with ==.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = Util.EMPTY_BYTE_ARRAY;
    public static final byte[] EMPTY_BYTES = Util.EMPTY_BYTE_ARRAY;
    public static final long[] EMPTY_LONG_ARRAY = Util.EMPTY_LONG_ARRAY;

    /**
     * Private, so the class is never instantiated and is used only through its static members.
     */
    private Constants() {
    }

    /** Runs the runnable now when already on the handler's thread, else posts it. */
    public static boolean postOrRun(Handler handler, Runnable runnable) {
        return Util.postOrRun(handler, runnable);
    }

    /**
     * This runs inline when called on the handler's thread, exactly like postOrRun; postOn is the
     * one that always defers.
     */
    public static boolean post(Handler handler, Runnable runnable) {
        return Util.postOrRun(handler, runnable);
    }

    /** Always posts, so the runnable runs later on the handler's thread. */
    public static boolean postOn(Handler handler, Runnable runnable) {
        return handler.post(runnable);
    }

    public static Handler createHandler(Handler.Callback callback) {
        // The handler is bound to the calling thread's looper, so call this from a thread that has
        // one.
        return Util.createHandlerForCurrentLooper(callback);
    }

    public static long msToUs(long timeMs) {
        // Multiplies by 1000, so 5 ms gives 5000 us; media3 leaves its unset and end-of-source
        // sentinels unchanged.
        return Util.msToUs(timeMs);
    }

    public static long usToMs(long timeUs) {
        return Util.usToMs(timeUs);
    }

    /**
     * Computes value * multiplier / divisor without overflowing the intermediate product, e.g.
     * 1000 * 90000 / 1000000 gives 90; the next two methods make the same call.
     */
    public static long scaleValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    public static long scaleWithRounding(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        // stayInBounds is fixed at true, so a value below the first element gives index 0 instead
        // of -1.
        return Util.binarySearchFloor(array, value, inclusive, true);
    }

    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        return Util.binarySearchFloor(array, value, inclusive, stayInBounds);
    }

    public static int binarySearchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        return Util.binarySearchFloor(array, value, inclusive, stayInBounds);
    }

    public static long constrain(long value, long min, long max) {
        // Returns the value held inside [min, max], e.g. 150 with bounds 0 and 100 gives 100;
        // clamp does the same.
        return Util.constrainValue(value, min, max);
    }

    public static long clamp(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    public static String normalizeLanguageTag(String language) {
        return Util.normalizeLanguageCode(language);
    }

    public static String[] systemLanguageTags() {
        return Util.getSystemLanguageCodes();
    }

    public static String getTrackTypeString(int trackType) {
        return Util.getTrackTypeString(trackType);
    }

    public static long parseXsDateTime(String value) throws ParserException {
        try {
            return Util.parseXsDateTime(value);
        } catch (androidx.media3.common.ParserException e) {
            // Callers catch only the app's own ParserException, so media3's exception is rewrapped
            // with its message kept.
            throw ParserException.fromCause(e, e.getMessage());
        }
    }

    /** Linear PCM or one of the surround encodings that can be passed through. */
    public static boolean isSupportedEncoding(int encoding) {
        if (Util.isEncodingLinearPcm(encoding)) {
            return true;
        }
        switch (encoding) {
            // Any encoding not listed here, and not linear PCM, returns false.
            case 5: case 6: case 7: case 8: case 14: case 17: case 18: case 30:
                return true;
            default:
                return false;
        }
    }

    /** The four characters of a box or atom type. */
    public static String toFourCc(int type) {
        StringBuilder builder = new StringBuilder(4);
        // The shifts are 24, 16, 8 and 0, so characters come from the most significant byte first;
        // >>> with the 0xFF mask keeps every byte in 0 to 255, even for a negative type.
        for (int shift = 24; shift >= 0; shift -= 8) {
            builder.append((char) ((type >>> shift) & 0xFF));
        }
        return builder.toString();
    }

    public static <I, O> ListenableFuture<O> transform(ListenableFuture<I> input, AsyncFunction<I, O> function) {
        // The returned future completes with the result of the future that function produces;
        // chain makes the same call.
        return Util.transformFutureAsync(input, function);
    }

    public static <I, O> ListenableFuture<O> chain(ListenableFuture<I> input, AsyncFunction<I, O> function) {
        return Util.transformFutureAsync(input, function);
    }
}
