package unnamed;

import android.util.Log;

/** Logs a message at an Android log level (Log.DEBUG ... Log.ERROR) through a class's logger. */
public final class v30 {

    private v30() {
    }

    public static void F(int level, Logger2 logger, String message, Object... args) {
        if (level >= Log.ERROR) {
            logger.error(message, args);
        } else if (level == Log.WARN) {
            logger.warn(message, args);
        } else {
            logger.log(message, args);
        }
    }
}
