package unnamed;

import android.util.Log;

/**
 * Debug logger of one class, writing to the Android log under the class's simple name. Messages
 * may hold "{}" placeholders, filled in order with the arguments.
 */
public final class Logger2 {
    public final String tag;

    public Logger2(String tag) {
        this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public final boolean isEnabled() {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public final void log(String message, Object... args) {
        if (isEnabled()) {
            Log.d(tag, format(message, args));
        }
    }

    public final void logArg(String message, Object arg) {
        log(message, arg);
    }

    public final void logArgs(String message, Object... args) {
        log(message, args);
    }

    public final void warn(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public final void error(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /** Replaces each "{}" with the next argument. */
    public static String format(String message, Object... args) {
        if (args == null || args.length == 0 || message == null) {
            return message;
        }
        StringBuilder out = new StringBuilder(message.length() + 16 * args.length);
        int from = 0;
        int next = 0;
        int at;
        while (next < args.length && (at = message.indexOf("{}", from)) >= 0) {
            out.append(message, from, at).append(args[next++]);
            from = at + 2;
        }
        return out.append(message.substring(from)).toString();
    }
}
