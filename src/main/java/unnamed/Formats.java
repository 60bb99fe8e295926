package unnamed;

import androidx.media3.common.Format;

import java.util.Date;

/**
 * Message and label formatting.
 */
public final class Formats {

    private Formats() {
    }

    public static String format(String message, Object value) {
        return message + value;
    }

    public static String concat(String message, Object value) {
        return message + value;
    }

    /** A numbered key such as "csd-0". */
    public static String withIndex(String prefix, int index) {
        return prefix + index;
    }

    /** A file size with the given number of fraction digits and its unit. */
    public static String formatSize(int fractionDigits, long size) {
        return FileUtils.formatSize(fractionDigits, size);
    }

    /** A modification time as date and time. */
    public static String formatDate(long millis) {
        return FileUtils.formatDateTime(new Date(millis));
    }

    /** Hands the built format to the track output. */
    public static void outputFormat(Format.Builder builder, TrackSink output) {
        output.setFormat(builder.build());
    }
}
