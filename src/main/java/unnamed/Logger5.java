package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.util.Log;

/**
 * Default shared preference values, quiet closing, logging and a few media checks.
 */
public final class Logger5 {

    /** Indentation of one nesting level in formatted text. */
    public static final String INDENT = "    ";

    private Logger5() {
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static int getInt(int defValue, Context context, String key) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static void saveInt(int value, Context context, String key) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = ObjectUtils.getPreferences(context);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /** Closes a closeable, ignoring null and any failure. */
    public static void closeQuietly(Object closeable) {
        if (closeable instanceof AutoCloseable) {
            try {
                ((AutoCloseable) closeable).close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** Appends one line of text at the given nesting depth. */
    public static void appendIndented(StringBuilder sb, int depth, String text) {
        for (int i = 0; i < depth; i++) {
            sb.append(INDENT);
        }
        sb.append(text).append('\n');
    }

    /** The path of a node, or null. */
    public static String resolvePath(FileNode node) {
        return node == null ? null : node.getPath();
    }

    /** True for paths the media retriever cannot open by name (remote or content URIs). */
    public static boolean needsDataSource(String path) {
        return path != null && (FileNode.isRemotePath(path) || path.startsWith("content://"));
    }

    /** True when the opened media has a video track to take a frame from. */
    public static boolean canExtractFrame(MediaMetadataRetriever retriever) {
        return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
    }
}
