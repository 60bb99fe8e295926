package unnamed;

import android.util.Log;

/**
 * Logs failures that the caller recovers from, and throws the failures of invalid arguments.
 * Instances are event actions chosen by {@link #kind}.
 */
public final class Log3 implements ConstructorSupplier {

    private static final String TAG = "FileOne";

    public final int kind;

    public Log3(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 7 finds the MIDI extension's extractor by reflection; a missing class throws
     * ClassNotFoundException.
     */
    @Override
    public java.lang.reflect.Constructor loadConstructor() throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(MediaExtractor2.class).getConstructor();
    }

    public static void report(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void i(String message, Throwable error) {
        Log.i(TAG, message, error);
    }

    public static void warn(String message, Object value) {
        Log.w(TAG, message + value);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void failWithValue(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }
}
